/*
 * Pairs the tag-identity setting with its numeric code and display text, and decodes codes
 * strictly.
 */
package com.drametix.lib.reader.types;

/**
 * Which tag data the reader uses to tell tags apart.
 */
public enum TagUnique {
    EPC(0x00, "EPC");

    private final int _value;
    private final String _message;

    TagUnique(int value, String message) {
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
    public static TagUnique fromValue(int value) throws IllegalArgumentException {
        // Only 0x00 maps to EPC. Every other value throws IllegalArgumentException rather than
        // falling back to a default.
        for (TagUnique m : TagUnique.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
