/*
 * Mirrors the reader's auto off time as one unsigned byte. fetch reads it through the bridge into
 * autoOffTime, and commit writes the field back. Both return IO without a native call when STUHFL
 * is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_AutoOffTime;

public class STUHFL_T_AutoOffTime extends BR_AutoOffTime
{
    public int autoOffTime;
    
    public STUHFL_T_AutoOffTime()
    {
        this.autoOffTime = 2; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Masking with 0xff keeps values from 128 to 255 positive, so byte 0xC8 gives 200.
        this.autoOffTime = data[0] & 0xff;
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_AutoOffTime(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // The cast keeps only the low 8 bits, so 300 is sent as 44.
        return RET_CODE.int2Enum(super._Set_AutoOffTime(new byte[] { (byte) this.autoOffTime }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_AutoOffTime [auto off time: " + this.autoOffTime + "]";
    }
}
