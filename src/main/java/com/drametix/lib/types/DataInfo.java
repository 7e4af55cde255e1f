/*
 * Maps the data selection to the reader's integer code and back, never throwing on decode.
 */
package com.drametix.lib.types;

/**
 * Which tag data the reader sends.
 */
public enum DataInfo implements IEnumType {
    EPC(0, "EPC");

    private final int _code;
    private final String _name;

    DataInfo(int code, String name) {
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
     * An unknown code falls back to EPC.
     */
    public static DataInfo valueOf(int code) {
        // EPC, at code 0, is the only constant, so every input code ends up as EPC.
        for (DataInfo m : DataInfo.values()) {
            if (m.getCode() == code) return m;
        }
        return EPC;
    }
}
