package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Lock;

import java.util.Arrays;

/**
 * <h1>T_Gen2_Lockコマンド情報クラス</h1>
 * T_Gen2_Lockコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、execute() 
 * @see #execute()
 */
public class STUHFL_T_Gen2_Lock extends BR_Gen2_Lock {

    /**
     * T_Gen2_Lockコマンド情報
     */

    public byte[] mask;//Lock mask(必填）
    public byte[] pwd;//password 32 bits(必填）
    public short tagReply;//Tag reply
    
    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gen2_Lock(STUHFL_T_Gen2_Lock par) {
    	
    	this.mask =  par.mask.clone();
    	this.pwd =  par.pwd.clone();
    	this.tagReply = par.tagReply;
    	
    }
   
    /**
     * パラメータ付き客観变数construction
     */
    public STUHFL_T_Gen2_Lock(byte[] mask,byte[] pwd,short tagReply) {
    	
    	// mask and pwd must be non-null; both are cloned so the caller's arrays are not shared.
    	this.mask = mask.clone();
    	this.pwd = pwd.clone();
   	    this.tagReply = tagReply;
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gen2_Lock() {
      	
    	// The default lock mask is 3 bytes and the default password is 4 bytes (32 bits).
    	mask = new byte[3];
    	pwd = new byte[4];
    	tagReply = 0;

    }

    /**
     * Creating bridge fields<br>
     */
    private Fields newBrFields() {

       return new Fields(mask,pwd,tagReply);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {
    	
    	// On success mask and pwd are replaced by clones of the bridge arrays, so arrays fetched
    	// earlier no longer track this object.
    	mask =  f.mask.clone();
    	pwd =  f.pwd.clone();
    	tagReply = f.tagReply;
    	
    }
    
    
     /**
     * STUHFL_T_Gen2_Lockコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
        final Fields brFields = newBrFields();
	    final RET_CODE ret = RET_CODE.int2Enum(this._Exec(brFields));
		// Results are copied back only on NONE; on any other code the sent values stay in place.
		if(ret == RET_CODE.NONE)
			fromBrFields(brFields);
		return ret;
    }
    
	@Override
	public String toString() {
		return "BR_Gen2_Lock [mask=" + mask + ", pwd=" + Arrays.toString(pwd) + ", tagReply=" + tagReply + "]";
	}
}
