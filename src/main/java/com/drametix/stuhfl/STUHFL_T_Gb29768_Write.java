package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gb29768_Write;

import java.util.Arrays;

/**
 * <h1>T_Gb29768_Writeコマンド情報クラス</h1>
 * T_Gb29768_Writeコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、execute() 
 * @see #execute()
 */
public class STUHFL_T_Gb29768_Write extends BR_Gb29768_Write {

    public long wordPtr;//The beginning word address to write. (It is based on the WORD（16bit）)(必填）
    /**
     * This is a raw bank number, not the enum type used by the other command classes; it is sent
     * to the bridge unchanged.
     */
    public short memoryBank;//対象エリア(必填）
    public byte[] pwd;//password(必填）
    public byte[] data;//書き込みデータ
    public short tagReply;//Tag reply
    
    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gb29768_Write(STUHFL_T_Gb29768_Write par) {

    	this.wordPtr =  par.wordPtr;
    	this.memoryBank =  par.memoryBank;
    	this.pwd =  par.pwd.clone();
    	this.data =  par.data.clone();
    	this.tagReply = par.tagReply;
    }
   
    /**
     * パラメータ付コンストラクション
     */
    public STUHFL_T_Gb29768_Write(long wordPtr,short memoryBank,byte[] pwd,byte[] data,short tagReply) {
    
    	// pwd and data must be non-null; both are cloned so later changes to the caller's arrays
    	// do not reach this object.
    	this.wordPtr = wordPtr;
   	    this.memoryBank = memoryBank;
   	    this.pwd = pwd.clone();
   	    this.data = data.clone();
   	    this.tagReply = tagReply;
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gb29768_Write() {
      	
    	wordPtr = 0;
    	memoryBank = 0;
    	// The default password buffer is 4 bytes (32 bits) and the data buffer is one 16-bit word.
    	pwd = new byte[4];
    	data = new byte[2];
    	tagReply = 0;

    }

    /**
     * Creating bridge fields<br> 
     */
    private Fields newBrFields() {

       return new Fields(wordPtr,memoryBank,pwd,data,tagReply);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {

    	wordPtr =  f.wordPtr;
    	memoryBank =  f.memoryBank;
    	pwd =  f.pwd.clone();
    	data =  f.data.clone();
    	tagReply = f.tagReply;
    }
    
    
     /**
     * STUHFL_T_Gb29768_Writeコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         // While disconnected no bridge call is made and IO is returned.
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
        final Fields brFields = newBrFields();
	    final RET_CODE ret = RET_CODE.int2Enum(this._Exec(brFields));
		// Fields are refreshed from the bridge only on NONE; on any other code this object keeps
		// the values it sent.
		if(ret == RET_CODE.NONE)
			fromBrFields(brFields);
		return ret;
    }
    
	@Override
	public String toString() {
		return "BR_Gb29768_Write [wordPtr=" + wordPtr + ", memoryBank=" + memoryBank + ", pwd=" + Arrays.toString(pwd)
				+ ", data=" + Arrays.toString(data) + ", tagReply=" + tagReply + "]";
	}
}
