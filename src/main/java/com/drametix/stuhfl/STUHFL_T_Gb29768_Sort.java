/*
 * Holds the parameters of a Gb29768 sort command and sends them to the bridge. execute checks the
 * shared STUHFL connection, converts each enum field to its int code through toInt, and passes
 * them with the mask, bit pointer and bit length to _Exec. It returns the mapped RET_CODE and
 * copies nothing back into the fields.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Gb29768_Sort;

import java.util.Arrays;

public class STUHFL_T_Gb29768_Sort extends BR_Gb29768_Sort{

	public GB29768_SORT_MODE mode;//sort模式（必填)
    public GB29768_SORT_TARGET target;//sort対象(必填)
    public GB29768_RULE rule;//sortルール(必填)
    public GB29768_AREA memoryBank;//対象エリア(必填)
    public byte[] mask;//filter を行うマスクを指定します。(必填)
    public long maskBitPointer;//Maskの位置を指定します。MSB を 0 とした bit 位置を指定します。(必填)
    public short maskBitLength;//Maskのbit長を指定します。(必填)
       
    /**
     * Built fresh on each execute call, so fields changed after construction are sent as they
     * stand; a null enum field throws NullPointerException here through toInt.
     */
    private Fields newBrFields() {
    	return new Fields(mode.toInt(),target.toInt(), rule.toInt(), memoryBank.toInt(), mask, maskBitPointer,maskBitLength);
    	
    }
    
    /**
     * Copies every field from par; the enum values are shared, while the mask is cloned.
     */
    public STUHFL_T_Gb29768_Sort(STUHFL_T_Gb29768_Sort par) {
    	this.mode =  par.mode;
    	this.target =  par.target;
    	this.rule =  par.rule;
    	this.memoryBank =  par.memoryBank;
    	// The clone keeps the copy and its source from sharing one mask array; a null source mask
    	// throws NullPointerException.
    	this.mask =  par.mask.clone();
    	this.maskBitPointer = par.maskBitPointer;
    	this.maskBitLength = par.maskBitLength;
    	
    }
    
    public STUHFL_T_Gb29768_Sort(GB29768_SORT_MODE mode,GB29768_SORT_TARGET target,GB29768_RULE rule,GB29768_AREA memoryBank,
    		byte[] mask,long maskBitPointer,short maskBitLength) {
    	
	  	 this.mode = mode;
    	 this.target = target;
    	 this.rule = rule;
	  	 this.memoryBank = memoryBank;
	  	 // The caller's mask is cloned, so later edits to that array do not change this command.
	  	 this.mask =  mask.clone();
	  	 this.maskBitPointer = maskBitPointer;
	  	 this.maskBitLength = maskBitLength;
   	   
    }	
    
    /**
     * 構造函数
     */
    public STUHFL_T_Gb29768_Sort() {
      	 
      	 this.mode = GB29768_SORT_MODE.CLEAR_LIST;
      	 this.target = GB29768_SORT_TARGET.S0;
      	 this.rule = GB29768_RULE.MATCH1_ELSE_0;
     	 this.memoryBank = GB29768_AREA.TAGINFO;
     	 this.mask =  new byte[32];
     	 this.maskBitPointer = 0;
     	 this.maskBitLength = 0;
    }

    /**
     * STUHFL_T_Gb29768_Sortコマンド実行
     * @return RET_CODE コマンド実行結果
     */
    public RET_CODE  execute() {
    	 
         // Checked before any bridge fields are built, so a disconnected reader returns IO without
         // calling _Exec.
         if (!STUHFL.getInstance().isConnected()){
           
        	 return RET_CODE.IO;
         }	
          
         // Only the status code comes back: no field is refreshed from the bridge fields after the
         // call.
         return RET_CODE.int2Enum(_Exec(newBrFields()));
    }
    
	@Override
	public String toString() {
		return "BR_Gb29768_Sort [mode=" + mode + ", target=" + target + ", rule=" + rule + ", memoryBank="
				+ memoryBank + ", mask=" + Arrays.toString(mask) + ", maskBitPointer=" + maskBitPointer
				+ ", maskBitLength=" + maskBitLength + "]";
	}
}
