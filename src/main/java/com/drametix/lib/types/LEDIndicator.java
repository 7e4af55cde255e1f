/*
 * Holds LED field values as a byte code, giving both the encoding already shifted into place and a
 * strict decoder from the shifted-down field.
 */
package com.drametix.lib.types;

/**
 * LED field of the DeviceIndicator byte, bits 4-6. The code is the 3-bit field value, while
 * value() gives it already shifted into place, so encode can mask it with 0x70 directly.
 */
public enum LEDIndicator {
    none((byte)0x00, "None");

    private final byte _code;
    private final String _message;

    LEDIndicator(byte code, String message) {
        _code = code;
        _message = message;
    }

    public byte value() {
        // Shifts the code up to bits 4-6, so a code of 3 becomes 0x30; the cast to byte keeps only
        // the low eight bits.
        return (byte)(_code << 4);
    }

    public String toString() {
        return _message;
    }

    /**
     * Expects the field already shifted down to 0..7. An unknown value throws
     * IllegalArgumentException.
     */
    public static LEDIndicator fromValue(byte value) throws IllegalArgumentException {
        for (LEDIndicator l : LEDIndicator.values()) {
            // Compares against the unshifted code, so passing the raw 0x30 instead of 3 finds
            // nothing and throws.
            if (l._code == value) {
                return l;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
