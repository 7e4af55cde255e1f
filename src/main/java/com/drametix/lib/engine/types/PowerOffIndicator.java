/*
 * Maps power-off indicator choices to one-byte codes and labels; the codes use only bits 2 and 3,
 * and the combined choice, 12, is the bitwise OR of 4 and 8.
 */
package com.drametix.lib.engine.types;

/** Engine Power Off Indicator enumeration */
public enum PowerOffIndicator {

    none((byte) 0, "None"),
    beeper((byte) 4, "Beeper"),
    vibrator((byte) 8, "Vibrator"),
    beeperVibrator((byte) 12, "Beeper and Vibrator");

    public byte getCode() { return this._value; }
    private final byte _value;
    private final String _message;

    @Override
    public String toString() { return this._message; }

    PowerOffIndicator(byte value, String message) {
        this._value = value;
        this._message = message;
    }

    /**
     * Only the exact codes 0, 4, 8 and 12 resolve; a value such as 5 is not masked down to 4 but
     * throws.
     */
    public static PowerOffIndicator fromValue(int val) throws IllegalArgumentException {
        for(PowerOffIndicator poi : PowerOffIndicator.values())
            if(poi._value == val)
                return poi;
        throw new IllegalArgumentException("Unknown enum value: " + val);
    }

    public static String[] names() {
        PowerOffIndicator[] pois = values();
        String[] array = new String[pois.length];
        // Labels come back in declaration order, so index 3 is "Beeper and Vibrator".
        for (int i = 0; i < pois.length; i++)
            array[i] = pois[i].toString();
        return array;
    }

}
