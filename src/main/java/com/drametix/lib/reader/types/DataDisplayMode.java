/*
 * Pairs each display mode with its numeric code and display text, and decodes a code strictly,
 * rejecting values that have no constant.
 */
package com.drametix.lib.reader.types;

/**
 * How the reader shows tag data on its display.
 */
public enum DataDisplayMode {
    CondenseEnd(0x00, "Condense End");

    private final int _value;
    private final String _message;

    DataDisplayMode(int value, String message) {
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
    public static DataDisplayMode fromValue(int value) throws IllegalArgumentException {
        // Compares the private field directly. With only CondenseEnd declared, 0x00 is the one
        // value that returns instead of throwing.
        for (DataDisplayMode m : DataDisplayMode.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
