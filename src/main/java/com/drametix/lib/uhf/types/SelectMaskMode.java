/*
 * Maps select mask codes 0 to 2 to the constants Clear, Add and ClearAdd with display labels, and
 * converts codes or labels back, returning Clear when nothing matches.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

public enum SelectMaskMode implements IEnumType {
    Clear(0, "Clear"),
    Add(1, "Add"),
    ClearAdd(2, "Clear and Add");

    private final int state;
    private final String name;

    SelectMaskMode(int state, String name){
        this.state = state;
        this.name = name;
    }

    @Override
    public int getCode() {
        return state;
    }

    @Override
    public String toString() {
        return name;
    }

    public static SelectMaskMode valueOf(int code){
        for(SelectMaskMode s : SelectMaskMode.values()){
            if(s.getCode()==code){
                return s;
            }
        }
        return Clear;
    }

    public static SelectMaskMode valueOfName(String name){
        for(SelectMaskMode s : SelectMaskMode.values()){
            // Compares against the label and ignores case, so "clear and add" finds ClearAdd, but
            // the constant name "ClearAdd" falls back to Clear.
            if(s.toString().equalsIgnoreCase(name)){
                return s;
            }
        }
        return Clear;
    }
}
