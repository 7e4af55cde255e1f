/*
 * Pairs each reader key with its numeric code and display text, and decodes codes strictly, so an
 * unknown key byte raises an exception instead of being guessed.
 */
package com.drametix.lib.reader.types;

/**
 * Keys of a reader. UpperKey and LowerKey are the key codes 0 and 1 of the trigger button
 * commands.
 */
public enum KeyType {
    UpperKey(0x00, "Upper Key"),
    LowerKey(0x01, "Lower Key"),
    Trigger(0x02, "Trigger");

    private final int _value;
    private final String _message;

    KeyType(int value, String message) {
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
    public static KeyType fromValue(int value) throws IllegalArgumentException {
        // Matches 0x00, 0x01 and 0x02, so 2 gives Trigger, while 3 falls through to the exception.
        for (KeyType m : KeyType.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
