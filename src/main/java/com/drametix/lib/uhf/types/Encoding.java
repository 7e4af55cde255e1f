/*
 * Maps FM0, M2, M4 and M8 to codes 0 to 3. Each display name equals its constant name, so
 * valueOfName also accepts the constant name in any case. Lookups that match nothing return FM0,
 * code 0, so a failed lookup and a real FM0 look the same.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Encoding implements IEnumType
{
    FM0(
            0,
            "FM0"),
    M2(
            1,
            "M2"),
    M4(
            2,
            "M4"),
    M8(
            3,
            "M8");



    private final int _code;
    private final String _name;

    Encoding(int code, String name)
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
     * For example, valueOf(3) gives M8 and valueOf(4) gives FM0.
     */
    public static Encoding valueOf(int value)
    {
        for(Encoding m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }
        return Encoding.FM0;
    }

    public static Encoding valueOfName(String name)
    {
        for(Encoding m : values())
        {
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return Encoding.FM0;
    }

    /**
     * Returns a new array of display names in declaration order, here identical to the constant
     * names.
     */
    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;
        for(Encoding m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }
}
