/*
 * Maps fourteen keyboard layouts to the one-byte codes 0 through 13 and display labels, and
 * converts a code back to its constant or lists all labels.
 */
package com.drametix.lib.engine.types;

/** Engine HID Keyboard Language enumeration */
public enum HIDKeyboardLanguage {

    us((byte) 0, "US"),
    uk((byte) 1, "UK"),
    swiss((byte) 2, "Swiss"),
    swedish((byte) 3, "Swedish"),
    spanish((byte) 4, "Spanish"),
    norwegian((byte) 5, "Norwegian"),
    italian((byte) 6, "Italian"),
    german((byte) 7, "German"),
    french((byte) 8, "French"),
    altMode((byte) 9, "ALT Mode"),
    danish((byte) 10, "Danish"),
    partialALT((byte) 11, "Partial ALT"),
    japanese((byte) 12, "Japanese"),
    belgium((byte) 13, "Belgium");

    public byte getCode() { return this._value; }
    private final byte _value;
    private final String _message;

    @Override
    public String toString() { return this._message; }

    HIDKeyboardLanguage(byte value, String message) {
        this._value = value;
        this._message = message;
    }

    /**
     * Returns the constant whose code equals val; the codes run from 0 to 13 with no gaps, so any
     * val outside that range throws.
     */
    public static HIDKeyboardLanguage fromValue(int val) throws IllegalArgumentException {
        for(HIDKeyboardLanguage hidkl : HIDKeyboardLanguage.values())
            if(hidkl._value == val)
                return hidkl;
        throw new IllegalArgumentException("Unknown enum value: " + val);
    }

    public static String[] names() {
        HIDKeyboardLanguage[] hidkls = values();
        String[] array = new String[hidkls.length];
        // The label array follows declaration order, so "US" comes first and "Belgium" last.
        for (int i = 0; i < hidkls.length; i++)
            array[i] = hidkls[i].toString();
        return array;
    }

}
