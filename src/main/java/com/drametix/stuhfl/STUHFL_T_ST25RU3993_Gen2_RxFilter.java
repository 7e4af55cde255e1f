package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_Gen2_RxFilter;

/**
 * Receive filter setting for a given BLF and coding pair. value is a raw byte that is passed
 * through unchanged in both directions.
 */
public class STUHFL_T_ST25RU3993_Gen2_RxFilter extends BR_ST25RU3993_Gen2_RxFilter {

    public STUHFL_E.GEN2_BLF blf;
    public STUHFL_E.GEN2_CODING coding;
    public byte value;

    /**
     * Class copy-constructor
     * 
     * @param that    Object to copy from
     */
    public STUHFL_T_ST25RU3993_Gen2_RxFilter(STUHFL_T_ST25RU3993_Gen2_RxFilter that) {
        this.blf = that.blf;
        this.coding = that.coding;
        this.value = that.value;
    }

    /**
     * Class constructor
     * 
     * @param blf      	    Gen2 blf
     * @param coding    	Gen2 coding
     * @param value  	    Filter value
     */
    public STUHFL_T_ST25RU3993_Gen2_RxFilter(STUHFL_E.GEN2_BLF blf, STUHFL_E.GEN2_CODING coding, byte value) {
        this.blf = blf;
        this.coding = coding;
        this.value = value;
    }

    /**
	 * Class constructor. Initialize object with default values
	 */
    public STUHFL_T_ST25RU3993_Gen2_RxFilter() {
        this.blf = STUHFL_E.GEN2_BLF.BLF_256;
        this.coding = STUHFL_E.GEN2_CODING.MILLER8;
        // Default raw filter byte, sent to the reader as is.
        this.value = (byte) (0x34);

    }

	/**
	 * blf and coding must be non-null, since toInt() is called on each.
	 */
	private BR_ST25RU3993_Gen2_RxFilter.Fields __newBrFields() {
		return new BR_ST25RU3993_Gen2_RxFilter.Fields(
            this.blf.toInt(),
            this.coding.toInt(), 
            this.value
		);
	}

	private void __fromBrFields(BR_ST25RU3993_Gen2_RxFilter.Fields fields) {
		this.blf = STUHFL_E.GEN2_BLF.int2Enum(fields.blf);
		this.coding = STUHFL_E.GEN2_CODING.int2Enum(fields.coding);
        this.value = fields.value;
	}

	/**
	 * Commit current parameter to reader
	 * 
     * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE commit() {
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
        return STUHFL_E.RET_CODE.int2Enum(super._Set_Gen2_RxFilter(__newBrFields()));
    }

	/**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE fetch() {
        // Fields are updated only on NONE, so a failed fetch leaves blf, coding and value
        // unchanged.
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
		BR_ST25RU3993_Gen2_RxFilter.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.int2Enum(super._Get_Gen2_RxFilter(fields));
        if (ret == STUHFL_E.RET_CODE.NONE) {
            __fromBrFields(fields);
        }
        return ret;
    }

	/**
	 * Returns a string representation of the object. In general, the toString
	 * method returns a string that "textually represents" this object.
	 */
    @Override
    public String toString() {
        return "BR_ST25RU3993_Gen2RxFilter [blf=" + blf + ", coding=" + coding + ", value=" + value + "]";
    }
}
