package com.drametix.stuhfl;

import com.drametix.lib.reader.types.TagUnique;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_TagUnique;

/**
 *  @brief This structure is used to store tag unique type configuration
 *  <br>
 */
public class STUHFL_T_TagUnique extends BR_TagUnique
{

	/*
	 * @brief The tag unique type
	 */
	public TagUnique                        tagUnique = TagUnique.EPC;   

	private void fromByteArray(byte[] buffer)
	{
		// Masked to unsigned before lookup, so codes 128..255 are not passed as negative.
		tagUnique = TagUnique.fromValue(buffer[0] & 0xFF);
	}

	/* @brief Get tag unique type
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE fetch()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		byte[] fields = new byte[1];
		STUHFL_E.RET_CODE ret = RET_CODE.int2Enum(_Get_TagUnique(fields));

        if(ret == RET_CODE.NONE)
		    this.fromByteArray(fields);

		return ret;
	}

	/*
	 * @brief This function is to set tag unique type
	 * @return function status code
	 */
	public STUHFL_E.RET_CODE commit()
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		byte[] fields = new byte[1];
		// Only the low 8 bits of the code are sent.
		fields[0] = (byte) tagUnique.getCode();
		return RET_CODE.int2Enum(_Set_TagUnique(fields));
	}	
}
