/*
 * Maps Stop and NonStop to codes 0 and 1 with display names. Both lookups default to Stop, which
 * is also code 0, so any unknown input behaves as Stop.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum FreqSwitchingMode implements IEnumType
{
    Stop(
            0,
            "Stop"),
    NonStop(
            1,
            "Non-Stop");



    private final int _code;
    private final String _name;

    FreqSwitchingMode(int code, String name)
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

    public static FreqSwitchingMode valueOf(int value)
    {
        for(FreqSwitchingMode fsm : values())
            if(fsm.getCode() == value) return fsm;

        return FreqSwitchingMode.Stop;
    }

    /**
     * "Non-Stop" or "non-stop" selects NonStop, while "NonStop" without the hyphen returns Stop.
     */
    public static FreqSwitchingMode valueOfName(String name)
    {
        for(FreqSwitchingMode fsm : values())
            if(fsm.toString().equalsIgnoreCase(name)) return fsm;

        return FreqSwitchingMode.Stop;
    }
}
