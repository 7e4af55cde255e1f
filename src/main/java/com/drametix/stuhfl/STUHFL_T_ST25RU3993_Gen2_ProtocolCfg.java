package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_Gen2_ProtocolCfg;

/**
 * Gen2 link settings (tari, BLF, coding, TRext), held as enums and sent to or read from the reader
 * as ints.
 */
public class STUHFL_T_ST25RU3993_Gen2_ProtocolCfg extends BR_ST25RU3993_Gen2_ProtocolCfg {

    public STUHFL_E.GEN2_TARI tari;
    public STUHFL_E.GEN2_BLF blf;
    public STUHFL_E.GEN2_CODING coding;
    public STUHFL_E.TREXT_LEAD trext;

    /**
     * Class copy-constructor
     * 
     * @param that    Object to copy from
     */
    public STUHFL_T_ST25RU3993_Gen2_ProtocolCfg(STUHFL_T_ST25RU3993_Gen2_ProtocolCfg that) {
        // The copy is field by field, and the copy shares only enum constants with the source.
        this.tari = that.tari;    
        this.blf = that.blf;
        this.coding = that.coding;
        this.trext = that.trext;
    }

    /**
     * Class constructor
     * 
     * @param tari      	Gen2 tari
     * @param blf       	Gen2 blf
     * @param coding    	Gen2 coding
     * @param trext    		Gen2 trext
     */
    public STUHFL_T_ST25RU3993_Gen2_ProtocolCfg(STUHFL_E.GEN2_TARI tari, STUHFL_E.GEN2_BLF blf, STUHFL_E.GEN2_CODING coding, STUHFL_E.TREXT_LEAD trext) {
        this.tari = tari;
        this.blf = blf;
        this.coding = coding;
        this.trext = trext;
    }

    /**
	 * Class constructor. Initialize object with default values
	 */
    public STUHFL_T_ST25RU3993_Gen2_ProtocolCfg() {
        // Defaults: tari 25.00, BLF 256, Miller-8 coding, TRext on.
        this.tari = STUHFL_E.GEN2_TARI.T_25_00;
        this.blf = STUHFL_E.GEN2_BLF.BLF_256;
        this.coding = STUHFL_E.GEN2_CODING.MILLER8;
        this.trext = STUHFL_E.TREXT_LEAD.ON;
    }

	/**
	 * A null enum field throws NullPointerException at toInt().
	 */
	private BR_ST25RU3993_Gen2_ProtocolCfg.Fields __newBrFields() {
		return new BR_ST25RU3993_Gen2_ProtocolCfg.Fields(
			this.tari.toInt(), 
			this.blf.toInt(), 
			this.coding.toInt(),
            this.trext.toInt()
		);
	}

	private void __fromBrFields(BR_ST25RU3993_Gen2_ProtocolCfg.Fields fields) {
		this.tari = STUHFL_E.GEN2_TARI.int2Enum(fields.tari);
		this.blf = STUHFL_E.GEN2_BLF.int2Enum(fields.blf);
		this.coding = STUHFL_E.GEN2_CODING.int2Enum(fields.coding);
        this.trext = STUHFL_E.TREXT_LEAD.int2Enum(fields.trext);
	}

    /**
	 * Commit current parameter to reader
	 * 
     * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE commit() {
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
        return STUHFL_E.RET_CODE.int2Enum(super._Set_Gen2_ProtocolCfg(__newBrFields()));
    }

    /**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE fetch() {
        // The snapshot is prefilled with the current values. This object is overwritten only when
        // the reader returns NONE; on error it is left as it was.
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
		BR_ST25RU3993_Gen2_ProtocolCfg.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.int2Enum(super._Get_Gen2_ProtocolCfg(fields));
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
        return "BR_ST25RU3993_Gen2ProtocolCfg [tari=" + tari + ", blf=" + blf + ", coding=" + coding + ", trext=" + trext + "]";
    }
}
