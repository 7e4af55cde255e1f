/*
 * Mirrors the reader's simple pairing switch as a boolean. fetch reads one byte and commit writes
 * one, and each returns IO without a native call when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_BluetoothSSP;

public class STUHFL_T_BluetoothSSP extends BR_BluetoothSSP
{
    public boolean isEnable;
    
    public STUHFL_T_BluetoothSSP()
    {
        this.isEnable = true; // default
    }
    
    public RET_CODE fetch()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        byte[] data = new byte[1];
        RET_CODE code = RET_CODE.int2Enum(super._Get_BluetoothSSP(data));
        if (code == RET_CODE.NONE)
            this.isEnable = (data[0] != 0);
        return code;
    }
    
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._Set_BluetoothSSP(new byte[] { (byte) (this.isEnable ? 1 : 0) }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_BluetoothSSP [simple pairing: " + this.isEnable + "]";
    }
}
