/*
 * Maps select mode codes 1 to 3 to constants with labels and converts codes or labels back,
 * returning All when nothing matches.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// Select Mode for 6C Mask Filter
/// </summary>
public enum SelectMode implements IEnumType {
    /**
     * Codes start at 1, so valueOf(0) returns All.
     */
    All(1, "All"),
    DeSelected(2, "De-Selected"),
    Selected(3, "Selected");

    private final int _code;
    private final String _name;

    SelectMode(int code, String name) {
        _code = code;
        _name = name;
    }

    public int getCode() {
        return _code;
    }

    public String toString() {
        return _name;
    }

    public static SelectMode valueOf(int code) {
        for (SelectMode m : SelectMode.values()) {
            if (m.getCode() == code) return m;
        }
        return All;
    }

    public static SelectMode valueOfName(String name) {
        for (SelectMode m : SelectMode.values()) {
            // Matches the hyphenated label, so "de-selected" gives DeSelected, while "DeSelected"
            // falls back to All.
            if (m.toString().equalsIgnoreCase(name)) return m;
        }
        return All;
    }

}
