package com.drametix.stuhfl;

import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_Time;

/**
 * @brief 	This is for time setting of STUHFL
 *  <br>
 */
public class STUHFL_T_Time extends BR_Time 
{		
    /*
	 * @brief      Time string in yyyyMMddHHmmss format
	 */
	public String time;


	/**
	 * Byte positions in _time: year, month, day, hour, minute, second. fetch reads them in the
	 * same order.
	 */
	private final int TIME_INDEX_YEAR	= 0;
	private final int TIME_INDEX_MONTH	= 1;
	private final int TIME_INDEX_DAY 	= 2;
	private final int TIME_INDEX_HOUR 	= 3;
	private final int TIME_INDEX_MINUTE	= 4;
	private final int TIME_INDEX_SECOND	= 5;
	
	public STUHFL_T_Time()
	{	
		time = "20210914120000";	
	}
	
	public STUHFL_T_Time(STUHFL_T_Time time_In)
	{	
		time = time_In.time;
	}	

	/*
	 * @brief This function is to get RTC time
	 * @return function status code
	 */	
	public STUHFL_E.RET_CODE fetch() 
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_GetTime(_time));

		if (ret == RET_CODE.NONE)
		{
			// The year byte is an offset from 2000, so byte n becomes year 2000 + n. Each field is
			// zero-padded to fill the 14-digit form.
			time = String.format("%04d%02d%02d%02d%02d%02d", _time[0] + 2000, _time[1], _time[2], _time[3], _time[4], _time[5]);
		}

		return ret;
	}

	/*
	 * @brief This function is to set RFID clock
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE commit()
	{			
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;
									
		// check the time string
		if (StringUtil.isNullOrEmpty(time))
		{
			return RET_CODE.PARAM;
		}
		
		// Only a null or empty string is rejected above. A string shorter than 13 characters
		// throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		convertTime();
			
		return RET_CODE.int2Enum(_SetTime(_time));
    	}

	@Override
	public String toString()
	{
		return "STUHFL_T_Time [time=" + time + "]";
	}
	
	private void convertTime() 
	{
		// The year must lie within 2000..2255 to fit the byte offset unchanged.
		_time[TIME_INDEX_YEAR] = (byte) (Integer.parseInt(time.substring(0, 4)) - 2000);
		_time[TIME_INDEX_MONTH] = (byte) Integer.parseInt(time.substring(4, 6));
		_time[TIME_INDEX_DAY] = (byte) Integer.parseInt(time.substring(6, 8));
		_time[TIME_INDEX_HOUR] = (byte) Integer.parseInt(time.substring(8, 10));
		_time[TIME_INDEX_MINUTE] = (byte) Integer.parseInt(time.substring(10, 12));
		_time[TIME_INDEX_SECOND] = (byte) Integer.parseInt(time.substring(12));
	}
}
