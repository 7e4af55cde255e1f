package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_Read;

import java.util.Arrays;

/**
 * <h1>T_Gen2_Readコマンド情報クラス</h1>
 * T_Gen2_Readコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、execute();
 * @see #execute()
 */
public class STUHFL_T_Gen2_Read extends BR_Gen2_Read {

    /**
     * T_Gen2_Readコマンド情報
     */

    public long wordPtr;//The beginning word address to read. (It is based on the WORD（16bit）)(必填）
    public GEN2_MEMORY_BANK memoryBank;//Reserved, Epc, Tid, User data enumeration(必填）
    public short numBytesToRead;//Number of bytes to be read.(必填）
    public byte[] pwd;//password 32 bits(必填）
    public byte[] data;//Received response data
    
    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gen2_Read(STUHFL_T_Gen2_Read par) {

    	this.wordPtr =  par.wordPtr;
    	this.memoryBank =  par.memoryBank;
    	this.numBytesToRead = par.numBytesToRead;
        this.pwd =  par.pwd.clone();
        // data stays null until the first execute(), so the copy keeps that null instead of
        // cloning.
        this.data =  par.data == null ? null : par.data.clone();
    	
    }
   
    /**
     * パラメータ付コンストラクション
     */
    public STUHFL_T_Gen2_Read(long wordPtr,GEN2_MEMORY_BANK memoryBank,short numBytesToRead,byte[] pwd,byte[] data) {
    
    	this.wordPtr = wordPtr;
   	    this.memoryBank = memoryBank;
   	    this.numBytesToRead = numBytesToRead;
   	    this.pwd = pwd.clone();
        // Unlike the copy constructor, this one requires data to be non-null. newBrFields()
        // replaces the buffer before anything is sent anyway.
        this.data = data.clone();
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gen2_Read() {
      	
    	wordPtr = 0;
    	memoryBank = GEN2_MEMORY_BANK.USER;
    	numBytesToRead = 0;
    	pwd = new byte[4];
    	// There is no buffer until newBrFields() allocates one sized by numBytesToRead.
    	data = null;

    }

    /**
     * Creating bridge fields<br> 
     */
    private Fields newBrFields() {
    	
    	// A new zeroed buffer of numBytesToRead bytes is made on every run, and a negative count
    	// throws. If the command fails, data keeps this buffer.
    	data = new byte[numBytesToRead] ;
       return new Fields(wordPtr,memoryBank.toInt(),numBytesToRead,pwd,data);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {

    	wordPtr =  f.wordPtr;
    	memoryBank =  GEN2_MEMORY_BANK.int2Enum(f.memoryBank);
    	numBytesToRead =  f.numBytesToRead;
    	pwd =  f.pwd.clone();
    	// data becomes a clone of whatever the bridge returned, so its length follows f.data, not
    	// necessarily numBytesToRead.
    	data =  f.data.clone();
    }
    
    
     /**
     * STUHFL_T_Gen2_Readコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
        final Fields brFields = newBrFields();
	    final RET_CODE ret = RET_CODE.int2Enum(this._Exec(brFields));
		// Fields are refreshed only on NONE; on any other code data remains the buffer allocated
		// for this run.
		if(ret == RET_CODE.NONE)
			fromBrFields(brFields);
		return ret;
    }
    
	@Override
	public String toString() {
		return "BR_Gen2_Read [wordPtr=" + wordPtr + ", memoryBank=" + memoryBank + ", numBytesToRead=" + numBytesToRead
				+ ", pwd=" + Arrays.toString(pwd) + ", data=" + Arrays.toString(data) + "]";
	}
}
