/*
 * Names the firmware transfer method with its integer code; YModem, at 0, is the only mode, and
 * there is no decoder.
 */
package com.drametix.lib.types;

/**
 * How firmware is sent to the reader. The code is the mode passed to the native firmware update
 * call.
 */
public enum FirmwareUpdateMode {
    YModem(0);

    private final int _code;

    FirmwareUpdateMode(int code) {
        _code = code;
    }

    public int getCode() {
        return _code;
    }
}
