/*
 * Mirrors the frequency-hopping settings (maximum and minimum sending time plus a hop mode) and
 * moves them to and from the reader. commit packs the fields into a bridge Fields object and sends
 * it. fetch packs the same object, lets the inherited get call fill it, and copies it back only
 * when the status maps to NONE. Both paths first check the shared STUHFL connection and return IO
 * without a bridge call when it is down. The mode travels as an int, converted by toInt on the way
 * out and int2Enum on the way in.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.FREQUENCY_HOP_MODE;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqHop;

public class STUHFL_T_ST25RU3993_FreqHop extends BR_ST25RU3993_FreqHop
{
	/**
	* Frequency Hop Config Parameters
	*/
	///////////////////////////////////////////////////////////////////////////
    public int maxSendingTime;
    public int minSendingTime;
    public FREQUENCY_HOP_MODE mode;

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqHop(STUHFL_T_ST25RU3993_FreqHop str) 
    {
        this.maxSendingTime = str.maxSendingTime;
        this.minSendingTime = str.minSendingTime;
        this.mode = str.mode;
    }

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqHop(int maxSendingTime, int minSendingTime, FREQUENCY_HOP_MODE mode) 
    {
        this.maxSendingTime = maxSendingTime;
        this.minSendingTime = minSendingTime;
        this.mode = mode;
    }

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqHop() 
    {
        // By default both times are 400 with IGNORE_MIN, so newBrFields would pack (400, 400,
        // IGNORE_MIN.toInt()).
        this.maxSendingTime = 400;
        this.minSendingTime = 400;
        this.mode = FREQUENCY_HOP_MODE.IGNORE_MIN;
    }

	///////////////////////////////////////////////////////////////////////////
    private BR_ST25RU3993_FreqHop.Fields newBrFields()
    {
        // mode must be non-null because toInt is called on it; this holds for fetch as well as
        // commit, since both build the Fields first.
        return
		(
            new BR_ST25RU3993_FreqHop.Fields
			(
                this.maxSendingTime,
                this.minSendingTime,
                this.mode.toInt()
            )
        );
    }

	///////////////////////////////////////////////////////////////////////////
    private void fromBrFields(BR_ST25RU3993_FreqHop.Fields str)
    {
        this.maxSendingTime = str.maxSendingTime;
        this.minSendingTime = str.minSendingTime;
        // The times are copied raw, while the mode goes through int2Enum, so the stored enum
        // follows whatever int the bridge left in the struct.
        this.mode = FREQUENCY_HOP_MODE.int2Enum(str.mode);
    }

	///////////////////////////////////////////////////////////////////////////
    public RET_CODE commit() //Set
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqHop.Fields fields = newBrFields();
        return RET_CODE.int2Enum(super._Set_FreqHop(fields));
    }

	///////////////////////////////////////////////////////////////////////////
    public RET_CODE fetch() //Get
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        // The current values are passed in as well, because the same Fields object carries the
        // request and is read back afterwards.
        BR_ST25RU3993_FreqHop.Fields fields = newBrFields();
        RET_CODE ret = RET_CODE.int2Enum(super._Get_FreqHop(fields));
        // On any status other than NONE the object keeps its previous values, so a failed fetch
        // does not leave it half-updated.
        if (RET_CODE.NONE == ret)
        {
            fromBrFields(fields);
        }
        return ret;
    }

	///////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() 
    {
        return 
		(
            "BR_ST25RU3993_Freq_Hop [maxSendingTime=" + 
            this.maxSendingTime + 
            ", minSendingTime=" + 
            this.minSendingTime + 
            ", mode=" + 
            this.mode + "]"
        );
    }
}
