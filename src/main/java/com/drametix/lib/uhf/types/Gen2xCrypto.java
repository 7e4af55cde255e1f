/*
 * Maps two selection settings to codes 0 and 1 and display names. Both lookups default to AllTags,
 * code 0, and names() lists the display names in declaration order.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xCrypto implements IEnumType
{
    AllTags(
            0,
            "All tags"),

    /**
     * Displayed as "S=1 Tags Only", which is the exact text valueOfName must receive, ignoring
     * case.
     */
    OneTagsOnly(
            1,
            "S=1 Tags Only");



    private final int _code;
    private final String _name;

    Gen2xCrypto(int code, String name)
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
     * Any code other than 1 returns AllTags, since 0 also maps there.
     */
    public static Gen2xCrypto fromValue(int value)
    {
        for(Gen2xCrypto c: values())
        {
            if(c.getCode() == value) return c;
        }
        return Gen2xCrypto.AllTags;
    }

    public static Gen2xCrypto valueOfName(String name)
    {
        for(Gen2xCrypto c : values())
        {
            if(c.toString().equalsIgnoreCase(name)) return c;
        }

        return Gen2xCrypto.AllTags;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xCrypto c : values())
        {
            list[i++] = c.toString();
        }
        return list;
    }
}
