package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

///<summary>
///When sending a Select Command, indicates whether or not to truncate 6C targeted data at the end of the pointer location
///</summary>
public enum Truncate implements IEnumType {
    /**
     * Codes 0 and 1; the display names contain spaces.
     */
    EntireEPC(0,"Entire EPC"),
    PartialEPC(1,"Partial EPC");

    private final int state;
    private final String name;

    Truncate(int state, String name){
        this.state = state;
        this.name = name;
    }

    @Override
    public int getCode() {
        return state;
    }

    @Override
    public String toString(){
        return name;
    }

    /**
     * An unknown code falls back to EntireEPC; there is no lookup by display name.
     */
    public static Truncate valueOf(int code){
        for(Truncate t : Truncate.values()){
            if(t.getCode()==code){
                return t;
            }
        }
        return EntireEPC;
    }
}
