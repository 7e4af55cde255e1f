/*
 * Error indicator choices coded in the top two bits (mask 0xC0) of ScannerIndicator's second byte.
 * beeperVibrator's 0xC0 is beeper 0x40 | vibrator 0x80.
 */
package com.drametix.lib.engine.types;

public enum ErrorIndicator {
    /**
     * None
     */
    none((byte) 0x00, "None"),


    /**
     * Beeper
     */
    beeper((byte) 0x40, "Beeper"),

    /**
     * vibrator
     */
    vibrator((byte) 0x80, "Vibrator"),

    /**
     * Beeper and Vibrator
     */
    beeperVibrator((byte) 0xC0, "Beeper and Vibrator")
    ;

    //===============

    private final byte _value;
    private final String _message;

    ErrorIndicator(byte value, String message) {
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
     * The parameter is a byte, so the stored 0x80 and 0xC0 are -128 and -64. An int such as
     * data[1] & 0xC0 needs an explicit (byte) cast to be passed, and that cast gives the same
     * negative values the constants hold.
     */
    public static ErrorIndicator fromValue(byte value) throws IllegalArgumentException {
        for (ErrorIndicator i : ErrorIndicator.values()) {
            if (i._value == value) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Labels are in declaration order, matching values() index by index.
     */
    public static String[] names() {
        ErrorIndicator[] values = ErrorIndicator.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
