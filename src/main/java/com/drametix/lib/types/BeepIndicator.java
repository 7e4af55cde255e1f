/*
 * Beeper field values of the DeviceIndicator byte, stored as bytes, with a strict decoder.
 */
package com.drametix.lib.types;

/**
 * Beeper field of the DeviceIndicator byte, bits 0-2.
 */
public enum BeepIndicator {
    none((byte)0x00, "None");

    private final byte _value;
    private final String _message;

    BeepIndicator(byte value, String message) {
        _value = value;
        _message = message;
    }

    public byte value() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * Expects the value masked with 0x07. An unknown value throws IllegalArgumentException.
     */
    public static BeepIndicator fromValue(byte value) throws IllegalArgumentException {
        // The exact byte comparison needs the caller to strip the other fields first. Otherwise
        // LED bits at 4-6 would make a value such as 0x10 match nothing and throw.
        for (BeepIndicator b : BeepIndicator.values()) {
            if (b._value == value) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
