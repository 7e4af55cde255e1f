/*
 * Mirrors the beeper state as one byte. fetch decodes the byte into beeperInfo through
 * BeeperState.valueOf, and commit sends beeperInfo's code back. Both return IO without touching
 * the bridge when STUHFL is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.reader.types.BeeperState;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_Beeper;

/**
 * Beeper control.
 */
public class STUHFL_T_Beeper extends BR_Beeper {
	/**
	 * Low stays the value until a successful fetch replaces it.
	 */
	public BeeperState beeperInfo = BeeperState.Low;

	private void fromByteArray(byte[] bytes) {
		this.beeperInfo = BeeperState.valueOf(bytes[0]&0xFF);
	}

	/** Reads the current beeper configuration.*/
	public RET_CODE fetch() {
		if(!STUHFL.getInstance().isConnected()){
			return RET_CODE.IO;
		}

		byte[] bytes = new byte[1];
		RET_CODE r=RET_CODE.int2Enum(super._Get_Beeper(bytes));
		// The field changes only on NONE, so a failed fetch leaves the previous state in place.
		if(r.equals(RET_CODE.NONE)){
			fromByteArray(bytes);
		}
		return r;
	}
	
	/** Sets a new beeper configuration.*/
	public RET_CODE commit() {
		if(!STUHFL.getInstance().isConnected()){
			return RET_CODE.IO;
		}
		// beeperInfo has to be non-null here, because its code is read to build the byte.
		return RET_CODE.int2Enum(super._Set_Beeper(new byte[] {(byte) beeperInfo.getCode()}));
	}
	
	@Override
	public String toString() {
		return "STUHFL_T_Beeper [" 
				+ "Beeper info=" + beeperInfo
				+ "]";
	}
}
