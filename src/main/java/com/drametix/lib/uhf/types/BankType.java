/*
 * Maps the four banks to codes 0 to 3 and display names, with code and name lookups and a names()
 * list. Any lookup that matches nothing returns EPC, code 1, rather than the first constant.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum BankType implements IEnumType
{
    Reserved(
            0,
            "Reserved"),
    EPC(
            1,
            "EPC"),
    TID(
            2,
            "TID"),

    User(
            3,
            "User");


    private final int _code;
    private final String _name;

    BankType(int code, String name)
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
     * For example, valueOf(4) and valueOf(-1) both return EPC, so a caller cannot tell them from a
     * real code 1.
     */
    public static BankType valueOf(int value)
    {
        for(BankType m : values())
        {
            if(m.getCode() == value)
            {
                return m;
            }
        }
        return BankType.EPC;
    }

    public  static BankType valueOfName(String name)
    {
        for(BankType m : values())
        {
            if(m.toString().equalsIgnoreCase(name))
            {
                return m;
            }
        }
        return BankType.EPC;
    }

    /**
     * Builds a new array on each call, with one entry per constant in declaration order: Reserved,
     * EPC, TID, User.
     */
    public static String[] names()
    {
        String[] list = new String[values().length];
        int i = 0;
        for(BankType m : values())
        {
            list[i++] = m.toString();
        }
        return list;
    }
}
