/*
 * Gives each regional SKU a code and a display name and converts in both directions. valueOf(int)
 * handles codes and valueOfName(String) handles names, and each falls back to Unknown.
 */
package com.drametix.lib.types;

/**
 * Regional SKU of the reader or of its RFID module. EU is 2 and USJP 3, as in the OEM data
 * of the RM100 module.
 */
public enum SKUType implements IEnumType {
    Unknown(0, "Unknown"),
    US(1, "US"),
    EU(2, "EU"),
    USJP(3, "USJP"),
    JP(4, "JP");

    private final int _code;
    private final String _name;

    SKUType(int code, String name) {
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
     * An unknown code falls back to Unknown.
     */
    public static SKUType valueOf(int code) {
        for (SKUType m : SKUType.values()) {
            if (m.getCode() == code) return m;
        }
        return Unknown;
    }

    /**
     * Matches the display name ignoring case; null or no match gives Unknown.
     */
    public static SKUType valueOfName(String name) {
        // The comparison uses the display name without regard to case, so "usjp" gives USJP, while
        // "US JP" matches nothing and gives Unknown.
        for (SKUType m : SKUType.values()) {
            if (m.toString().equalsIgnoreCase(name)) return m;
        }
        return Unknown;
    }
}
