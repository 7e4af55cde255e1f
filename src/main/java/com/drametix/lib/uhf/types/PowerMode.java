package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// RFID Module power mode enum
/// </summary>
public enum PowerMode implements IEnumType {

    /// <summary>
    /// Set RFID power mode to Normal
    /// </summary>
    Normal(0, "Normal"),

    /// <summary>
    /// Set RFID power mode to optimal
    /// </summary>
    Optimized(1, "Optimized");

    private final int _code;
    private final String _name;

    PowerMode(int code, String name) {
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
     * An unknown code falls back to Normal.
     */
    public static PowerMode valueOf(int code) {
        for (PowerMode m : PowerMode.values()) {
            if (m.getCode() == code) return m;
        }
        return Normal;
    }

    /**
     * Case-insensitive match on the display name; null or no match gives Normal.
     */
    public static PowerMode valueOfName(String name) {
        for (PowerMode m : PowerMode.values()) {
            if (m.toString().equalsIgnoreCase(name)) return m;
        }
        return Normal;
    }

    /// <summary>
    /// get enum name as string list
    /// </summary>
    public static String[] names() {
        // Display names in declaration order, so index equals ordinal and code.
        String[] ret = new String[PowerMode.values().length];
        int count = 0;
        for (PowerMode m : PowerMode.values()) {
            ret[count++] = m.toString();
        }
        return ret;
    }
}
