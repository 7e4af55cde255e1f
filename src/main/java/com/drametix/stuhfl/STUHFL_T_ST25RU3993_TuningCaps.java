package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhfl.STUHFL_E.USED_ANTENNA;
import com.drametix.stuhflBridge.BR_ST25RU3993_TuningCaps;

/**
 *  @brief  STUHFL_T_ST25RU3993_TuningCaps is used to store tuning caps configuration for Set/Get command.
 */
public class STUHFL_T_ST25RU3993_TuningCaps extends BR_ST25RU3993_TuningCaps
{
	/**
	 * @brief     Selects the antennas to which the TuningCaps apply.This parameter is a select and must be a value defined in the STUHFL_E.USED_ANTENNA.
	 */
	public USED_ANTENNA           antenna;		
	/**
	 * @brief     frequency Channel List Index.
	 */
	public short                       channelListIdx;	
	/**
	 * @brief     The set of tuning caps Used for the antenna
	 */
	public STUHFL_T_ST25RU3993_Caps    caps;	

	/*
	 * @Contructor in Case that another STUHFL_T_ST25RU3993_TuningCaps variable been provided
	 */
	public STUHFL_T_ST25RU3993_TuningCaps(STUHFL_T_ST25RU3993_TuningCaps T_ST25RU3993_TuningCaps)
	{
		// antenna and channelListIdx are copied, but caps is the same object. Changing the copy's
		// caps also changes the source's caps.
		this.antenna = T_ST25RU3993_TuningCaps.antenna;
		this.channelListIdx = T_ST25RU3993_TuningCaps.channelListIdx;
		this.caps = T_ST25RU3993_TuningCaps.caps;
	}

	public STUHFL_T_ST25RU3993_TuningCaps(USED_ANTENNA antenna_In, byte channelListIdx_In, STUHFL_T_ST25RU3993_Caps caps_In)
	{
		antenna = antenna_In;
		// The byte is sign-extended, so an index passed as (byte)200 is stored as -56.
		channelListIdx = (short) channelListIdx_In;
		caps = caps_In;		
	}
	
	public STUHFL_T_ST25RU3993_TuningCaps()
	{
		antenna = USED_ANTENNA.A1;
		channelListIdx = 0;
		caps = new STUHFL_T_ST25RU3993_Caps();
	}

	private Fields newBrFields()
    {
        // antenna must be non-null, or toInt() throws NullPointerException.
        return new Fields(this.antenna.toInt(), this.channelListIdx, this.caps);
    }

    private void fromBrFields(Fields fields)
    {
        this.antenna = USED_ANTENNA.int2Enum(fields.antenna);
        this.channelListIdx = fields.channelListIdx;
        // caps is replaced by the object held in the returned Fields, not updated in place.
        this.caps = fields.caps;
    }

	public STUHFL_E.RET_CODE commit() 
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

		return RET_CODE.int2Enum(_Set_TuningCaps(this.newBrFields()));
	}

	public STUHFL_E.RET_CODE fetch() 
	{
		if(STUHFL.getInstance().isConnected() == false)
			return RET_CODE.IO;

        // Seeded from current state. It is copied back only on NONE, so a failed fetch keeps the
        // old antenna, index and caps.
        Fields fields = this.newBrFields();
        RET_CODE ret = RET_CODE.int2Enum(_Get_TuningCaps(fields));

		if(ret == RET_CODE.NONE)
		    this.fromBrFields(fields);

		return ret;
    }
	
	@Override
	public String toString()
	{
		return "BR_ST25RU3993_TuningCaps [antenna=" + antenna + ", channelListIdx=" + channelListIdx + ", caps=" + caps
				+ "]";
	}		
}
