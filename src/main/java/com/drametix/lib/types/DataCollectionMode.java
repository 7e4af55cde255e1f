/*
 * Pairs data collection modes with their command byte and display text, and decodes values
 * strictly.
 */
package com.drametix.lib.types;

/**
 * How the reader collects the data it reads. The code is the byte of the data collection
 * mode command.
 */
public enum DataCollectionMode {
    auto((byte)0x00, "Auto");

    private final byte _value;
    private final String _message;

    DataCollectionMode(byte value, String message) {
        _value = value;
        _message = message;
    }

    /**
     * Returns a byte, unlike the int getCode of most of the other enums here.
     */
    public byte getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * An unknown value throws IllegalArgumentException.
     */
    public static DataCollectionMode fromValue(int value) throws IllegalArgumentException {
        for (DataCollectionMode m : DataCollectionMode.values()) {
            // The byte field widens to int for the comparison, so 0x00 matches auto, while 256,
            // whose low byte is also 0, does not match and throws.
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
