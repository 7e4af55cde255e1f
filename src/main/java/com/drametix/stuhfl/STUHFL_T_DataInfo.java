/*
 * Mirrors which tag data the reader outputs, as one byte. fetch decodes the byte with
 * DataInfo.valueOf, and commit sends dataInfo's code. Both return IO without a native call when
 * STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.DataInfo;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataInfo;

public class STUHFL_T_DataInfo extends BR_DataInfo
{
    public DataInfo dataInfo;
    
    public STUHFL_T_DataInfo()
    {
        this.dataInfo = DataInfo.EPC; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // Masking keeps the byte unsigned, so 0x80 reaches valueOf as 128.
        this.dataInfo = DataInfo.valueOf(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataInfo(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // dataInfo has to be non-null here, because its code is read to build the byte.
        return RET_CODE.int2Enum(super._Set_DataInfo(new byte[] { (byte) this.dataInfo.getCode() }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataInfo [data info: " + this.dataInfo + "]";
    }
}
