package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqRssi;

public class STUHFL_T_ST25RU3993_FreqRssi extends BR_ST25RU3993_FreqRssi
{
    public long frequency;
    public short rssiLogI;
    public short rssiLogQ;

    public STUHFL_T_ST25RU3993_FreqRssi(STUHFL_T_ST25RU3993_FreqRssi str)
    {
        this.frequency = str.frequency;
        this.rssiLogI = str.rssiLogI;
        this.rssiLogQ = str.rssiLogQ;
    }

    public STUHFL_T_ST25RU3993_FreqRssi(long frequency, short rssiLogI, short rssiLogQ)
    {
        this.frequency = frequency;
        this.rssiLogI = rssiLogI;
        this.rssiLogQ = rssiLogQ;
    }

    public STUHFL_T_ST25RU3993_FreqRssi()
    {
        // The default frequency is 865700 with both readings at zero, the same starting point as
        // the reflected-power class.
        this.frequency = 865700;
        this.rssiLogI = 0;
        this.rssiLogQ = 0;
    }

    private BR_ST25RU3993_FreqRssi.Fields newBrFields()
    {
        return
		(
            new BR_ST25RU3993_FreqRssi.Fields
			(
                this.frequency,
                this.rssiLogI,
                this.rssiLogQ
            )
        );
    }

    private void fromBrFields(BR_ST25RU3993_FreqRssi.Fields str)
    {
        this.frequency = str.frequency;
        this.rssiLogI = str.rssiLogI;
        this.rssiLogQ = str.rssiLogQ;
    }

    public RET_CODE fetch() //Get
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqRssi.Fields fields = newBrFields();
        // The frequency is sent with the request and also read back on success, so it too takes
        // the value left in the struct.
        RET_CODE ret = RET_CODE.int2Enum(super._Get_FreqRSSI(fields));
        if (RET_CODE.NONE == ret)
        {
            fromBrFields(fields);
        }
        return ret;
    }

	@Override
	public String toString() 
	{
		return 
		(
			"BR_ST25RU3993_Freq_Rssi [frequency=" + 
			this.frequency + 
			", rssiLogI=" + 
			this.rssiLogI + 
			", rssiLogQ=" + 
			this.rssiLogQ + "]"
        );
	}
}
