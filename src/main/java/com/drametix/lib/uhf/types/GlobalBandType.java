/*
 * Maps each regional band to a sparse integer code and a display name, and converts back from
 * either form. Lookups scan values() in declaration order and return Unknown, code 0, when nothing
 * matches, so no lookup throws and a failed lookup shows up as Unknown. names() gives every
 * display name, Unknown included, in declaration order.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum GlobalBandType implements IEnumType
{
    Unknown(
            0,
            "Unknown"
    ),
    Europe(
            1,
            "Europe"
    ),
    USA(
            2,
            "USA"
    ),
    Japan(
            3,
            "Japan"
    ),
    /**
     * Codes skip values: 4, 12, 15 to 19 and 21 have no constant. China is 5 although Japan, the
     * constant before it, is 3.
     */
    China(
            5,
            "China"
    ),
    Taiwan(
            6,
            "Taiwan"
    ),
    Japan250mW(
            7,
            "Japan (250mW)"
    ),
    Australia(
            8,
            "Australia"
    ),
    Singapore(
            9,
            "Singapore"
    ),
    Brazil(
            10,
            "Brazil"
    ),
    HongKong(
            11,
            "Hong Kong"
    ),
    Israel(
            13,
            "Israel"
    ),
    Japan6Channels(
            14,
            "Japan (6 Channels)"
    ),
    Vietnam(
            20,
            "Vietnam"
    ),
    Russia(
            22,
            "Russia"
    );


    private final int _code;
    private final String _name;

    GlobalBandType(int code, String name)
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
     * For example, valueOf(12) and valueOf(23) both return Unknown, the same result as a real
     * valueOf(0).
     */
    public static GlobalBandType valueOf(int value)
    {
        for(GlobalBandType m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }

        return GlobalBandType.Unknown;
    }

    /**
     * Display names can contain spaces and parentheses, so "hong kong" matches HongKong and "japan
     * (250mw)" matches Japan250mW, but "HongKong" returns Unknown.
     */
    public static GlobalBandType valueOfName(String name)
    {
        for(GlobalBandType m : values())
        {
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }

        return GlobalBandType.Unknown;
    }

    public static String[] names()
    {

        String[] list = new String[values().length];
        int i = 0;
        for(GlobalBandType m : values())
        {
            list[i++] = m.toString();
        }
        return list;

    }
}
