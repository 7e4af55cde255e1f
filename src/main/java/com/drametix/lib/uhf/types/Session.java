/*
 * Represents the sessions S0 to S4, each with a code equal to its digit. Lookups by code or by
 * case-insensitive label return S0 when nothing matches, and names() lists the labels.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// Indicates ISO-18000-6C session
/// </summary>
public enum Session implements IEnumType {
    S0(0, "S0"),
    S1(1, "S1"),
    S2(2, "S2"),
    S3(3, "S3"),
    S4(4, "S4");

    private final int _code;
    private final String _name;

    Session(int code, String name) {
        _code = code;
        _name = name;
    }

    public int getCode() {
        return _code;
    }

    public String toString() {
        return _name;
    }

    public static Session valueOf(int code) {

        for (Session s : Session.values()) {
            if (s.getCode() == code) return s;
        }
        // Codes outside 0 to 4, such as -1 or 5, yield S0.
        return S0;
    }

    public static Session valueOfName(String name) {

        for (Session s : Session.values()) {
            if (s.toString().equalsIgnoreCase(name)) return s;
        }
        return S0;
    }

    /// <summary>
    /// get enum name as string list
    /// </summary>
    public static String[] names() {
        // The array is sized from values() and filled in declaration order, giving
        // {"S0","S1","S2","S3","S4"}.
        String[] ret = new String[Session.values().length];
        int count = 0;
        for (Session s : Session.values()) {
            ret[count++] = s.toString();
        }
        return ret;
    }
}
