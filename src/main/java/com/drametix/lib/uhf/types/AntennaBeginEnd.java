/*
 * Pairs Begin and End with codes 0 and 1 and a display name, with lookups from either form. Unlike
 * most enums in this package, both lookups throw IllegalArgumentException when nothing matches
 * instead of returning a default.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum AntennaBeginEnd implements IEnumType
{

    Begin(
            0,
            "Begin"
    ),
    End(
            1,
            "End"
    );

    private final int _value;
    private final String _name;

    AntennaBeginEnd(int value, String name)
    {


        this._value = value;
        this._name = name;

    }

    public int getCode()
    {
        return this._value;
    }


    @Override
    public String toString()
    {
        return this._name;
    }

    public static AntennaBeginEnd valueOf(int value)
    {
        for(AntennaBeginEnd abe : values())
            if(abe.getCode() == value) return abe;

        throw new IllegalArgumentException("Invalid value: " + value);
    }

    /**
     * Compares case-insensitively against the display name. A null name matches nothing and throws
     * with "null" in the message.
     */
    public static AntennaBeginEnd valueOfName(String name)
    {
        for(AntennaBeginEnd abe : values())
            if(abe.toString().equalsIgnoreCase(name)) return abe;

        throw new IllegalArgumentException("Invalid name: " + name);
    }

}
