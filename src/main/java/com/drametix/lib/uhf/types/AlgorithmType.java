/*
 * Maps each algorithm choice to an integer code and a display name, and converts back from either
 * form. Both lookups scan values() in declaration order and fall back to DynamicQ instead of
 * failing, so a bad input looks the same as a real DynamicQ.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum AlgorithmType implements IEnumType
{
    FixedQ(
            0,
            "Fixed"),
    DynamicQ(
            1,
            "Dynamic");



    private final int _code;
    private final String _name;

    AlgorithmType(int code, String name)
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
     * Overloads the built-in valueOf(String) by parameter type. Any code other than 0 or 1, for
     * example 7, yields DynamicQ.
     */
    public static AlgorithmType valueOf(int value)
    {
        for(AlgorithmType m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }
        return AlgorithmType.DynamicQ;
    }

    public static AlgorithmType valueOfName(String name)
    {
        for(AlgorithmType m : values())
        {
            // Matches the display name only, so "fixed" gives FixedQ, but "FixedQ" falls through
            // to DynamicQ.
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return AlgorithmType.DynamicQ;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;
        for(AlgorithmType m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }
}
