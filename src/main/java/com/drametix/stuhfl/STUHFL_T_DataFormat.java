/*
 * Mirrors the output data format as one byte. fetch decodes the byte with DataFormat.valueOf, and
 * commit encodes it from format's code. Both return IO when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.DataFormat;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataFormat;

public class STUHFL_T_DataFormat extends BR_DataFormat
{
    public DataFormat format;
    
    public STUHFL_T_DataFormat()
    {
        this.format = DataFormat.HEX; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // The byte is masked, so raw values above 127 reach valueOf as 128 to 255 rather than as
        // negatives.
        this.format = DataFormat.valueOf(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataFormat(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // format has to be non-null here, because its code is read to build the byte.
        return RET_CODE.int2Enum(super._Set_DataFormat(new byte[] { (byte) this.format.getCode() }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataFormat [data format: " + this.format + "]";
    }
}
