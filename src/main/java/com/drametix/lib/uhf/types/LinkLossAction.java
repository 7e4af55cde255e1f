/*
 * Maps the response to a lost link to codes 0 and 1 and display names, with a code lookup, a name
 * lookup and a names() list. Both lookups default to NoAction, code 0, so an unrecognised value is
 * treated as taking no action.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum LinkLossAction implements IEnumType
{
    NoAction(
            0,
            "No Action"),
    StopInventory(
            1,
            "Stop Inventory");



    private final int _code;
    private final String _name;

    LinkLossAction(int code, String name)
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

    public static LinkLossAction fromValue(int value)
    {
        for(LinkLossAction lla : values())
            if(lla.getCode() == value) return lla;

        return LinkLossAction.NoAction;
    }

    /**
     * Requires the spaced display text, for example "stop inventory"; "StopInventory" returns
     * NoAction.
     */
    public static LinkLossAction valueOfName(String name)
    {
        for(LinkLossAction lla : values())
            if(lla.toString().equalsIgnoreCase(name)) return lla;

        return LinkLossAction.NoAction;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(LinkLossAction lla : values())
            list[i++] = lla.toString();

        return list;
    }
}
