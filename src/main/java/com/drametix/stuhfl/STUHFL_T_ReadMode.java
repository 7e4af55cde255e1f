/*
 * Reads and writes the read mode as a one-byte code through the inherited bridge calls, converting
 * with ReadMode.valueOf and getCode; SingleRead is the default until a fetch replaces it.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.ReadMode;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ReadMode;

public class STUHFL_T_ReadMode extends BR_ReadMode
{
    public ReadMode mode;
    
    public STUHFL_T_ReadMode()
    {
        this.mode = ReadMode.SingleRead; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Masking with 0xff gives valueOf a value from 0 to 255 rather than a negative int.
        this.mode = ReadMode.valueOf(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_ReadMode(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // The cast keeps only the low 8 bits of getCode.
        return RET_CODE.int2Enum(super._Set_ReadMode(new byte[] { (byte) this.mode.getCode() }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_ReadMode [read mode: " + this.mode + "]";
    }
}
