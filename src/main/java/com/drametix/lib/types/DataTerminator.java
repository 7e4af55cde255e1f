/*
 * Maps output terminators to the device codes and back, with a decoder that never throws.
 */
package com.drametix.lib.types;

/**
 * Characters the reader appends to each data output. The codes are the device codes:
 * 0 for None, 1 for CR_LF and 2 for Tab.
 */
public enum DataTerminator implements IEnumType {
    None(0, "None"),
    CR_LF(1, "CR LF"),
    Tab(2, "Tab");

    private final int _code;
    private final String _name;

    DataTerminator(int code, String name) {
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
     * An unknown code falls back to None.
     */
    public static DataTerminator valueOf(int code) {
        // Codes 0, 1 and 2 match their constants, so 2 gives Tab. A code of 3 or a negative code
        // falls through to None.
        for (DataTerminator m : DataTerminator.values()) {
            if (m.getCode() == code) return m;
        }
        return None;
    }
}
