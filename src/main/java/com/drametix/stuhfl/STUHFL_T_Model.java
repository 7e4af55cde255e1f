/*
 * Fetches the model name into a 16-byte buffer through the inherited bridge call and keeps it as a
 * String, which stays "None" until a fetch returns NONE.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_Model;

import java.nio.charset.StandardCharsets;

public class STUHFL_T_Model extends BR_Model
{
    public String modelName;
    
    public STUHFL_T_Model()
    {
        this.modelName = "None";
    }
    
    private void fromByteArray(byte[] data)
    {
        // The name ends at the first zero byte and the bytes before it are decoded as UTF-8; if
        // the buffer holds no zero byte, modelName is left unchanged.
        for (int i = 0; i < data.length; i++)
        {
            byte b = data[i];
            if (b == 0)
            {
                this.modelName = new String(data, 0, i, StandardCharsets.UTF_8);
                break;
            }
        }
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] buf = new byte[16];
        RET_CODE code = RET_CODE.int2Enum(super._Get_ModelInfo(buf));
        if (code == RET_CODE.NONE)
            fromByteArray(buf);
        return code;
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_Model [Model: " + this.modelName + "]";
    }
}
