/*
 * Reads and writes one HID character delay value through the inherited bridge calls, exchanging it
 * as a single byte; toString reports it in milliseconds.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_HIDCharacterDelay;

public class STUHFL_T_HIDCharacterDelay extends BR_HIDCharacterDelay
{
    public int delayTime;
    
    public STUHFL_T_HIDCharacterDelay()
    {
        this.delayTime = 10; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Masking with 0xff reads the byte unsigned, so a raw -56 becomes 200 and the range is 0
        // to 255.
        this.delayTime = data[0] & 0xff;
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_HIDCharacterDelay(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // Only the low 8 bits are sent, so a delayTime of 300 goes out as 44.
        return RET_CODE.int2Enum(super._Set_HIDCharacterDelay(new byte[] { (byte) this.delayTime }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_HIDCharacterDelay [HID Character Delay time: " + this.delayTime + " ms]";
    }
}
