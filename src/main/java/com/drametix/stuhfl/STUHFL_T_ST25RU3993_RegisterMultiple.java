package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_Register;

import java.util.Arrays;

/**
 *  @brief 	This structure is used to store a number of register address and data, and provide functions about commit and fetch
 *  <br>
 */
public class STUHFL_T_ST25RU3993_RegisterMultiple extends BR_ST25RU3993_Register
{
	/**
	 * @brief  is array of register addresses
	 */
	public short[]                       addr    = null;		
	/**
	 * @brief  is array of register data
	 */
	public byte[]                        data    = null;

	/**
	 * Copies both arrays with clone(), so later edits to either object never reach the other. The
	 * source's addr and data must be non-null.
	 */
	public STUHFL_T_ST25RU3993_RegisterMultiple(STUHFL_T_ST25RU3993_RegisterMultiple T_RegMul)
	{
		addr = T_RegMul.addr.clone(); 
		data = T_RegMul.data.clone(); 		
	}
	
	/**
	 * data gets one byte per address and stays all zero until a fetch fills it.
	 */
	public STUHFL_T_ST25RU3993_RegisterMultiple(short[] addr_In)
	{
		addr = addr_In.clone();
		/* Init the array length */
		data = new byte[addr_In.length];
	}
	
	public STUHFL_T_ST25RU3993_RegisterMultiple(short[] addr_In, byte[] data_In)
	{
		addr = addr_In.clone();
		data = data_In.clone();		
	}
	
	/**
	 * 64 zero addresses and 64 zero data bytes. addr and data always start with equal lengths.
	 */
	public STUHFL_T_ST25RU3993_RegisterMultiple()
	{
        /* Init the array with size 64 */
		addr = new short[64];
		data = new byte[64];		
	}

	private Fields newBrFields() 
	{
        return new Fields(addr, data);
    }

    private void fromBrFields(Fields fields)
    {
		/* Refresh the array */
        addr = fields.addrMultiple.clone();
		// Cloned so this object never shares arrays with the bridge Fields.
		data = fields.dataMultiple.clone();
    }	
	
	/* @brief Set register data to STUHFL device 
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE commit()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		return RET_CODE.int2Enum(_Set_RegisterMultiple(newBrFields()));
	}
	
	/*
	 * @brief Get register data from STUHFL device
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE fetch()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		// Fields are seeded from the current addr and data. They replace this object's arrays only
		// when the call returns NONE, so a failed fetch leaves both unchanged.
		BR_ST25RU3993_Register.Fields fields = newBrFields();
		STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_Get_RegisterMultiple(fields));

		if (ret == RET_CODE.NONE)
		{
			fromBrFields(fields);
		}

		return ret;
    }
	
	/*
	 * @brief This function is used to dump the register addresses and data
	 * @return Output string 
	 */
	@Override
	public String toString()
	{
		return "STUHFL_T_ST25RU3993_Register [addr=" + Arrays.toString(addr) + ", data=" + Arrays.toString(data) + "]";
	}		
}
