/*
 * Maps the output format to the reader's integer code and back, with a decoder that never throws.
 */
package com.drametix.lib.types;

/**
 * Output format of the tag data sent by the reader.
 */
public enum DataFormat implements IEnumType {
    HEX(0, "HEX");

    private final int _code;
    private final String _name;

    DataFormat(int code, String name) {
        _code = code;
        _name = name;
    }

    @Override
    public int getCode() {
        return _code;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * An unknown code falls back to HEX.
     */
    public static DataFormat valueOf(int code) {
        // HEX, at code 0, is the only constant, so every code returns HEX whether it matches or
        // not.
        for (DataFormat m : DataFormat.values()) {
            if (m.getCode() == code) return m;
        }
        return HEX;
    }
}
