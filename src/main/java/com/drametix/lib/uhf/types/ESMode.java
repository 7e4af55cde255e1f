/*
 * Maps the two error-reporting modes to codes 0 and 1 and descriptive names, with lookups and a
 * names() list. The code lookup is named fromValue rather than valueOf, and both lookups return
 * Report when nothing matches.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum ESMode implements IEnumType
{
    Report(
            0,
            "Report all Ex10 Errors"),
    Suppress(
            1,
            "Suppress all Ex10 Errors");


    private final int _code;
    private final String _name;

    ESMode(int code, String name)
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

    public static ESMode fromValue(int value)
    {
        for(ESMode m : values())
        {
            if(m.getCode() == value) return m;
        }

        return ESMode.Report;
    }

    /**
     * Only the full text matches, for instance "suppress all ex10 errors". "Suppress" alone
     * returns Report.
     */
    public static ESMode valueOfName(String name)
    {
        for(ESMode m : values())
        {
            if(m.toString().equalsIgnoreCase(name)) return m;
        }
        return ESMode.Report;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(ESMode m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }
}
