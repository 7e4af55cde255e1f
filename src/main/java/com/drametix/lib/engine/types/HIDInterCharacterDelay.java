/*
 * Inter-character delay choices for HID output. Each code is a sequential index from 0x00 to 0x05,
 * not the delay itself; the milliseconds appear only in the constant name and label, so code 0x03
 * means 20 ms.
 */
package com.drametix.lib.engine.types;

public enum HIDInterCharacterDelay {
    /**
     * Delay 1ms
     */
    delay1ms((byte)0x00, "Delay 1ms"),

    /**
     * Delay 5ms
     */
    delay5ms((byte)0x01, "Delay 5ms"),

    /**
     * Delay 10ms
     */
    delay10ms((byte)0x02, "Delay 10ms"),

    /**
     * Delay 20ms
     */
    delay20ms((byte)0x03, "Delay 20ms"),

    /**
     * Delay 50ms
     */
    delay50ms((byte)0x04, "Delay 50ms"),

    /**
     * Delay 100ms
     */
    delay100ms((byte)0x05, "Delay 100ms")
    ;

    //===============

    private final byte _value;
    private final String _message;

    HIDInterCharacterDelay(byte value, String message) {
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
     * Compares the int with the widened byte code. Example: fromValue(3) returns delay20ms, while
     * fromValue(20) throws IllegalArgumentException because 20 is a millisecond amount, not a
     * code.
     */
    public static HIDInterCharacterDelay fromValue(int value) throws IllegalArgumentException {
        for (HIDInterCharacterDelay d : HIDInterCharacterDelay.values()) {
            if (d._value == value) {
                return d;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }

    /**
     * Labels are in declaration order, so index i in the result matches values()[i] when
     * converting a chosen label back.
     */
    public static String[] names() {
        HIDInterCharacterDelay[] values = HIDInterCharacterDelay.values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].toString();
        }
        return names;
    }

    //===============
}
