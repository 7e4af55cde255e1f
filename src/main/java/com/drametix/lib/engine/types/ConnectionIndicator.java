/*
 * Connection indicator choices whose codes sit in bits 2 to 3 (mask 0x0C) of ScannerIndicator's
 * second byte, so they can be ORed in beside the other indicator fields. beeperVibrator's 0x0C is
 * 0x04 | 0x08.
 */
package com.drametix.lib.engine.types;

public enum ConnectionIndicator {
    /**
     * None
     */
    none((byte)0x00, "None"),


    /**
     * Beeper
     */
    beeper((byte)0x04, "Beeper"),

    /**
     * Vibrator
     */
    vibrator((byte)0x08, "Vibrator"),

    /**
     * Beeper and Vibrator
     */
    beeperVibrator((byte)0x0C, "Beeper and Vibrator")
    ;

    //===============

    private final byte _value;
    private final String _message;

    ConnectionIndicator(byte value, String message) {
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
     * Expects a byte already masked with 0x0C, as ScannerIndicator.decode passes. Every masked
     * value matches a constant, while an unmasked byte such as 0x05 throws
     * IllegalArgumentException.
     */
    public static ConnectionIndicator fromValue(byte value) throws IllegalArgumentException {
        for (ConnectionIndicator i : ConnectionIndicator.values()) {
            if (i._value == value) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Labels are in declaration order, so index i in the result matches values()[i].
     */
    public static String[] names() {
        ConnectionIndicator[] values = ConnectionIndicator.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
