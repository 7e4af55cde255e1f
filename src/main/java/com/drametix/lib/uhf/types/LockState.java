/*
 * Maps three lock actions to codes 0 to 2 and display names, with code and name lookups and a
 * names() list. Input that matches nothing returns NoChanged, code 0, so a bad code is labelled as
 * unchanged rather than raising an error.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum LockState implements IEnumType
{
    NoChanged(
            0,
            "No Changed"),
    Unlock(
            1,
            "Unlock"),
    Lock(
            2,
            "Lock");


    private final int _code;
    private final String _name;

    LockState(int code, String name)
    {
        this._code = code;
        this._name = name;
    }

    public  int getCode()
    {
        return _code;
    }

    @Override
    public String toString()
    {
        return _name;
    }

    /**
     * For example, valueOf(2) gives Lock and valueOf(3) gives NoChanged.
     */
    public static LockState valueOf(int value)
    {
        for(LockState m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }
        return LockState.NoChanged;
    }

    /**
     * "no changed" matches NoChanged. "NoChanged" without the space does not match, but still
     * returns NoChanged through the fallback.
     */
    public static LockState valueOfName(String name)
    {
        for(LockState m : values())
        {
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return LockState.NoChanged;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;
        for(LockState m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }

}
