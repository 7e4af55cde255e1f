/*
 * Mirrors the data display time as one unsigned byte. fetch reads it into displayTime and commit
 * writes it back, and both return IO when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataDisplayTime;

public class STUHFL_T_DataDisplayTime extends BR_DataDisplayTime
{
    public int displayTime;
    
    public STUHFL_T_DataDisplayTime()
    {
        // 3 stays the value until a successful fetch replaces it.
        this.displayTime = 3; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        this.displayTime = data[0] & 0xff;
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataDisplayTime(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // Only the low 8 bits are sent, so values above 255 wrap: 256 goes out as 0.
        return RET_CODE.int2Enum(super._Set_DataDisplayTime(new byte[] { (byte) this.displayTime }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataDisplayTime [data display time: " + this.displayTime + "]";
    }
}
