/*
 * Holds a filter calibration entry, blf and coding plus high-pass and low-pass byte values, and
 * transfers it through the bridge base class. commit sends the values after a connection check
 * that returns RET_CODE.IO when offline. fetch sends a holder prefilled with the current values,
 * including blf and coding, and copies the result back only on RET_CODE.NONE.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_Gen2_FilterCalibration;

public class STUHFL_T_ST25RU3993_Gen2_FilterCalibration extends BR_ST25RU3993_Gen2_FilterCalibration
	{
		
	public GEN2_BLF blf;
	public GEN2_CODING coding;
	/**
	 * Both filter values are signed Java bytes, passed to the bridge unchanged.
	 */
	public byte highPass;
	public byte lowPass;
	
	/**
	 * Copies all four values from src, which must be non-null.
	 */
	public STUHFL_T_ST25RU3993_Gen2_FilterCalibration(STUHFL_T_ST25RU3993_Gen2_FilterCalibration src)
	{
		this.blf = src.blf;
		this.coding  = src.coding;
		this.highPass = src.highPass;
		this.lowPass  = src.lowPass;
		
	}

	public STUHFL_T_ST25RU3993_Gen2_FilterCalibration( GEN2_BLF blf, GEN2_CODING coding, byte hp, byte lp  )
	{
		this.blf = blf;
		this.coding  = coding;
		this.highPass = hp;
		this.lowPass  = lp;
		
	}

	/**
	 * Defaults: BLF_256, MILLER8, and 0x08 for both filters.
	 */
	public STUHFL_T_ST25RU3993_Gen2_FilterCalibration()
	{
		super();
		blf = GEN2_BLF.BLF_256;
		coding = GEN2_CODING.MILLER8;
		highPass = 0x08;
		lowPass = 0x08;
	}	
	
	
	
	private BR_ST25RU3993_Gen2_FilterCalibration.Fields newBrFields()
	{ 		
		return new BR_ST25RU3993_Gen2_FilterCalibration.Fields( 
				blf.toInt(), coding.toInt(), highPass, lowPass 
				);		
	}
	
	private void fromBrFields( BR_ST25RU3993_Gen2_FilterCalibration.Fields fds )
	{
		blf = GEN2_BLF.int2Enum(fds.blf);
		coding = GEN2_CODING.int2Enum(fds.coding);
		highPass = fds.highPass;
		lowPass  = fds.lowPass;
	}
	
	

	public RET_CODE commit()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}

		return RET_CODE.int2Enum(super._Set_Gen2_FilterCalibration(newBrFields()));
	}
    
	public RET_CODE fetch()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}
		
		BR_ST25RU3993_Gen2_FilterCalibration.Fields fds = newBrFields();
		RET_CODE ret = RET_CODE.int2Enum(super._Get_Gen2_FilterCalibration(fds));
		// A failed read leaves blf, coding and both filter values unchanged.
		if( ret == RET_CODE.NONE ) {
			fromBrFields(fds);		
		}		
		return ret;
	}	
	
	
	@Override
	public String toString()
	{
		return "BR_ST25RU3993_Gen2FilterCalibration [blf=" + blf + ", coding=" + coding
				+ ", highPass=" + highPass + ", lowPass=" + lowPass + "]";
	}
	
}
