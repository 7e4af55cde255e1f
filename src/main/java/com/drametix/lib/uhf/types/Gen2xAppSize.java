/*
 * Maps the four size settings to codes 0 to 3, with Rfu at code 0 as the fallback for both
 * lookups, plus a names() list for display. Codes rise as sizes shrink: Bits24 is 1 and Bits8 is
 * 3.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xAppSize implements IEnumType
{
    Rfu(
            0,
            "Reserved for future use"),

    Bits24(
            1,
            "24 Bits"),

    Bits16(
            2,
            "16 Bits"),

    Bits8(
            3,
            "8 Bits");


    private final int _code;
    private final String _name;

    Gen2xAppSize(int code, String name)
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
     * Any code outside 0 to 3, for example 5, returns Rfu, the same result as a real 0.
     */
    public static Gen2xAppSize fromValue(int value)
    {
        for(Gen2xAppSize as: values())
        {
            if(as.getCode() == value) return as;
        }
        return Gen2xAppSize.Rfu;
    }

    /**
     * Matches descriptions such as "16 bits", not constant names like "Bits16".
     */
    public static Gen2xAppSize valueOfName(String name)
    {
        for(Gen2xAppSize as : values())
        {
            if(as.toString().equalsIgnoreCase(name)) return as;
        }

        return Gen2xAppSize.Rfu;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xAppSize as : values())
        {
            list[i++] = as.toString();
        }
        return list;
    }
}
