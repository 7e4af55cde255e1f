/*
 * Reads the battery level through the bridge into batteryPercent when STUHFL is connected. There
 * is no commit, so the value is only ever read.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_BatteryInfo;

public class STUHFL_T_BatteryInfo extends BR_BatteryInfo
{
    public byte batteryPercent;
    
    public STUHFL_T_BatteryInfo()
    {
        this.batteryPercent = 0;
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_BatteryInfo(data));
        if (code == RET_CODE.NONE)
            this.batteryPercent = data[0];
        return code;
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_BatteryInfo [battery: " + (this.batteryPercent & 0xff) + " %]";
    }
}
