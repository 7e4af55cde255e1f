/*
 * Mirrors the data terminator setting as one unsigned byte. fetch reads it into dataTerminator and
 * commit writes it back, and both return IO when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataTerminator;

public class STUHFL_T_DataTerminator extends BR_DataTerminator
{
    public int dataTerminator;
    
    public STUHFL_T_DataTerminator()
    {
        this.dataTerminator = 0; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Masking keeps the value between 0 and 255, so byte 0xFF gives 255.
        this.dataTerminator = data[0] & 0xff;
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataTerminator(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // Only the low 8 bits are sent, so a value of 256 goes out as 0.
        return RET_CODE.int2Enum(super._Set_DataTerminator(new byte[] { (byte) this.dataTerminator }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataTerminator [data terminator: " + this.dataTerminator + "]";
    }
}
