/*
 * Holds listen-before-talk settings (listening time, idle time, an RSSI log threshold and a skip
 * flag) and syncs them with the reader over the inherited bridge calls. commit sends a Fields
 * snapshot built from the public fields. fetch builds the same snapshot, passes it to the get call
 * and copies it back only when the mapped status is NONE. Each transfer is gated on the shared
 * STUHFL connection and returns IO when disconnected. All four values are copied without
 * conversion in both directions.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqLBT;

public class STUHFL_T_ST25RU3993_FreqLBT extends BR_ST25RU3993_FreqLBT
{
	/**
	* LBT Config Parameters
	*/
	///////////////////////////////////////////////////////////////////////////
    public int listeningTime;
    public int idleTime;
    /**
     * This field is a short, so constructor callers must cast literals; for example, new
     * STUHFL_T_ST25RU3993_FreqLBT(1, 0, (short)31, true) reproduces the defaults.
     */
    public short rssiLogThreshold;
    public boolean skipLBTcheck;

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqLBT(STUHFL_T_ST25RU3993_FreqLBT str) 
    {
        this.listeningTime = str.listeningTime;
        this.idleTime = str.idleTime;
        this.rssiLogThreshold = str.rssiLogThreshold;
        this.skipLBTcheck = str.skipLBTcheck;
    }

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqLBT(int listeningTime, int idleTime, short rssiLogThreshold, boolean skipLBTcheck) 
    {
        this.listeningTime = listeningTime;
        this.idleTime = idleTime;
        this.rssiLogThreshold = rssiLogThreshold;
        this.skipLBTcheck = skipLBTcheck;
    }

	///////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqLBT() 
    {
        // The defaults are listening time 1, idle time 0, threshold 31 and skipLBTcheck true, and
        // a fresh object committed unchanged sends exactly these.
        this.listeningTime = 1;                                     
        this.idleTime = 0;                                          
        this.rssiLogThreshold = 31;                                 
        this.skipLBTcheck = true;                                    
    }

	///////////////////////////////////////////////////////////////////////////
    private BR_ST25RU3993_FreqLBT.Fields newBrFields()
    {
        // Only primitives are packed and no enum is converted, so unlike the hop and modulation
        // classes this step cannot throw on a null field.
        return
		(
            new BR_ST25RU3993_FreqLBT.Fields
			(
                this.listeningTime,
                this.idleTime,
                this.rssiLogThreshold,
                this.skipLBTcheck
            )
        );
    }

	///////////////////////////////////////////////////////////////////////////
    private void fromBrFields(BR_ST25RU3993_FreqLBT.Fields str)
    {
        this.listeningTime = str.listeningTime;
        this.idleTime = str.idleTime;
        this.rssiLogThreshold = str.rssiLogThreshold;
        this.skipLBTcheck = str.skipLBTcheck;
    }

	///////////////////////////////////////////////////////////////////////////
    public RET_CODE commit() //Set//
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqLBT.Fields fields = newBrFields();
        return RET_CODE.int2Enum(super._Set_FreqLBT(fields));
    }

	///////////////////////////////////////////////////////////////////////////
    public RET_CODE fetch() //Get//
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqLBT.Fields fields = newBrFields();
        // The struct goes in holding the current values and is read back afterwards; after a
        // status other than NONE its contents are ignored and this object is left as it was.
        RET_CODE ret = RET_CODE.int2Enum(super._Get_FreqLBT(fields));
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
            "BR_ST25RU3993_Freq_LBT [listeningTime=" + 
            this.listeningTime + 
            ", idleTime=" + 
            this.idleTime + 
            ", rssiLogThreshold=" + 
            this.rssiLogThreshold +
            ", skipLBTcheck=" + 
            this.skipLBTcheck + "]"
        );
    }
}
