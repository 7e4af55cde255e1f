/*
 * Maps mask target codes 0 to 4 to the constants S0 to S3 and SL, each labelled with its own name,
 * and looks them up by code or by label, falling back to SL. Mask6cAction.toString(Mask6cTarget)
 * uses its select-flag wording only for SL.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

///<summary>
///Select ISO-18000-6C mask target
///</summary>
public enum Mask6cTarget implements IEnumType {

    S0(0, "S0"),

    S1(1, "S1"),

    S2(2, "S2"),

    S3(3, "S3"),

    SL(4, "SL");

    private final int _code;
    private final String _name;
    
    Mask6cTarget(int code, String name){
    	_code = code;
    	_name = name;
    }
    
    public int getCode(){
    	return _code;
    }
    
    public String toString(){
    	return _name;
    }

    public static Mask6cTarget valueOf(int code){
       	for(Mask6cTarget m: Mask6cTarget.values()){
       		if(m.getCode() == code) return m;
       	}
    	// Codes outside 0 to 4 yield SL instead of failing.
    	return SL;
    }
    
    public static Mask6cTarget valueOfName(String name){
    	for(Mask6cTarget m: Mask6cTarget.values()){
       		if(m.toString().equalsIgnoreCase(name)) return m;
       	}
    	return SL;
     }
    
    /// <summary>
    /// get enum name as string list
    /// </summary>
    public static String[] names(){
       	 	String[] ret = new String[Mask6cTarget.values().length];
       	 	int count = 0;
        	for(Mask6cTarget m: Mask6cTarget.values()){ 
        		// Labels follow declaration order, giving {"S0","S1","S2","S3","SL"}.
        		ret[count++] = m.toString();
        	}
        	return ret;
     }
}
