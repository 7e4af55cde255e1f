/*
 * Holds an antenna power mode, timeout and frequency and moves them to and from the inherited
 * bridge calls. commit sends the current fields. fetch also hands them to the bridge in a Fields
 * object, and on RET_CODE.NONE copies that object back into this instance.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_AntennaPower;

public class STUHFL_T_ST25RU3993_AntennaPower extends BR_ST25RU3993_AntennaPower
{
    public ANTENNA_POWER_MODE mode;
    public int timeout;
    public long frequency;
    
    public STUHFL_T_ST25RU3993_AntennaPower(STUHFL_T_ST25RU3993_AntennaPower rhs)
    {
        this.mode = rhs.mode;
        this.timeout = rhs.timeout;
        this.frequency = rhs.frequency;
    }
    
    public STUHFL_T_ST25RU3993_AntennaPower(ANTENNA_POWER_MODE mode, int timeout, long frequency)
    {
        this.mode = mode;
        this.timeout = timeout;
        this.frequency = frequency;
    }
    
    public STUHFL_T_ST25RU3993_AntennaPower()
    {
        this.mode = ANTENNA_POWER_MODE.OFF;
        this.timeout = 0;
        // The default frequency 865700 is also one of the EUROPE entries in the channel list
        // profiles.
        this.frequency = 865700;
    }
    
    private BR_ST25RU3993_AntennaPower.Fields newBrFields()
    {
        return new BR_ST25RU3993_AntennaPower.Fields(this.mode.toInt(), this.timeout, this.frequency);
    }
    
    private void fromBrFields(BR_ST25RU3993_AntennaPower.Fields rhs)
    {
        // The mode comes back as an int and is turned into the enum by int2Enum.
        this.mode = ANTENNA_POWER_MODE.int2Enum(rhs.mode);
        this.timeout = rhs.timeout;
        this.frequency = rhs.frequency;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._Set_AntennaPower(newBrFields()));
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // brf is prefilled with the current fields, so any member the bridge call leaves untouched
        // reads back unchanged.
        BR_ST25RU3993_AntennaPower.Fields brf = newBrFields();
        RET_CODE code = RET_CODE.int2Enum(super._Get_AntennaPower(brf));
        if (code == RET_CODE.NONE)
            fromBrFields(brf);
        return code;
    }
    
    @Override
    public String toString()
    {
        return "BR_ST25RU3993_Antenna_Power [mode=" + this.mode + ", timeout=" + this.timeout + ", frequency=" + this.frequency + "]";
    }
}
