/*
 * Three modes coded 0x00 to 0x02 (no apply, apply, apply with separator), each with a display
 * label. fromValue turns an int code back into a mode.
 */
package com.drametix.lib.engine.types;

public enum GS1AI {
    /**
     * No Apply
     */
    noApply((byte)0x00, "No Apply"),


    /**
     * Apply
     */
    apply((byte)0x01, "Apply"),

    /**
     * Apply with Separator
     */
    applyWithSeparator((byte)0x02, "Apply with Separator")
    ;

    //===============

    private final byte _value;
    private final String _message;

    GS1AI(byte value, String message) {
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
     * The int argument is compared with the widened byte code. Values outside 0 to 2 throw
     * IllegalArgumentException.
     */
    public static GS1AI fromValue(int value) throws IllegalArgumentException {
        for (GS1AI a : GS1AI.values()) {
            if (a._value == value) {
                return a;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Labels follow values() order, so index i maps back to values()[i].
     */
    public static String[] names() {
        GS1AI[] values = GS1AI.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
