package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Kill;

/**
 * <h1>T_Gen2_Killコマンド情報クラス</h1>
 * T_Gen2_Killコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、そしてexecute()を実行して下さい
 * @see #execute()
 */
public class STUHFL_T_Gen2_Kill extends BR_Gen2_Kill {

    /**
     * T_Gen2_Killコマンド情報
     */

    public byte[] pwd;//password 32 bits(必填）
    public short recom;//Recommission value(必填）
    public short tagReply;//Tag reply
    
    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gen2_Kill(STUHFL_T_Gen2_Kill par) {

    	this.pwd =  par.pwd.clone();
    	this.recom = par.recom;
    	this.tagReply = par.tagReply;
    	
    }
   
    /**
     * パラメータ付き客観变数construction
     */
    public STUHFL_T_Gen2_Kill(byte[] pwd,short recom,short tagReply) {
    
    	// pwd must be non-null; it is cloned so the caller's array is not shared.
    	this.pwd = pwd.clone();
    	this.recom = recom;
   	    this.tagReply = tagReply;
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gen2_Kill() {
      	
    	// The defaults are a 4-byte (32-bit) password and zero for both recommission and tag
    	// reply.
    	pwd = new byte[4];
    	recom = 0;
    	tagReply = 0;

    }

    /**
     * Creating bridge fields<br>
     */
    private Fields newBrFields() {

       return new Fields(pwd,recom,tagReply);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {
    	
    	pwd =  f.pwd.clone();
    	// The bridge calls this value recommission; it is copied back into recom.
    	recom = f.recommission;
    	tagReply = f.tagReply;
    	
    }
    
    
     /**
     * STUHFL_T_Gen2_Killコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
        final Fields brFields = newBrFields();
	    final RET_CODE ret = RET_CODE.int2Enum(this._Exec(brFields));
		// Fields are refreshed only on NONE; on any other code this object keeps the values it
		// sent.
		if(ret == RET_CODE.NONE)
			fromBrFields(brFields);
		return ret;
    }
    
	@Override
	public String toString() {
		return "BR_Gen2_Kill [pwd=" + pwd + ", recom=" + recom + ", tagReply=" + tagReply + "]";
	}
}
