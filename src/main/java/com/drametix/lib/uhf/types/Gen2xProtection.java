/*
 * Maps four protection settings to codes 0 to 3 and display names, with lookups and a names()
 * list. Input that matches nothing returns NoProtection, code 0, so an invalid code cannot be told
 * apart from a real 0.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xProtection implements IEnumType
{

    NoProtection(
            0,
            "No Protection"),
    Parity(
            1,
            "Parity"),
    CRC5(
            2,
            "CRC5"),
    /**
     * Named CRCPlus but displayed as "CRC5Plus". valueOfName matches only the display text, so
     * "CRCPlus" returns NoProtection.
     */
    CRCPlus(
            3,
            "CRC5Plus");

    private final int _code;
    private final String _name;

    Gen2xProtection(int code, String name)
    {
        this._code = code;
        this._name = name;
    }

    public int getCode()
    {
        return this._code;
    }

    @Override
    public String toString()
    {
        return this._name;
    }

    /**
     * For example, fromValue(3) gives CRCPlus and fromValue(4) gives NoProtection.
     */
    public static Gen2xProtection fromValue(int value)
    {
        for(Gen2xProtection c: values())
        {
            if(c.getCode() == value) return c;
        }
        return Gen2xProtection.NoProtection;
    }

    public static Gen2xProtection valueOfName(String name)
    {
        for(Gen2xProtection c : values())
        {
            if(c.toString().equalsIgnoreCase(name)) return c;
        }

        return Gen2xProtection.NoProtection;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xProtection c : values())
        {
            list[i++] = c.toString();
        }
        return list;
    }
}
