/*
 * Holds one receive filter entry, blf and coding with a byte value, and moves it to or from the
 * device through the bridge base class. commit and fetch return RET_CODE.IO when not connected.
 * Otherwise they pack the fields into a bridge Fields holder, and fetch copies the result back
 * only on RET_CODE.NONE.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_Gb29768_RxFilter;

public class STUHFL_T_ST25RU3993_Gb29768_RxFilter extends BR_ST25RU3993_Gb29768_RxFilter
	{
	
	public GB29768_BLF    blf;
    public GB29768_CODING coding;
    /**
     * A signed Java byte, so a value above 0x7F, such as 0x80, reads as -128 here and in toString.
     */
    public byte value;


	public STUHFL_T_ST25RU3993_Gb29768_RxFilter(STUHFL_T_ST25RU3993_Gb29768_RxFilter curr)
	{
		this.blf = curr.blf;
		this.coding = curr.coding;
		this.value = curr.value;
	}
	
	public STUHFL_T_ST25RU3993_Gb29768_RxFilter( GB29768_BLF blf, GB29768_CODING coding, byte value )
	{
		this.blf = blf;
		this.coding = coding;
		this.value  = value;
	}

	/**
	 * Defaults: BLF_320 and MILLER2 with value 0x34.
	 */
	public STUHFL_T_ST25RU3993_Gb29768_RxFilter()
	{
		super();
		blf = GB29768_BLF.BLF_320;
		coding = GB29768_CODING.MILLER2;
		value = 0x34;
	}
	
	/**
	 * blf and coding must be non-null, because toInt is called on both.
	 */
	private BR_ST25RU3993_Gb29768_RxFilter.Fields newBrFields()
	{
		return new BR_ST25RU3993_Gb29768_RxFilter.Fields(
				blf.toInt(),
				coding.toInt(),
				value
				);
	}

	private void fromBrFields( BR_ST25RU3993_Gb29768_RxFilter.Fields fds )
	{
		blf = GB29768_BLF.int2Enum(fds.blf);
		coding = GB29768_CODING.int2Enum(fds.coding);
		value  = fds.value;
	}

	public RET_CODE commit()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}

		return RET_CODE.int2Enum(super._Set_Gb29768_RxFilter(newBrFields()));
	}
    
	public RET_CODE fetch()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}
		
		BR_ST25RU3993_Gb29768_RxFilter.Fields fds = newBrFields();
		RET_CODE ret = RET_CODE.int2Enum(super._Get_Gb29768_RxFilter(fds));
		// On any other code the three fields stay as they were.
		if( ret == RET_CODE.NONE ) {
			fromBrFields(fds);		
		}		
		return ret;
	}
	
	
	
	@Override
	public String toString()
	{
		return "BR_ST25RU3993_Gb29768RxFilter [blf=" + blf + ", coding=" + coding + ", value="
				+ value + "]";
	}

	
}
