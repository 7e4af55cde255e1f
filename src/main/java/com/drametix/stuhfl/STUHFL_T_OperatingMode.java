/*
 * Reads and writes the operating mode as a single-byte code through the inherited bridge calls,
 * mapping it to and from the OperatingMode type; BTSPP is the default before any fetch.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.OperatingMode;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_OperatingMode;

public class STUHFL_T_OperatingMode extends BR_OperatingMode
{
    public OperatingMode mode;
    
    public STUHFL_T_OperatingMode()
    {
        this.mode = OperatingMode.BTSPP; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // The byte is read unsigned (0 to 255) before OperatingMode.valueOf maps it.
        this.mode = OperatingMode.valueOf(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_OperatingMode(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // getCode is narrowed to one byte, so only its low 8 bits are sent.
        return RET_CODE.int2Enum(super._Set_OperatingMode(new byte[] { (byte) this.mode.getCode() }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_OperatingMode [operating mode: " + this.mode + "]";
    }
}
