package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_BlockWrite;

import java.util.Arrays;

/**
 * <h1>T_Gen2_BlockWriteコマンド情報クラス</h1>
 * T_Gen2_BlockWriteコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、execute();
 * @see #execute()
 */
public class STUHFL_T_Gen2_BlockWrite extends BR_Gen2_BlockWrite {

    /**
     * T_Gen2_BlockWriteコマンド情報
     */
	
    public long wordPtr;//The beginning word address to write. (It is based on the WORD（16bit）)(必填）
    public byte[] pwd;//password 32 bits(必填）
    public GEN2_MEMORY_BANK memoryBank;//GEN2_MEMORY_BANK（対象エリア)(必填）
    public byte[] data;//書き込みデータ
    public short tagReply;//Tag reply
    
    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gen2_BlockWrite(STUHFL_T_Gen2_BlockWrite par) {

    	this.wordPtr =  par.wordPtr;
    	// This is a deep copy: pwd and data are cloned, and the enum constant is shared.
    	this.pwd =  par.pwd.clone();
    	this.memoryBank =  par.memoryBank;
    	this.data =  par.data.clone();
    	this.tagReply = par.tagReply;
    	
    }
   
    /**
     * パラメータ付コンストラクション
     */
    public STUHFL_T_Gen2_BlockWrite(long wordPtr,byte[] pwd,GEN2_MEMORY_BANK memoryBank,byte[] data,short tagReply) {
    
    	this.wordPtr = wordPtr;
   	    this.pwd = pwd.clone();
   	    this.memoryBank = memoryBank;
   	    this.data = data.clone();
   	    this.tagReply = tagReply;
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gen2_BlockWrite() {
      	
    	wordPtr = 0;
    	pwd = new byte[4];
    	memoryBank = GEN2_MEMORY_BANK.USER;
    	// The default data is 16 bytes, that is 8 words of 16 bits starting at wordPtr.
    	data = new byte[16];
    	tagReply = 0;

    }
    
    /**
     * Creating bridge fields<br> 
     */
    private Fields newBrFields() {

       // memoryBank must be non-null; it crosses as its int code and comes back through int2Enum
       // in fromBrFields.
       return new Fields(wordPtr,pwd,memoryBank.toInt(),data,tagReply);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {

    	wordPtr =  f.wordPtr;
    	// On success every array is replaced by a clone of the bridge's array, so references taken
    	// earlier no longer track this object.
    	pwd =  f.pwd.clone();
    	memoryBank =  GEN2_MEMORY_BANK.int2Enum(f.memoryBank);
    	data =  f.data.clone();
    	tagReply = f.tagReply;
    }
    
    
     /**
     * STUHFL_T_Gen2_BlockWriteコマンド実行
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
		return "BR_Gen2_BlockWrite [wordPtr=" + wordPtr + ", pwd=" + Arrays.toString(pwd) + ", memoryBank="
				+ memoryBank + ", data=" + Arrays.toString(data) + ", tagReply=" + tagReply + "]";
	}
}
