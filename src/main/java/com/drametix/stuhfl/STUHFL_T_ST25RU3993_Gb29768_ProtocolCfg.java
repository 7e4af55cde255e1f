/*
 * Holds four protocol link settings, trext, blf, coding and tc, as enums and moves them to or from
 * the device through the bridge base class. commit and fetch both return RET_CODE.IO when the
 * shared connection is down. Otherwise they pack the enums as int codes into a bridge Fields
 * holder, and fetch writes the device's values back only when the call returns RET_CODE.NONE.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_Gb29768_ProtocolCfg;

public class STUHFL_T_ST25RU3993_Gb29768_ProtocolCfg extends BR_ST25RU3993_Gb29768_ProtocolCfg
{
	public TREXT_LEAD       trext;
    public GB29768_BLF      blf;
    public GB29768_CODING   coding;
    public GB29768_TC  tc;
    
    
    /**
     * Copies the four enum references from cfg, which must be non-null.
     */
    public STUHFL_T_ST25RU3993_Gb29768_ProtocolCfg(STUHFL_T_ST25RU3993_Gb29768_ProtocolCfg cfg)
    {
    	this.trext  = cfg.trext;
        this.blf    = cfg.blf;
        this.coding = cfg.coding;
        this.tc  = cfg.tc;
    }

    public STUHFL_T_ST25RU3993_Gb29768_ProtocolCfg(TREXT_LEAD trext, 
    		                             GB29768_BLF blf, GB29768_CODING coding, GB29768_TC tc)
    {
        this.trext  = trext;
        this.blf    = blf;
        this.coding = coding;
        this.tc  = tc;
    }

    /**
     * Defaults: trext ON, BLF_320, MILLER2, TC_12_5.
     */
    public STUHFL_T_ST25RU3993_Gb29768_ProtocolCfg()
    {
    	super();
        this.trext  = TREXT_LEAD.ON;
        this.blf    = GB29768_BLF.BLF_320;
        this.coding = GB29768_CODING.MILLER2;
        this.tc  = GB29768_TC.TC_12_5;
    }
    
		
	/**
	 * All four enums must be non-null, since toInt is called on each of them.
	 */
	private BR_ST25RU3993_Gb29768_ProtocolCfg.Fields newBrFields()
	{ 	
		return new BR_ST25RU3993_Gb29768_ProtocolCfg.Fields( 
				trext.toInt(), blf.toInt(), coding.toInt(), tc.toInt() 
				);		
	}
	
	private void fromBrFields( BR_ST25RU3993_Gb29768_ProtocolCfg.Fields fds )
	{
		trext  = TREXT_LEAD.int2Enum(fds.trext);
		blf    = GB29768_BLF.int2Enum(fds.blf);
		coding = GB29768_CODING.int2Enum(fds.coding);
		tc  = GB29768_TC.int2Enum(fds.tc);
	}
	

	public RET_CODE commit()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}

		return RET_CODE.int2Enum(super._Set_Gb29768_Protocol_Cfg(newBrFields()));
	}

	public RET_CODE fetch()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}
		
		BR_ST25RU3993_Gb29768_ProtocolCfg.Fields fds = newBrFields();
		RET_CODE ret = RET_CODE.int2Enum(super._Get_Gb29768_Protocol_Cfg(fds));
		// On any code other than NONE, the fields keep their earlier values.
		if( ret == RET_CODE.NONE ) {
			fromBrFields(fds);		
		}		
		return ret;
	}

    
    
	@Override
	public String toString()
	{
		return "BR_ST25RU3993_Gb29768ProtocolCfg [trext=" + trext + ", blf=" + blf
				+ ", coding=" + coding + ", tc=" + tc + "]";
	}
    
    
}
