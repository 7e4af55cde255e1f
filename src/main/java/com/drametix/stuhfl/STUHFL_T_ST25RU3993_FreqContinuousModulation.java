/*
 * Holds a continuous-modulation configuration in public fields and pushes it to the reader through
 * the inherited bridge call. Callers build an instance with one of three constructors, adjust
 * fields as needed, then call commit. commit checks the shared STUHFL connection, packs the fields
 * into a bridge Fields object and maps the integer result to a RET_CODE. Values flow one way only,
 * from these fields to the bridge.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.CONTINUOUS_MODULATION_MODE;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_ST25RU3993_FreqContinuousModulation;

public class STUHFL_T_ST25RU3993_FreqContinuousModulation extends BR_ST25RU3993_FreqContinuousModulation
{
    ////////////////////////////////////////////////////////////////////////////////////
    public long frequency;
    public boolean enableContMod;
    public int maxSendingTime;
    public CONTINUOUS_MODULATION_MODE modulationMode;

    ////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqContinuousModulation(STUHFL_T_ST25RU3993_FreqContinuousModulation str) 
    {
        // Copies field by field, so the enum reference is shared with the source; a null source
        // throws NullPointerException here.
        this.frequency = str.frequency;
        this.enableContMod = str.enableContMod;
        this.maxSendingTime = str.maxSendingTime;
        this.modulationMode = str.modulationMode;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqContinuousModulation(long frequency, boolean enableContMod, int maxSendingTime, CONTINUOUS_MODULATION_MODE modulationMode) 
    {
        this.frequency = frequency;
        this.enableContMod = enableContMod;
        this.maxSendingTime = maxSendingTime;
        this.modulationMode = modulationMode;   
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public STUHFL_T_ST25RU3993_FreqContinuousModulation() 
    {
        // The defaults give a disabled configuration: modulation OFF, zero sending time and 865700
        // as the frequency, which commit would send as-is.
        this.frequency = 865700;
        this.enableContMod = false;
        this.maxSendingTime = 0;
        this.modulationMode = CONTINUOUS_MODULATION_MODE.OFF;   
    }

    ////////////////////////////////////////////////////////////////////////////////////
    private BR_ST25RU3993_FreqContinuousModulation.Fields newBrFields()
    {
        // modulationMode is converted with toInt, so a null mode, which the four-argument or copy
        // constructor allows, throws NullPointerException before any bridge call.
        return
		(
            new BR_ST25RU3993_FreqContinuousModulation.Fields
			(
                this.frequency,
                this.enableContMod,
                this.maxSendingTime,
                this.modulationMode.toInt()
            )
        );
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public RET_CODE commit() //Set
    {
        // Without a connection the bridge is never called and IO is returned, so nothing is sent.
        if (!STUHFL.getInstance().isConnected())
        {
            return RET_CODE.IO;
        }

        BR_ST25RU3993_FreqContinuousModulation.Fields fields = newBrFields();
        // The bridge returns a plain int status, and int2Enum maps it to RET_CODE; the fetch
        // methods of the sibling classes treat NONE as success.
        return RET_CODE.int2Enum(super._Set_FreqContinuousModulation(fields));
    }

    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() 
    {
        return 
		(
            "BR_ST25RU3993_Freq_ContMod [frequency=" + 
            this.frequency + 
            ", enableContMod=" + 
            this.enableContMod + 
            ", maxSendingTime=" + 
            this.maxSendingTime + 
            ", modulationMode=" + 
            this.modulationMode + "]"
        );
    }
}
