/*
 * Pairs each custom inventory field with its protocol id and display text, and decodes ids
 * strictly.
 */
package com.drametix.lib.types;

/**
 * Fields of the customized inventory data. The codes are the protocol ids of the custom
 * inventory data, the same as UTETypes.CustomDataType.
 */
public enum InventoryDataFormat {
    EPC(0, "EPC"),
    PC(1, "PC"),
    RSSI(2, "RSSI"),
    /**
     * ANTID is the one constant whose display text, Antenna ID, differs from its name.
     */
    ANTID(3, "Antenna ID"),
    TID(4, "TID"),
    USER(5, "User"),
    PHASE(6, "Phase"),
    FREQ(7, "Frequency"),
    TIME(8, "Time");

    private final int _value;
    private final String _message;

    InventoryDataFormat(int value, String message) {
        _value = value;
        _message = message;
    }

    public int getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * An unknown value throws IllegalArgumentException.
     */
    public static InventoryDataFormat fromValue(int value) throws IllegalArgumentException {
        // The ids run without gaps from 0 to 8 in declaration order, so 6 gives PHASE and 8 gives
        // TIME, while 9 or a negative id throws.
        for (InventoryDataFormat m : InventoryDataFormat.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
