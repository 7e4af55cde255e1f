/*
 * Single-bit flags 0x01, 0x02 and 0x04, so OR-ing them gives the mask; percentage and state
 * together give 0x05.
 */
package com.drametix.lib.types;

/**
 * The fields a BatteryStatus holds. Each code is one bit of the mask that DeviceParam stores in
 * front of the values.
 */
public enum BatteryStatusId {
    percentage(0x01),
    charging(0x02),
    state(0x04);

    private final int _code;

    BatteryStatusId(int code) {
        _code = code;
    }

    public int getCode() {
        return _code;
    }
}
