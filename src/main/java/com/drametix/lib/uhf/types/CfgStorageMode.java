/*
 * Maps two configuration storage modes to codes 0 and 1 and descriptive names, with lookups by
 * either form. Input that matches nothing returns SaveToRamAndFlash, code 0. There is no names()
 * helper here.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum CfgStorageMode implements IEnumType
{
    SaveToRamAndFlash(0,"Save to RAM/Flash Mode"),
    SaveToRamOnly(1,"Save to RAM Only Mode");

    private final int state;
    private final String description;

    private CfgStorageMode(int state, String description) {this.state = state; this.description = description; }

    @Override
    public int getCode() { return state; }

    @Override
    public String toString() { return description; }

    public static CfgStorageMode valueOf(int value)
    {
        for(CfgStorageMode m : values())
            if(m.getCode() == value)
                return m;

        return CfgStorageMode.SaveToRamAndFlash;
    }

    /**
     * The name must be the full description, such as "save to ram only mode". "SaveToRamOnly"
     * falls back to SaveToRamAndFlash.
     */
    public static CfgStorageMode valueOfName(String name)
    {
        for(CfgStorageMode m : values())
            if(m.toString().equalsIgnoreCase(name))
                return m;

        return CfgStorageMode.SaveToRamAndFlash;
    }

}
