/*
 * Fetches the SKU as a single-byte code through the inherited bridge call and maps it with
 * SKUType.valueOf. There is no commit, and sku stays Unknown until a fetch returns NONE.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.SKUType;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_SKU;

public class STUHFL_T_SKU extends BR_SKU
{
    public SKUType sku;
    
    public STUHFL_T_SKU()
    {
        this.sku = SKUType.Unknown;
    }
    
    private void fromByteArray(byte[] data)
    {
        // The byte is taken unsigned, from 0 to 255.
        this.sku = SKUType.valueOf(data[0] & 0xff);
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_SKU(data));
        
        if (code == RET_CODE.NONE)
            fromByteArray(data);
        
        return code;
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_SKU [SKU info=" + this.sku + "]";
    }
}
