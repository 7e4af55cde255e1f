package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_Temperature;

/**
 *  @brief  This structure is used to store the board temperature of STUHFL.
 *  <br>
 */	

public class STUHFL_T_Temperature extends BR_Temperature
{
	/**
	 * @brief RFID board temperature
	 */
	public double temperature = 0.0;
	
	private void fromByteArray(byte[] buffer)
	{
		// The byte is read signed, so values range from -128 to 127 in whole steps. 0xF6 gives
		// -10.0.
		temperature = buffer[0];
	}

	/*
	 * @brief This function is to get board Temperature
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE fetch()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		// temperature changes only when the call returns NONE.
		byte[] fields = new byte[1];
		STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_Get_Temperature(fields));

		if(ret == RET_CODE.NONE)
			fromByteArray(fields);

		return ret;
	}
	
	/*************************************************************************************************
	 *  Output Functions of STUHFL_T_Temperature                                                      *
	 *  * *===============================================================================================*/
	@Override
	public String toString()
	{
		return "STUHFL_T_Temperature [Temperature: " + temperature + "]";
	}	
}
