/*
 * Asks the reader to shut down, or returns IO with no native call when not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ShutDown;

public class STUHFL_T_ShutDown extends BR_ShutDown
{
    public RET_CODE execute()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        // The native int is turned into a RET_CODE by int2Enum.
        return RET_CODE.int2Enum(super._ShutDown());
    }
}
