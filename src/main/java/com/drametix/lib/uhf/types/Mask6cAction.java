package com.drametix.lib.uhf.types;

import com.drametix.lib.types.IEnumType;

/// <summary>
/// Select Action for 6C Mask Filter
/// </summary>
public enum Mask6cAction implements IEnumType {

	/// <summary>
	/// Matching is Inventoried A and Not-Matching is Inventoried B
	/// </summary>
    AB(0,"Matching is Inventoried A and Not-Matching is Inventoried B", "Matching is Assert SL and Not-Matching is Deassert SL"),

	/// <summary>
	/// Matching is Inventoried A and Not-Matching is Do Nothing
	/// </summary>
    AN(1,"Matching is Inventoried A and Not-Matching is Do Nothing", "Matching is Assert SL and Not-Matching is Do Nothing"),

    /// <summary>
    /// Matching is Do Nothing and Not-Matching is Inventoried B
    /// </summary>
    NB(2,"Matching is Do Nothing and Not-Matching is Inventoried B", "Matching is Do Nothing and Not-Matching is Deassert SL"),

    /// <summary>
    /// Matching is Invert Session and Not-Matching is Do Nothing
    /// </summary>
    MN(3,"Matching is Invert Session and Not-Matching is Do Nothing", "Matching is Negate SL and Not-Matching is Do Nothing"),

    /// <summary>
    /// Matching is Inventoried B and Not-Matching is Inventoried A
    /// </summary>
    BA(4,"Matching is Inventoried B and Not-Matching is Inventoried A", "Matching is Deassert SL and Not-Matching is Assert SL"),

    /// <summary>
    /// Matching is Inventoried B and Not-Matching is Do Nothing
    /// </summary>
    BN(5,"Matching is Inventoried B and Not-Matching is Do Nothing", "Matching is Deassert SL and Not-Matching is Do Nothing"),

    /// <summary>
    /// Matching is Do Nothing and Not-Matching is Inventoried A
    /// </summary>
    NA(6,"Matching is Do Nothing and Not-Matching is Inventoried A", "Matching is Do Nothing and Not-Matching is Assert SL"),

    /// <summary>
    /// Matching is Do Nothing and Not-Matching is Invert Session
    /// </summary>
    NM(7,"Matching is Do Nothing and Not-Matching is Invert Session", "Matching is Do Nothing and Not-Matching is Negate SL");
    	
	/**
	 * Cached copy of values(); the lookups below call values() themselves and do not read this
	 * array.
	 */
	private static final Mask6cAction[] mItems = values();
	private final int _code;
	private final String _sessionName;
	private final String _selectName;

    /**
     * sessionName is the wording when the target is a session; selectName is the wording when the
     * target is SL.
     */
    Mask6cAction(int code, String sessionName, String selectName) {
    	_code = code;
    	_sessionName = sessionName;
    	_selectName = selectName;
    }
    
    public int getCode(){
    	return _code;
    }
    
    public String toString(){
    	return _sessionName;
    }
    
    /**
     * Only SL selects the select-flag wording; any session target, or null, gets the session
     * wording.
     */
    public String toString(Mask6cTarget target){
    	return (target == Mask6cTarget.SL) ? _selectName : _sessionName;
    }
    
    /**
     * An unknown code falls back to AB, so a bad code looks the same as code 0.
     */
    public static Mask6cAction valueOf(int code){
     	for(Mask6cAction m: Mask6cAction.values()){
     		if(m.getCode() == code) return m;
     	}
     	return AB;
    }
     
    /**
     * Compares only against the session wording, ignoring case; select-flag wording, null or no
     * match all give AB.
     */
    public static Mask6cAction valueOfName(String name){
    	for(Mask6cAction m: Mask6cAction.values()){
     		if(m.toString().equalsIgnoreCase(name)) return m;
     	}
     	return AB;
     }

    /// <summary>
    /// get enum name as string list
    /// </summary>
    public static String[] names(){
   	 	// Session wording in declaration order, so index equals ordinal.
   	 	String[] ret = new String[Mask6cAction.values().length];
   	 	int count = 0;
    	for(Mask6cAction m: Mask6cAction.values()){ 
    		ret[count++] = m.toString();
    	}
    	return ret;
     }
}
