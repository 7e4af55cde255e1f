/*
 * Bit flags, one for each extended battery field. The codes are distinct powers of two from 0x1 to
 * 0x1000, so any set of fields combines into one int bitmap with OR; for example, chargingStatus
 * plus voltage gives 0x3.
 */
package com.drametix.lib.types;

/**
 * The fields of an extended battery status. Each code is one bit of the type bitmap, in the order
 * BatteryStatusExtended reads the fields from the data.
 */
public enum BatteryStatusExtendedType {
    chargingStatus(0x00000001),
    voltage(0x00000002),
    current(0x00000004),
    percentage(0x00000008),
    health(0x00000010),
    temperature(0x00000020),
    modelNumber(0x00000040),
    manufactureDate(0x00000080),
    fullChargeCapacity(0x00000100),
    cycleCount(0x00000200),
    serialNumber(0x00000400),
    remainingCapacity(0x00000800),
    designCapacity(0x00001000);

    private final int _code;

    BatteryStatusExtendedType(int code) {
        _code = code;
    }

    public int getCode() {
        return _code;
    }
}
