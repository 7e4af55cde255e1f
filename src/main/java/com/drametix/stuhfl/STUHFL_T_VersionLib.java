/*
 * Holds the four version bytes of the interface library and refreshes them through a native bridge
 * call. fetch packs the current bytes into a bridge Fields object, lets the superclass's native
 * getter fill it, and copies the values back, so the public fields change only once fetch has run.
 */
package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_Version;

/**
 * Information about the library version.
 *
 */
public class STUHFL_T_VersionLib extends BR_Version {
	public byte major;
	public byte minor;
	public byte micro;
	public byte nano;

	public STUHFL_T_VersionLib(STUHFL_T_VersionLib other) {
		this.major=other.major;
		this.minor=other.minor;
		this.micro=other.micro;
		this.nano=other.nano;
	}
	
	public STUHFL_T_VersionLib() {
		this.major=0;
		this.minor=0;
		this.micro=0;
		this.nano=0;
	}

	//private
	private BR_Version.Fields newBrFields() {
		return new BR_Version.Fields(major,minor,micro,nano);
	}
	
	//private
	private void fromBrFields(BR_Version.Fields f) {
		this.major=f.major;
		this.minor=f.minor;
		this.micro=f.micro;
		this.nano=f.nano;
	}
	
	/** Fetches the version information of the hardware interface library.*/
	public void fetch() {
		//call bridge
		BR_Version.Fields f=newBrFields();
		// The native call works on f in place, which is why f is read back into this object
		// afterwards.
		super._STUHFL_F_GetLibVersion(f);
		fromBrFields(f);
	}

	@Override
	public String toString() {
		// The nano byte is printed under the label build.
		return "STUHFL_T_Version_Lib [" 
				+ "major=" + major 
				+ ", minor=" + minor
				+ ", micro=" + micro
				+ ", build=" + nano
				+ "]";
	}
	
	
}
