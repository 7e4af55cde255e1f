package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ScreenOffTime;

/**
 *  @brief This is for screen off time configuration (minute and second).
 *  <br>
 */
public class STUHFL_T_ScreenOffTime extends BR_ScreenOffTime
{
	public int Minutes = 0;
	public int Seconds = 0;

	private void fromByteArray(byte[] buffer)
	{
		// Masking reads each byte as unsigned 0..255, so 0xF0 gives 240 rather than -16.
		Minutes = (buffer[0] & 0xff);
		Seconds = (buffer[1] & 0xff);
	}


	/* @brief Get screen off time minute and second
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE fetch()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		// Two bytes, minutes first and seconds second, the same order commit writes.
		byte[] fields = new byte[2];
		STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_Get_ScreenOffTime(fields));

		if(ret == RET_CODE.NONE)
			fromByteArray(fields);

		return ret;
	}
	
	/*
	 * @brief Set screen off time minute and second
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE commit()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		byte[] fields = new byte[2];
		// Only the low 8 bits are sent, so Minutes = 300 goes out as 44.
		fields[0] = (byte) Minutes;
		fields[1] = (byte) Seconds;
		return RET_CODE.int2Enum(_Set_ScreenOffTime(fields));
	}

    /*************************************************************************************************
     *  Output Functions of STUHFL_T_ScreenOffTime                                                    *
     *  * *===============================================================================================*/
	@Override
	public String toString()
	{
		return "STUHFL_T_ScreenOffTime [Minutes: " + Minutes + ", Seconds: " + Seconds + "]";
	}	
}
