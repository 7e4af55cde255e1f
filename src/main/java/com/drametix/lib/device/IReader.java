/*
 * Lets UHF modules and scan engines work with any reader through one contract: which device it is,
 * what action it runs, which protocol carries their commands, and a last-error slot shared across
 * their exchanges.
 */
package com.drametix.lib.device;

import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ResultCode;

/**
 * The reader as its UHF modules and scan engines see it: its type, its protocol, its action state
 * and the last-error bookkeeping they update after every exchange (resetError on success,
 * setLastError then checkError on failure).
 */
public interface IReader {
    DeviceType getDeviceType();

    String getVersion();

    ActionState getAction();

    IProtocol getProtocol();

    ResultCode getLastError();

    void setLastError(ResultCode resultCode);

    void resetError();

    void checkError();
}
