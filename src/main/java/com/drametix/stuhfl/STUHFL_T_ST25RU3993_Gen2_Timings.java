package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_Gen2_Timings;

/**
 * Gen2 timing setting. Only T4Min is carried, as a plain int that is passed to or from the reader
 * unchanged.
 */
public class STUHFL_T_ST25RU3993_Gen2_Timings extends BR_ST25RU3993_Gen2_Timings {

    /**
     * Minimum T4 timing (0 by default)
     */
    public int T4Min;

    /**
     * Class copy-constructor
     * 
     * @param that    Object to copy from
     */
    public STUHFL_T_ST25RU3993_Gen2_Timings(STUHFL_T_ST25RU3993_Gen2_Timings that) {
        this.T4Min = that.T4Min;
    }

    /**
     * Class constructor
     * 
     * @param T4Min Minimum T4 timing
     */
    public STUHFL_T_ST25RU3993_Gen2_Timings(int T4Min) {
        this.T4Min = T4Min;
    }

    /**
     * Class constructor. Initialize object with default values
     */
    public STUHFL_T_ST25RU3993_Gen2_Timings() {
        // 0 is the default minimum T4 timing.
        this.T4Min = 0;
    }

	private BR_ST25RU3993_Gen2_Timings.Fields __newBrFields() {
		return new BR_ST25RU3993_Gen2_Timings.Fields(
			this.T4Min
		);
	}

	private void __fromBrFields(BR_ST25RU3993_Gen2_Timings.Fields fields) {
		this.T4Min = fields.T4Min; 
	}

	/**
	 * Commit current parameter to reader
	 * 
     * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE commit() {
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
        return STUHFL_E.RET_CODE.int2Enum(super._Set_Gen2_Timings(__newBrFields()));
    }

    /**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE fetch() {
        // When disconnected, returns IO with no bridge call. T4Min is replaced only when the
        // reader reports NONE.
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
		BR_ST25RU3993_Gen2_Timings.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.int2Enum(super._Get_Gen2_Timings(fields));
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
        return "BR_Gen2_Timings [T4Min=" + T4Min + "]";
    }
}
