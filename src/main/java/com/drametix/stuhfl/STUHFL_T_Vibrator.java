/*
 * Mirrors the reader's vibrator state in one public field and moves it to and from the device as a
 * single byte through the native bridge. fetch and commit both return IO without touching the
 * bridge when the reader is not connected.
 */
package com.drametix.stuhfl;

import com.drametix.lib.reader.types.VibratorState;
import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_Vibrator;

/**
 * Vibrator control. 
 */
public class STUHFL_T_Vibrator extends BR_Vibrator {
	public VibratorState vibratorInfo = VibratorState.Off;

	private void fromByteArray(byte[] bytes) {
		// Masking with 0xFF maps the signed byte into 0..255, so a raw byte 0x80 is looked up as
		// 128, not -128.
		this.vibratorInfo = VibratorState.valueOf(bytes[0]&0xFF);
	}

	/** Reads the current vibrator configuration.*/
	public RET_CODE fetch() {
		if(!STUHFL.getInstance().isConnected()){
			return RET_CODE.IO;
		}

		byte[] bytes = new byte[1];

		//call bridge
		RET_CODE r=RET_CODE.int2Enum(super._Get_Vibrator(bytes));
		// The field is overwritten only on success, so a failed read keeps the previous state.
		if(r.equals(RET_CODE.NONE)){
			fromByteArray(bytes);
		}

		//return
		return r;
	}
	
	/** Sets a new vibrator configuration.*/
	public RET_CODE commit() {
		if(!STUHFL.getInstance().isConnected()){
			return RET_CODE.IO;
		}

		//set
		return RET_CODE.int2Enum(super._Set_Vibrator(new byte[] {(byte) vibratorInfo.getCode()}));
	}
	
	
	//toString
	@Override
	public String toString() {
		return "STUHFL_T_Vibrator [" 
				+ "Vibrator info=" + vibratorInfo
				+ "]";
	}
}
