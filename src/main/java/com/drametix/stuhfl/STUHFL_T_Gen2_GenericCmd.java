/*
 * Wraps a Gen2 generic command. The caller fills the send buffer and bit counts, and execute
 * checks the STUHFL connection before calling _Exec. newBrFields trims sndData to the bytes its
 * bit count covers. On RET_CODE.NONE, fromBrFields replaces rcvData with only the bytes the
 * expected receive bit length covers. Only rcvData is taken back from the bridge fields, and every
 * other field stays as the caller set it.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gen2_GenericCmd;

import java.util.Arrays;

/**
 * <h1>T_Gen2_GenericCmdコマンド情報クラス</h1>
 * T_Gen2_GenericCmdコマンドの情報クラス
 * 使用方法：まずこのクラスをインスタンス化して各パラメータを設定してあげた後、そしてexecute()を実行して下さい
 * @see #execute()
 */
public class STUHFL_T_Gen2_GenericCmd extends BR_Gen2_GenericCmd {

    /**
     * T_Gen2_GenericCmdコマンド情報
     */

    public byte[] pwd;//password 32 bits(必填）
    public GEN2_GENERIC_CMD cmd;//GEN2_GENERIC_CMD（generic command)(必填）
    public short noResponseTime;//No response time(必填）
    public int expectedRcvDataBitLength;//Expected received data bit length
    public int sndDataBitLength;//Sending data bit count
    public boolean appendRN16;//RN16を付けるの項目
    public byte[] sndData;//Sending data with 64byte bit length (512bit length)(必填）
    public byte[] rcvData;//Received data buffer with 128byte bit length (1024bit length)(必填）

    /**
     * コピーコンストラクタ
     * @param par コピー元
     */
    public STUHFL_T_Gen2_GenericCmd(STUHFL_T_Gen2_GenericCmd par) {

    	// Each array is cloned, so a copy never shares a buffer with its source; a null array in
    	// the source throws NullPointerException.
    	this.pwd =  par.pwd.clone();
    	this.cmd =  par.cmd;
    	this.noResponseTime =  par.noResponseTime;
    	this.expectedRcvDataBitLength = par.expectedRcvDataBitLength;
    	this.sndDataBitLength = par.sndDataBitLength;
    	this.appendRN16 = par.appendRN16;
    	this.sndData =  par.sndData.clone();
    	this.rcvData =  par.rcvData.clone();
    	
    }
   
    /**
     * パラメータ付き客観变数construction
     */
    public STUHFL_T_Gen2_GenericCmd(byte[] pwd,GEN2_GENERIC_CMD cmd,short noResponseTime,int expectedRcvDataBitLength,int sndDataBitLength,boolean appendRN16,byte[] sndData,byte[] rcvData) {
    
    	// The caller's arrays are cloned here too, so changing them afterwards does not alter this
    	// command.
    	this.pwd = pwd.clone();
    	this.cmd = cmd;
   	    this.noResponseTime = noResponseTime;
   	    this.expectedRcvDataBitLength = expectedRcvDataBitLength;
   	    this.sndDataBitLength = sndDataBitLength;
   	    this.appendRN16 = appendRN16;
   	    this.sndData = sndData.clone();
   	    this.rcvData = rcvData.clone();
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gen2_GenericCmd() {
      	
    	pwd = new byte[4];
    	cmd = GEN2_GENERIC_CMD.TRANSMCRCEHEAD;
    	noResponseTime = 0;
    	expectedRcvDataBitLength = 0;
    	sndDataBitLength = 0;
    	appendRN16 = true;
    	sndData = new byte[64];
    	rcvData = new byte[128];

    }
    
    /**
     * Creating bridge fields<br>
     * 送信データは送信bit数分のバイトに切り詰める
     */
    private Fields newBrFields() {
    	
    	// Rounds the bit count up to whole bytes. For 20 bits, 20 / 8 = 2 and 4 bits are left
    	// over, so the result is 3 bytes; 16 bits gives exactly 2.
    	int len = sndDataBitLength / 8 + ((sndDataBitLength % 8 == 0) ? 0 : 1);
    	// Arrays.copyOf truncates, or pads with zeros when len is past sndData.length, so a bit
    	// count above the buffer size does not throw. A negative bit count gives a negative len
    	// and throws NegativeArraySizeException.
    	byte[] sndDataTrimmed = Arrays.copyOf(sndData, len);

       return new Fields(pwd,cmd.toInt(),noResponseTime,expectedRcvDataBitLength,sndDataBitLength,appendRN16,sndDataTrimmed,rcvData);
    }
    
    /**
     * Take the values from the bridge fields, and put to the related fields<br>
     */
    private void fromBrFields(final Fields f) {
    	
    	// Uses the same rounding: 9 expected bits keeps 2 bytes, and 0 bits leaves rcvData empty.
    	// After a successful execute, rcvData's length follows the expected bit count rather than
    	// the buffer passed in.
    	int len = f.expectedRcvDataBitLength / 8 + ((f.expectedRcvDataBitLength % 8 == 0) ? 0 : 1);
    	rcvData = Arrays.copyOf(f.rcvData, len);
    
    }
    
     /**
     * STUHFL_T_Gen2_GenericCmdコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
        final Fields brFields = newBrFields();
	    final RET_CODE ret = RET_CODE.int2Enum(this._Exec(brFields));
		// On any code other than NONE, rcvData keeps its previous contents.
		if(ret == RET_CODE.NONE)
			fromBrFields(brFields);
		return ret;
    }
    
	@Override
	public String toString() {
		return "BR_Gen2_GenericCmd [pwd=" + pwd + ", cmd=" + cmd + ", noResponseTime=" + noResponseTime
				+ ", expectedRcvDataBitCnt=" + expectedRcvDataBitLength + ", sndDataBitCnt=" + sndDataBitLength
				+ ", appendRN16=" + appendRN16 + ", sndData=" + Arrays.toString(sndData) + ", rcvData="
				+ Arrays.toString(rcvData) + "]";
	}
}
