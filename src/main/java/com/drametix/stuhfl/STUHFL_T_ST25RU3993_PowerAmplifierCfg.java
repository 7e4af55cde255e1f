package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_PowerAmplifierCfg;

/**
 * Selects the external or the integrated power amplifier on the reader, using a single flag.
 */
public class STUHFL_T_ST25RU3993_PowerAmplifierCfg extends BR_ST25RU3993_PowerAmplifierCfg {

    /**
     * True to use an external PA, false to use the integrated PA.
     */
    public boolean external;

    /**
     * Class copy-constructor
     * 
     * @param that    Object to copy from
     */
    public STUHFL_T_ST25RU3993_PowerAmplifierCfg(STUHFL_T_ST25RU3993_PowerAmplifierCfg that) {
        this.external = that.external;
    }

    /**
     * Class constructor
     * 
     * @param external      Set to true if using an external PA
     */
    public STUHFL_T_ST25RU3993_PowerAmplifierCfg(boolean external) {
        this.external = external;
    }

    /**
     * Class constructor. Initialize object with default values
     */
    public STUHFL_T_ST25RU3993_PowerAmplifierCfg() {
        // The default is the external PA. Calling commit() on a fresh instance therefore selects
        // the external amplifier.
        this.external = true;
    }

	private BR_ST25RU3993_PowerAmplifierCfg.Fields __newBrFields() {
		return new BR_ST25RU3993_PowerAmplifierCfg.Fields(
			this.external
		);
	}

    private void __fromBrFields(BR_ST25RU3993_PowerAmplifierCfg.Fields fields) {
        this.external = fields.external; 
    }

    /**
	 * Commit current parameter to reader
	 * 
     * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE commit() {
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
        return STUHFL_E.RET_CODE.int2Enum(super._Set_PowerAmplifierCfg(__newBrFields()));
    }

    /**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE fetch() {
        // The snapshot is prefilled with the current flag. external changes only if the reader
        // returns NONE, so a failed fetch keeps the old choice.
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
		BR_ST25RU3993_PowerAmplifierCfg.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.int2Enum(super._Get_PowerAmplifierCfg(fields));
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
        return "BR_ST25RU3993_PA_Cfg [external=" + external + "]";
    }
}
