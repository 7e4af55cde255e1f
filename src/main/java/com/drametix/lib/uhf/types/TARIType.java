package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// RFID Module TARI enum
/// </summary>
public enum TARIType implements IEnumType {

    /// <summary>
    /// Set TARI to 6.25us
    /// </summary>
    T_6_25(0, "6.25"),

    /// <summary>
    /// Set TARI to 12.5us
    /// </summary>
    T_12_50(1, "12.5"),

    /// <summary>
    /// Set TARI to 25us
    /// </summary>
    T_25_00(2, "25");

    private final int _code;
    private final String _name;

    /**
     * The code is an index 0..2, not a duration; the name is the microsecond figure without unit,
     * e.g. code 1 is "12.5".
     */
    TARIType(int code, String name) {
        _code = code;
        _name = name;
    }

    public int getCode() {
        return _code;
    }

    public String toString() {
        return _name;
    }

    /**
     * An unknown code falls back to T_6_25.
     */
    public static TARIType valueOf(int code) {
        for (TARIType m : TARIType.values()) {
            if (m.getCode() == code) return m;
        }
        return T_6_25;
    }

    /**
     * Needs the exact figure, e.g. "25" rather than "25.00"; null or no match gives T_6_25.
     */
    public static TARIType valueOfName(String name) {
        for (TARIType m : TARIType.values()) {
            if (m.toString().equalsIgnoreCase(name)) return m;
        }
        return T_6_25;
    }

    /// <summary>
    /// get enum name as string list
    /// </summary>
    public static String[] names() {
        // Names in declaration order, so index equals ordinal and code.
        String[] ret = new String[TARIType.values().length];
        int count = 0;
        for (TARIType m : TARIType.values()) {
            ret[count++] = m.toString();
        }
        return ret;
    }
}
