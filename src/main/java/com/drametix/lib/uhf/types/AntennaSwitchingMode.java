/*
 * Maps Stop and NonStop to codes 0 and 1 and display names. Both lookups return Stop for anything
 * unrecognised, so an invalid input reads the same as a real Stop.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum AntennaSwitchingMode implements IEnumType
{
    Stop(
            0,
            "Stop"),
    NonStop(
            1,
            "Non-Stop");



    private final int _code;
    private final String _name;

    AntennaSwitchingMode(int code, String name)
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

    public static AntennaSwitchingMode valueOf(int value)
    {
        for(AntennaSwitchingMode asm : values())
        {
            if(asm.getCode() == value) return asm;
        }

        return AntennaSwitchingMode.Stop;
    }

    /**
     * Matches the hyphenated display name, so "non-stop" finds NonStop, while "NonStop" does not
     * and yields Stop.
     */
    public static AntennaSwitchingMode valueOfName(String name)
    {
        for(AntennaSwitchingMode asm : values())
        {
            if(asm.toString().equalsIgnoreCase(name)) return asm;
        }

        return AntennaSwitchingMode.Stop;
    }
}
