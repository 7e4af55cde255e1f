/*
 * Mirrors the data display mode as one byte. fetch decodes it into displayMode with
 * DataDisplayMode.fromValue, and commit writes its code back. Both need STUHFL to be connected and
 * otherwise return IO.
 */
package com.drametix.stuhfl;

import com.drametix.lib.reader.types.DataDisplayMode;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_DataDisplayMode;

public class STUHFL_T_DataDisplayMode extends BR_DataDisplayMode
{
    public DataDisplayMode displayMode;
    
    public STUHFL_T_DataDisplayMode()
    {
        this.displayMode = DataDisplayMode.CondenseEnd; // default
    }
    
    private void fromByteArray(byte[] data)
    {
        // fetch reaches this only on NONE, so displayMode keeps its old value when the native read
        // fails.
        this.displayMode = DataDisplayMode.fromValue(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_DataDisplayMode(data));
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // displayMode has to be non-null here, because its code is read to build the byte.
        return RET_CODE.int2Enum(super._Set_DataDisplayMode(new byte[] { (byte) this.displayMode.getCode() }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_DataDisplayMode [data display mode: " + this.displayMode + "]";
    }
}
