/*
 * Maps power-on indicator choices to the one-byte codes 0 to 3 and labels; code 3, beeper and
 * vibrator, is the bitwise OR of 1 and 2.
 */
package com.drametix.lib.engine.types;

/** Engine Power On Indicator enumeration */
public enum PowerOnIndicator {

    none((byte) 0, "None"),
    beeper((byte) 1, "Beeper"),
    vibrator((byte) 2, "Vibrator"),
    beeperVibrator((byte) 3, "Beeper and Vibrator");

    public byte getCode() { return this._value; }
    private final byte _value;
    private final String _message;

    @Override
    public String toString() { return this._message; }

    PowerOnIndicator(byte value, String message) {
        this._value = value;
        this._message = message;
    }

    /**
     * Unlike the other indicator lookups here, this one takes a byte, so a caller holding an int
     * must cast it; any code other than 0 to 3 throws.
     */
    public static PowerOnIndicator fromValue(byte val) throws IllegalArgumentException {
        for(PowerOnIndicator poi : PowerOnIndicator.values())
            if(poi._value == val)
                return poi;
        throw new IllegalArgumentException("Unknown enum value: " + val);
    }

    public static String[] names() {
        PowerOnIndicator[] pois = values();
        String[] array = new String[pois.length];
        for (int i = 0; i < pois.length; i++)
            array[i] = pois[i].toString();
        return array;
    }

}
