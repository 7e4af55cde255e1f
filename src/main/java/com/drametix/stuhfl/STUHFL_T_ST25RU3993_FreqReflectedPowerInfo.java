package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqReflectedPowerInfo;

public class STUHFL_T_ST25RU3993_FreqReflectedPowerInfo extends BR_ST25RU3993_FreqReflectedPowerInfo
{
    public long frequency;
    public boolean applyTunerSetting;
    public short reflectedI;
    public short reflectedQ;

    public STUHFL_T_ST25RU3993_FreqReflectedPowerInfo(STUHFL_T_ST25RU3993_FreqReflectedPowerInfo str) 
    {
        this.frequency = str.frequency;
        this.applyTunerSetting = str.applyTunerSetting;
        this.reflectedI = str.reflectedI;
        this.reflectedQ = str.reflectedQ;
    }

    public STUHFL_T_ST25RU3993_FreqReflectedPowerInfo(long frequency, boolean applyTunerSetting, short reflectedI, short reflectedQ) 
    {
        this.frequency = frequency;
        this.applyTunerSetting = applyTunerSetting;
        this.reflectedI = reflectedI;
        this.reflectedQ = reflectedQ;
    }

    public STUHFL_T_ST25RU3993_FreqReflectedPowerInfo() 
    {
        // The defaults are 865700 as the frequency and no tuner setting; fetch passes these values
        // in if the caller changes nothing.
        this.frequency = 865700;
        this.applyTunerSetting = false;
        this.reflectedI = 0;
        this.reflectedQ = 0;
    }

    private BR_ST25RU3993_FreqReflectedPowerInfo.Fields newBrFields()
    {
        return
		(
            new BR_ST25RU3993_FreqReflectedPowerInfo.Fields
			(
                this.frequency,
                this.applyTunerSetting,
                this.reflectedI,
                this.reflectedQ
            )
        );
    }

    /**
     * This overwrites frequency and applyTunerSetting as well as the readings, so after fetch they
     * hold whatever the bridge left in the struct.
     */
    private void fromBrFields(BR_ST25RU3993_FreqReflectedPowerInfo.Fields str)
    {
        this.frequency = str.frequency;
        this.applyTunerSetting = str.applyTunerSetting;
        this.reflectedI = str.reflectedI;
        this.reflectedQ = str.reflectedQ;
    }

    public RET_CODE fetch() 
    {
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqReflectedPowerInfo.Fields fields = newBrFields();
        // The bridge's int status is mapped to RET_CODE, and any value other than NONE leaves this
        // object unchanged.
        RET_CODE ret = RET_CODE.int2Enum(super._Get_FreqReflectedPower(fields));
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
            "BR_ST25RU3993_Freq_ReflectedPower_Info [frequency=" + 
            this.frequency + 
            ", applyTunerSetting=" + 
            this.applyTunerSetting + 
            ", reflectedI=" + 
            this.reflectedI + 
            ", reflectedQ=" + 
            this.reflectedQ +
            "]"
        );
    }
}
