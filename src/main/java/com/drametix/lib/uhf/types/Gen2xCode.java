/*
 * Maps four values to codes 0 to 3 and display names, with code and name lookups and a names()
 * list. Rfu, code 0, is returned whenever a lookup finds no match.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xCode implements IEnumType
{
    Rfu(
            0,
            "Reserved for future use"),

    Antipodal(
            1,
            "Antipodal"),

    CCOneHalf(
            2,
            "CC One-Half"),

    CCThreeQuarter(
            3,
            "CC Three-Quarters");




    private final int _code;
    private final String _name;

    Gen2xCode(int code, String name)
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

    public static Gen2xCode fromValue(int value)
    {
        for(Gen2xCode c: values())
        {
            if(c.getCode() == value) return c;
        }
        return Gen2xCode.Rfu;
    }

    /**
     * Display names differ from constant names; for example, CCOneHalf shows as "CC One-Half", so
     * "CCOneHalf" falls back to Rfu.
     */
    public static Gen2xCode valueOfName(String name)
    {
        for(Gen2xCode c : values())
        {
            if(c.toString().equalsIgnoreCase(name)) return c;
        }

        return Gen2xCode.Rfu;
    }

    /**
     * Returns a new array of the display names in declaration order, starting with the Rfu text.
     */
    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xCode c : values())
        {
            list[i++] = c.toString();
        }
        return list;
    }
}
