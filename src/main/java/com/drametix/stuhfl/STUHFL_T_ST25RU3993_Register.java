package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_Register;

/**
 * A single reader register: a short address and a one-byte value, written by commit() and read by
 * fetch().
 */
public class STUHFL_T_ST25RU3993_Register extends BR_ST25RU3993_Register {

    /**
     * Register address
     */
    public short addr;

    /**
     * Register value
     */
    public byte data;

    /**
     * Class copy-constructor
     * 
     * @param that    Object to copy from
     */
    public STUHFL_T_ST25RU3993_Register(STUHFL_T_ST25RU3993_Register that) {
        this.addr = that.addr;
        this.data = that.data;
    }

    /**
     * Class constructor
     * 
     * @param addr      	Register address
     * @param data    	    Register value
     */
    public STUHFL_T_ST25RU3993_Register(short addr,byte data) {
        this.addr = addr;
        this.data = data;
    }

    /**
     * Class constructor, register value set to 0
     * 
     * @param addr	Register address 
     */
    public STUHFL_T_ST25RU3993_Register(short addr) {
        // Sets only the address, with data at 0, which is enough for fetch(). Calling commit() on
        // this instance writes 0 to that register.
        this.addr = addr;
        this.data = 0;
    }

    public STUHFL_T_ST25RU3993_Register() {
        this.addr = 0;
        this.data = 0;
    }

	/**
	 * The snapshot carries the current addr, so the address must be set before commit() or
	 * fetch().
	 */
	private BR_ST25RU3993_Register.Fields __newBrFields() {
		return new BR_ST25RU3993_Register.Fields(
            this.addr,
            this.data 
		);
	}

    private void __fromBrFields(BR_ST25RU3993_Register.Fields fields) {
		this.addr = fields.addr;
        this.data = fields.data;
    }

    /**
	 * Commit current parameter to reader
	 * 
     * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE commit() {
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
        return STUHFL_E.RET_CODE.int2Enum(super._Set_Register(__newBrFields()));
    }

    /**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
    public STUHFL_E.RET_CODE fetch() {
        // fields is prefilled with addr and data. On NONE both are replaced with the bridge's
        // values; on any error the object is unchanged.
        if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;
		BR_ST25RU3993_Register.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE ret = STUHFL_E.RET_CODE.int2Enum(super._Get_Register(fields));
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
        return "STUHFL_T_ST25RU3993_Register [addr=" + addr + ", data=" + data + "]";
    }
}
