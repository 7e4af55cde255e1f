/*
 * Mirrors the data range as two unsigned bytes, offset then length, held in a DataRange. fetch
 * reads both through the bridge and commit sends both back, and each returns IO when STUHFL is not
 * connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.reader.params.DataRange;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataRange;

public class STUHFL_T_DataRange extends BR_DataRange
{
    public DataRange dataRange;
    
    public STUHFL_T_DataRange()
    {
        this.dataRange = new DataRange(2, 6); // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Offset first, length second, each one unsigned byte.
        this.dataRange = new DataRange(data[0] & 0xff, data[1] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // The buffer holds two bytes because fromByteArray reads indexes 0 and 1.
        byte[] data = new byte[2];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataRange(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // Each value is cut to its low 8 bits, so an offset of 258 is sent as 2.
        return RET_CODE.int2Enum(super._Set_DataRange(new byte[] { (byte) this.dataRange.offset, (byte) this.dataRange.length }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataRange [data range: " + this.dataRange + "]";
    }
}
