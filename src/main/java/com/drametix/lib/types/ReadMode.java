/*
 * Gives each trigger read mode a code from 0 to 2 and a display name. valueOf(int) scans the
 * constants, so any code outside 0 to 2 behaves as a single read.
 */
package com.drametix.lib.types;

/**
 * How the reader reads tags on a trigger press.
 */
public enum ReadMode implements IEnumType {
    SingleRead(0, "Single Read"),
    MultiRead(1, "Multi Read"),
    RapidRead(2, "Rapid Read");

    private final int _code;
    private final String _name;

    ReadMode(int code, String name) {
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
     * An unknown code falls back to SingleRead.
     */
    public static ReadMode valueOf(int code) {
        for (ReadMode m : ReadMode.values()) {
            if (m.getCode() == code) return m;
        }
        return SingleRead;
    }
}
