/*
 * Pairs each key function with its function byte and a display text. getCode encodes it for the
 * trigger button commands, and fromValue decodes a received byte strictly.
 */
package com.drametix.lib.reader.types;

/**
 * What a reader key does when pressed. The code is the function byte of the trigger button
 * commands.
 */
public enum KeyFunction {
    Disabled(0x00, "Disabled"),
    ScannerScan(0x01, "Scanner Scan");

    private final int _value;
    private final String _message;

    KeyFunction(int value, String message) {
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
    public static KeyFunction fromValue(int value) throws IllegalArgumentException {
        // Only 0x00 and 0x01 match. Any other byte, such as 0x02, reaches the throw, so code
        // decoding reader replies has to handle the exception.
        for (KeyFunction m : KeyFunction.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
