/*
 * Three choices for how control characters are sent, coded 0x00 to 0x02, each with a display label
 * and a reverse lookup from the code.
 */
package com.drametix.lib.engine.types;

public enum ControlCharacterFilter {
    /**
     * No Send
     */
    noSend((byte)0x00, "No Send"),


    /**
     * Send
     */
    send((byte)0x01, "Send"),

    /**
     * Partial Send
     */
    partialSend((byte)0x02, "Partial Send")
    ;

    //===============

    private final byte _value;
    private final String _message;

    ControlCharacterFilter(byte value, String message) {
        _value = value;
        _message = message;
    }

    public byte getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * Takes an int, and the byte code widens to int for the comparison. So fromValue(2) returns
     * partialSend, and anything outside 0 to 2 throws IllegalArgumentException.
     */
    public static ControlCharacterFilter fromValue(int value) throws IllegalArgumentException {
        for (ControlCharacterFilter c : ControlCharacterFilter.values()) {
            if (c._value == value) {
                return c;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Labels follow the order of values(), so a chosen index converts back with values()[i].
     */
    public static String[] names() {
        ControlCharacterFilter[] values = ControlCharacterFilter.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
