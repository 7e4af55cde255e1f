/*
 * Maps each UHF RFID module model to a fixed integer code and a display name. Both lookups scan
 * values() in declaration order and return None instead of null or an exception, so callers always
 * get a usable constant.
 */
package com.drametix.lib.types;

/**
 * The UHF RFID module models. The display names are the model names, so valueOfName takes
 * what toString gives, and Enum.valueOf(String) takes the model name the module reports.
 */
public enum ModuleUHFType implements IEnumType {
    None(0, "None"),
    RM100(1, "RM100"),
    ST25RU3993(2, "ST25RU3993"),
    UTE1717(3, "UTE1717"),
    UTE7180(4, "UTE7180");

    private final int _code;
    private final String _name;

    ModuleUHFType(int code, String name) {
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
    public static ModuleUHFType valueOf(int code) {
        for (ModuleUHFType m : ModuleUHFType.values()) {
            // The codes are unique, so at most one constant matches: code 3 returns UTE1717.
            if (m.getCode() == code) return m;
        }
        return None;
    }

    /**
     * Matches the display name ignoring case; null or no match gives None.
     */
    public static ModuleUHFType valueOfName(String name) {
        for (ModuleUHFType m : ModuleUHFType.values()) {
            // The display name is compared here, not the constant name, so "ute7180" still gives
            // UTE7180.
            if (m.toString().equalsIgnoreCase(name)) return m;
        }
        return None;
    }
}
