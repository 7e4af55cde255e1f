package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_Version;

/**
 * @brief  STUHFL_T_Version_Board structure is used to store two of BR_Version structures: 
 * 			the software version and the hardware version of the board.
 *  <br>
 */
public class STUHFL_T_VersionBoard extends BR_Version 
{		
	/**
	 * @brief     	 The version of the major part.
	 */
	public  byte                        majorSW;

	/**
	 * @brief     	 	The version of the minor part
	 */
	public  byte                        minorSW;

	/**
	 * @brief    	 	The version of the micro part
	 */
	public  byte                        microSW;	
	  
	/**
	 * @brief     	 	The version of the build part
	 */
	public  byte                        buildSW;	

	/**
	 * @brief     	 The version of the major part.
	 */
	public  byte                        majorHW;

	/**
	 * @brief     	 	The version of the minor part
	 */
	public  byte                        minorHW;

	/**
	 * @brief    	 	The version of the micro part
	 */
	public  byte                        microHW;	
	  
	/**
	 * @brief     	 	The version of the build part
	 */
	public  byte                        buildHW;	
	

	/*
	 * @Contructor in Case that another STUHFL_T_Version_Board variable been provided
	 */
	public STUHFL_T_VersionBoard(STUHFL_T_VersionBoard T_Version_Board)
	{
		// All fields are bytes, so the copy is fully independent of the source.
		this.majorSW = T_Version_Board.majorSW;		
		this.minorSW = T_Version_Board.minorSW;																
		this.microSW = T_Version_Board.microSW;		
		this.buildSW = T_Version_Board.buildSW;			

		this.majorHW = T_Version_Board.majorHW;		
		this.minorHW = T_Version_Board.minorHW;																
		this.microHW = T_Version_Board.microHW;		
		this.buildHW = T_Version_Board.buildHW;			
	}
	
	/**
	 * All eight parts stay zero until a fetch returns NONE.
	 */
	public STUHFL_T_VersionBoard() 
	{
		majorSW = 0;
		minorSW = 0;
		microSW = 0;
		buildSW = 0;
		majorHW = 0;
		minorHW = 0;
		microHW = 0;
		buildHW = 0;
	}

	private Fields newBrFields()
	{
		return new BR_Version.Fields();
	}

	/**
	 * The bridge's nano part becomes the build part for both software and hardware.
	 */
	private void fromBrFields(Fields swFields, Fields hwFields)
	{
		this.majorSW = swFields.major;
		this.minorSW = swFields.minor;
		this.microSW = swFields.micro;
		this.buildSW = swFields.nano;

		this.majorHW = hwFields.major;
		this.minorHW = hwFields.minor;
		this.microHW = hwFields.micro;
		this.buildHW = hwFields.nano;
	}

	/*
	 * @brief This function is used to get the board software and hardware versions.
	 * @return function status code
	 */     
	public STUHFL_E.RET_CODE fetch() 
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		// Two separate Fields let the call fill software and hardware results without overwriting
		// each other. Both are copied only when the call returns NONE.
		Fields swBrFields = this.newBrFields();
		Fields hwBrFields = this.newBrFields();
		RET_CODE ret = RET_CODE.int2Enum(_GetBoardVersion(swBrFields, hwBrFields));

		if(ret == RET_CODE.NONE)
			this.fromBrFields(swBrFields, hwBrFields);

		return ret;
    }

	/*************************************************************************************************
	 *  Output Functions of STUHFL_T_Version_Board                                                   *
	 *  * *===============================================================================================*/
	@Override
	public String toString()
	{
		// Parts print as signed bytes, so a part of 200 shows as -56.
		return "STUHFL_T_Version_Board [majorSW=" + majorSW + ", minorSW=" + minorSW + ", microSW=" + microSW
				+ ", buildSW=" + buildSW + "]; [majorHW=" + majorHW + ", minorHW=" + minorHW + ", microHW=" + microHW
				+ ", buildHW=" + buildHW + "]";
	}	
}
