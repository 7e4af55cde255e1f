/*
 * Maps ID32, ID16, StoredCRC and RN16 to codes 0 to 3 and display names. Both lookups fall back to
 * ID32, code 0, and names() lists the display names in declaration order.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum Gen2xCr implements IEnumType
{
    ID32(0,"ID32"),

    ID16(1,"ID16"),

    /**
     * The display name contains a space, so valueOfName needs "stored crc" in some case;
     * "StoredCRC" returns ID32.
     */
    StoredCRC(2, "Stored CRC"),

    RN16(3, "RN16");



    private final int _code;
    private final String _name;

    Gen2xCr(int code, String name)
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

    public static Gen2xCr fromValue(int value)
    {
        for(Gen2xCr c: values())
        {
            if(c.getCode() == value) return c;
        }
        return Gen2xCr.ID32;
    }

    public static Gen2xCr valueOfName(String name)
    {
        for(Gen2xCr c : values())
        {
            if(c.toString().equalsIgnoreCase(name)) return c;
        }

        return Gen2xCr.ID32;
    }

    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;

        for(Gen2xCr c : values())
        {
            list[i++] = c.toString();
        }
        return list;
    }

}
