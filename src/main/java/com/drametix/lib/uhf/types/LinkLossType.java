/*
 * Maps the two link types, USB and BTSPP, to codes 0 and 1 and display names. Both lookups default
 * to USB, code 0, and names() returns the display names in declaration order.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum LinkLossType implements IEnumType
{
    USB(
            0,
            "USB"),
    /**
     * The display name contains a space, so valueOfName needs "bt spp"; "BTSPP" falls back to USB.
     */
    BTSPP(
            1,
            "BT SPP");



    private final int _code;
    private final String _name;

    LinkLossType(int code, String name)
    {
        this._code = code;
        this._name = name;
    }

    public  int getCode()
    {
        return this._code;
    }

    @Override
    public String toString()
    {
        return this._name;
    }

    public static LinkLossType fromValue(int value)
    {
        for(LinkLossType llt : values())
            if(llt.getCode() == value) return llt;

        return LinkLossType.USB;
    }

    public static LinkLossType valueOfName(String name)
    {
        for(LinkLossType llt : values())
            if(llt.toString().equalsIgnoreCase(name)) return llt;

        return LinkLossType.USB;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(LinkLossType llt : values())
            list[i++] = llt.toString();

        return list;
    }
}
