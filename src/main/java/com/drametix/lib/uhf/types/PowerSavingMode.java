/*
 * Pairs the two power saving codes with display labels and converts codes or labels back to
 * constants, returning Saving when nothing matches.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum PowerSavingMode implements IEnumType {
    Saving(0, "Power Saving"),
    AlwaysOn(1, "Always On");

    private final int mode;
    private final String description;

    PowerSavingMode(int mode, String description){
        this.mode = mode;
        this.description = description;
    }

    @Override
    public int getCode() {
        return mode;
    }

    @Override
    public String toString() {
        return description;
    }

    public static PowerSavingMode valueOf(int code){
        for(PowerSavingMode m:PowerSavingMode.values()){
            if(m.getCode()==code){
                return m;
            }
        }
        return Saving;
    }

    public static PowerSavingMode valueOfName(String name){
        for(PowerSavingMode m:PowerSavingMode.values()){
            // The match is exact and case-sensitive on the label: "Always On" gives AlwaysOn,
            // while "AlwaysOn" or "always on" falls back to Saving.
            if (m.toString().equals(name)){
                return m;
            }
        }
        return Saving;
    }
}
