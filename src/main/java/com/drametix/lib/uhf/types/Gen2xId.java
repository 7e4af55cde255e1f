/*
 * Maps four values to codes 0 to 3 and display names. Code and name lookups both return
 * NoAckResponse, code 0, when nothing matches, and names() lists the display names in declaration
 * order.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xId implements IEnumType
{
    NoAckResponse(
            0,
            "No ACK Response"),
    TMSPlusTSN(
            1,
            "TMSPlusTSN"),
    /**
     * The constant is Part, but its display name is "Partial", so valueOfName("Part") returns
     * NoAckResponse.
     */
    Part(
            2,
            "Partial"),
    Full(
            3,
            "Full");


    private final int _code;
    private final String _name;

    Gen2xId(int code, String name)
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

    /**
     * For example, fromValue(2) gives Part and fromValue(9) gives NoAckResponse.
     */
    public static Gen2xId fromValue(int value)
    {
        for(Gen2xId c: values())
        {
            if(c.getCode() == value) return c;
        }
        return Gen2xId.NoAckResponse;
    }

    public static Gen2xId valueOfName(String name)
    {
        for(Gen2xId c : values())
        {
            if(c.toString().equalsIgnoreCase(name)) return c;
        }

        return Gen2xId.NoAckResponse;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xId c : values())
        {
            list[i++] = c.toString();
        }
        return list;
    }
}
