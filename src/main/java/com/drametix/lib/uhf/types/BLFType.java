/*
 * Maps each setting to a sparse integer code and a numeric display label, with lookups from either
 * form and a names() list. Input that matches nothing falls back to BLF_640, the last constant.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum BLFType implements IEnumType
{
    /**
     * Codes are neither contiguous nor equal to the ordinal: BLF_160 is 6, not 1, so ordinal()
     * cannot stand in for getCode().
     */
    BLF_40(0, "40"),
    BLF_160(6, "160"),
    BLF_213(8, "213"),
    BLF_256(9, "256"),
    BLF_320(12, "320"),
    BLF_640(15, "640");

    private final int _code;
    private final String _name;

    BLFType(int code, String name)
    {
        this._code = code;
        this._name = name;
    }

    public int getCode()
    {
        return _code;
    }

    @Override
    public String toString()
    {
        return _name;
    }

    /**
     * A code in a gap, such as 7, matches nothing and returns BLF_640.
     */
    public static BLFType valueOf(int value)
    {
        for(BLFType m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }
        return BLFType.BLF_640;
    }

    public static BLFType valueOfName(String name)
    {
        for(BLFType m : values())
        {
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return BLFType.BLF_640;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;
        for(BLFType m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }

}
