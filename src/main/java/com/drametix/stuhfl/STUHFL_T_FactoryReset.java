/*
 * Issues the factory reset through the bridge, and returns IO without any native call when STUHFL
 * is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_FactoryReset;

public class STUHFL_T_FactoryReset extends BR_FactoryReset
{
    public RET_CODE execute()
    {
        if (!STUHFL.getInstance().isConnected())
            return RET_CODE.IO;
        return RET_CODE.int2Enum(super._FactoryReset());
    }
}
