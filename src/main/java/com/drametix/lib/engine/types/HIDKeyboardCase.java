/*
 * Maps three keyboard-case choices to one-byte codes and display labels, and converts a code back
 * to its constant.
 */
package com.drametix.lib.engine.types;

/** Engine HID Keyboard Case enumeration */
public enum HIDKeyboardCase {

    auto((byte) 0, "Auto"),
    lower((byte) 1, "Lower"),
    upper((byte) 2, "Upper");

    public byte getCode() { return this._value; }
    private final byte _value;
    private final String _message;

    @Override
    public String toString() {return this._message;}

    HIDKeyboardCase(byte value, String message) {
        this._value = value;
        this._message = message;
    }

    /**
     * Scans the constants in order, comparing each byte code (widened to int) with val; only 0, 1
     * or 2 match, so a value such as 3 or -1 throws.
     */
    public static HIDKeyboardCase fromValue(int val) throws IllegalArgumentException {
        for(HIDKeyboardCase hidkc : HIDKeyboardCase.values())
            if(hidkc._value == val)
                return hidkc;
        throw new IllegalArgumentException("Unknown enum value: " + val);
    }

    public static String[] names() {
        HIDKeyboardCase[] hidkcs = values();
        String[] array = new String[hidkcs.length];
        // Index i holds the label of the constant with ordinal i, e.g. index 2 is "Upper".
        for (int i = 0; i < hidkcs.length; i++)
            array[i] = hidkcs[i].toString();
        return array;
    }

}
