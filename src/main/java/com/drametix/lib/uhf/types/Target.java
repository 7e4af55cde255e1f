/*
 * Represents the two 6C targets, A with code 0 and B with code 1. Lookups by code or by
 * case-insensitive label fall back to A, and names() lists the labels.
 */
package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

///<summary>
///Indicates ISO-18000-6C target
///</summary>
public enum Target implements IEnumType {

	A(0,"A"),
	
	B(1,"B");

	private final int _code;
	private final String _name;
	 
	Target(int code, String name){
    	_code = code;
    	_name = name;
    }
    
    public int getCode(){
    	return _code;
    }
    
    public String toString(){
    	return _name;
    }
    
    public static Target valueOf(int code){
    	for(Target t: Target.values()){
    		if(t.getCode() == code) return t;
    	}
    	// Every code other than 0 and 1, such as 2 or -1, yields A.
    	return A;
    }
    
    public static Target valueOfName(String name){
    	for(Target t: Target.values()){
    		if(t.toString().equalsIgnoreCase(name)) return t;
    	}
    	return A;
     }

	/// <summary>
	/// get enum name as string list
	/// </summary>
    public static String[] names(){
   	 	// Filled in declaration order, so the result is {"A","B"}.
   	 	String[] ret = new String[Target.values().length];
   	 	int count = 0;
    	for(Target t: Target.values()){ 
    		ret[count++] = t.toString();
    	}
    	return ret;
     }
}
