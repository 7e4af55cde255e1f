/*
 * Holds a find-device request, a mode and a timeout, and sends both to the reader as two bytes
 * through the inherited native setter.
 */
package com.drametix.stuhfl;

import com.drametix.lib.types.FindDeviceMode;
import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_FindDevice;

public class STUHFL_T_FindDevice extends BR_FindDevice
{
    public FindDeviceMode mode;
    public int timeout;
    
    public STUHFL_T_FindDevice()
    {
        // Unless a caller changes them, commit sends VibrateBeep and a timeout of 10.
        this.mode = FindDeviceMode.VibrateBeep; // default
        this.timeout = 10;
    }
    
    /**
     * Returns IO without any native call when not connected, otherwise the native int mapped to a
     * RET_CODE. A timeout of 300 reaches the reader as 44, that is 300 - 256.
     */
    public RET_CODE commit()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // The mode code first, then the timeout, each cut to its low 8 bits.
        return RET_CODE.int2Enum(super._Set_FindDevice(new byte[] { (byte) this.mode.getCode(), (byte) this.timeout }));
    }
    
    @Override
    public String toString()
    {
        return "STUHFL_T_FindDevice [mode: " + this.mode + ", timeout: " + this.timeout + "]";
    }
}
