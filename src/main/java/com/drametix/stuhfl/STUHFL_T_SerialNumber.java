package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_SerialNumber;

import java.nio.charset.StandardCharsets;

/**
 *  @brief  This structure is used to store RFID module's serial number string
 *  <br>
 */
public class STUHFL_T_SerialNumber extends BR_SerialNumber
{	
		/**
		 * @brief     	 The serial number
		 */
		public String sn = "None";	
	
		public STUHFL_T_SerialNumber()
		{	
		}
		
	    /*
		 * @Constructor in Case that another STUHFL_T_SerialNumber variable been provided
		 */		
		public STUHFL_T_SerialNumber(STUHFL_T_SerialNumber SN) 
		{
			sn = SN.sn;
		}
		
		/*
		 * @brief This function is to get serial number
		 * @return function status code
		 */	
		public STUHFL_E.RET_CODE fetch()  
		{
			if(STUHFL.getInstance().isConnected() == false)
				return RET_CODE.IO;

			// The device writes into the inherited _serialNumber buffer.
			STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_Get_SerialNumber(_serialNumber));

			if (ret == RET_CODE.NONE)
			{
				// sn is decoded as UTF-8 from the bytes before the first zero byte. A zero at
				// index 0 gives an empty string. If no zero byte appears, sn keeps its previous
				// value even though NONE is returned.
				for (int i = 0; i < _serialNumber.length; i++)
				{
					if (_serialNumber[i] != 0)
						continue;

					sn = new String(_serialNumber, 0, i, StandardCharsets.UTF_8);
					return ret;
				}
			}

			return ret;
    	}
			
		/*************************************************************************************************
		 *  Output Functions of STUHFL_T_SerialNumber                                                    *
		 *  * *===============================================================================================*/
		@Override
		public String toString()
		{
			return "STUHFL_T_SerialNumber [serialNumber=" + sn + "]";
		}				
}
