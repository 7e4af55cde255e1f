/*
 * Maps setting indicator choices to one-byte codes and labels; the codes use only bits 4 and 5, so
 * 48, beeper and vibrator, is the bitwise OR of 16 and 32.
 */
package com.drametix.lib.engine.types;

/** Engine Setting Indicator enumeration */
public enum SettingIndicator {

    none((byte) 0, "None"),
    beeper((byte) 16, "Beeper"),
    vibrator((byte) 32, "Vibrator"),
    beeperVibrator((byte) 48, "Beeper and Vibrator");

    public byte getCode() { return this._value; }
    private final byte _value;
    private final String _message;

    @Override
    public String toString() { return this._message; }

    SettingIndicator(byte value, String message) {
        this._value = value;
        this._message = message;
    }

    /**
     * Exact-match lookup: only 0, 16, 32 and 48 resolve, and a value such as 20 throws instead of
     * being reduced to 16.
     */
    public static SettingIndicator fromValue(int val) throws IllegalArgumentException {
        for(SettingIndicator si : SettingIndicator.values())
            if(si._value == val)
                return si;
        throw new IllegalArgumentException("Unknown enum value: " + val);
    }

    public static String[] names() {
        SettingIndicator[] sis = values();
        String[] array = new String[sis.length];
        for (int i = 0; i < sis.length; i++)
            array[i] = sis[i].toString();
        return array;
    }

}
