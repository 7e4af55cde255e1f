/*
 * Good-read indicator choices in the low two bits (mask 0x03) of ScannerIndicator's second byte.
 * beeperVibrator's 0x03 is beeper 0x01 | vibrator 0x02.
 */
package com.drametix.lib.engine.types;

public enum GoodReadIndicator {
    /**
     * None
     */
    none((byte)0x00, "None"),


    /**
     * Beeper
     */
    beeper((byte)0x01, "Beeper"),

    /**
     * Vibrator
     */
    vibrator((byte)0x02, "Vibrator"),

    /**
     * Beeper and Vibrator
     */
    beeperVibrator((byte)0x03, "Beeper and Vibrator")
    ;

    //===============

    private final byte _value;
    private final String _message;

    GoodReadIndicator(byte value, String message) {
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
     * All four values of a byte masked with 0x03 match a constant, so decode never fails on this
     * field. An unmasked byte such as 0x04 throws IllegalArgumentException.
     */
    public static GoodReadIndicator fromValue(byte value) throws IllegalArgumentException {
        for (GoodReadIndicator i : GoodReadIndicator.values()) {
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
        GoodReadIndicator[] values = GoodReadIndicator.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
