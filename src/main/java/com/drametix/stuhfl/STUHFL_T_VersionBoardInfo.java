package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.BR_VersionInfo;

import java.nio.charset.StandardCharsets;

/**
 * Information about the hardware configuration and the different firmware- and software versions. 
 *
 */
public class STUHFL_T_VersionBoardInfo extends BR_VersionInfo {
	/**
	 * Each string keeps its previous value unless fetch decodes a new one from its buffer.
	 */
	public String sw;
	public String hw;
	public String fw;
	
	public STUHFL_T_VersionBoardInfo() {
		sw="None";
		hw="None";
		fw="None";
	}
	
	public STUHFL_T_VersionBoardInfo(STUHFL_T_VersionBoardInfo other) {
		this.sw=other.sw;
		this.hw=other.hw;
		this.fw=other.fw;
	}
	
	/** Fetches the version information of the RFID hardware.*/
	public RET_CODE fetch() {
		// Without a connection the bridge is never called and all three strings stay unchanged.
		if(!STUHFL.getInstance().isConnected()){
			return RET_CODE.IO;
		}
		
		//call bridge
		RET_CODE r=RET_CODE.int2Enum(super._GetBoardInfo(_swBoardInfo, _hwBoardInfo, _fwBoardInfo));
		// On any other code the strings are left as they were, including "None" on a fresh object.
		if(r.equals(RET_CODE.NONE)){
			// each buffer holds a zero-terminated string
			for(int i=0;i<_swBoardInfo.length;i++){
				// Only bytes before the first zero are decoded; a buffer without any zero leaves
				// its string unchanged.
				if(_swBoardInfo[i]==0){
					sw=new String(_swBoardInfo,0,i,StandardCharsets.UTF_8);
					break;
				}
			}
			for(int i=0;i<_hwBoardInfo.length;i++){
				if(_hwBoardInfo[i]==0){
					hw=new String(_hwBoardInfo,0,i,StandardCharsets.UTF_8);
					break;
				}
			}
			for(int i=0;i<_fwBoardInfo.length;i++){
				if(_fwBoardInfo[i]==0){
					fw=new String(_fwBoardInfo,0,i,StandardCharsets.UTF_8);
					break;
				}
			}
		}

		//return
		return r;
	}
	
	@Override
	public String toString() {
		return "STUHFL_T_Version_BoardInfo [" + "swBoardInfo=" + sw + ", hwBoardInfo=" + hw +"]";
	}
	
	
}
