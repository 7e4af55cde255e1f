/*
 * Holds the inventory settings as five groups of public fields: auto-tuning, adaptive sensitivity,
 * query parameters, anticollision thresholds and options. Each group is filled with defaults when
 * the object is built. Callers edit the fields directly, then call commit to push them to the
 * device or fetch to pull the device's current settings into them. Both calls first check the
 * shared STUHFL connection and return RET_CODE.IO when it is down. Otherwise newBrFields flattens
 * all groups into one bridge Fields holder, turning each enum into its int code for the bridge
 * base class.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.*;
import com.drametix.stuhflBridge.BR_ST25RU3993_Gb29768_InventoryCfg;

public class STUHFL_T_ST25RU3993_Gb29768_InventoryCfg extends BR_ST25RU3993_Gb29768_InventoryCfg
{
	/**
	 * Auto-tuning group. Like every group here it is an inner, non-static class, so code outside
	 * this class needs an enclosing configuration to build one, as in cfg.new AutoTuning(...).
	 */
	public class AutoTuning
	{
		public int interval;     /* Timer interval. */
		public short level;
		                         
		/**
		 * Must be non-null before commit or fetch, because newBrFields calls toInt on it.
		 */
		public TUNING_ALGO algorithm;          
		public boolean falsePositiveDetection; /* Detect false tag during autotuning process. */
		
		public AutoTuning(int interval, short level, TUNING_ALGO algorithm, boolean fpd)
		{
			this.interval              = interval;
			this.level                 = level;
			this.algorithm             = algorithm;
			this.falsePositiveDetection = fpd;
		}




		@Override
		public String toString() {
			return "AutoTuning [interval=" + interval + ", level=" + level + ", algorithm="
					+ algorithm + ", falsePositiveDetection=" + falsePositiveDetection + "]";
		}		
	}
	
	public class AdaptiveSensitivity
	{
		public int interval; /* Timer interval for adaptive sensitivity. */
		public boolean enable;
		
		public AdaptiveSensitivity( int interval, boolean enable)
		{
			this.interval = interval;
			this.enable = enable;
		}




		@Override
		public String toString() {
			return "AdaptiveSensitivity [interval=" + interval + ", enable=" + enable + "]";
		}
	}

	/**
	 * Query group. condition, session and target travel to the bridge as int codes and must all be
	 * non-null before commit or fetch; the two booleans pass through unchanged.
	 */
	public class QueryParams
	{
		public GB29768_CONDITION condition;          
		public GB29768_SESSION session;
		public GB29768_TARGET target;          
		public boolean toggleTarget;
		public boolean targetDepletionMode; 
		
		public QueryParams( GB29768_CONDITION condition, GB29768_SESSION session, 
				                         GB29768_TARGET target, boolean toggleTarget, boolean tdm )
		{
			this.condition    = condition;
			this.session      = session;
			this.target       = target;
			this.toggleTarget = toggleTarget;
			this.targetDepletionMode   = tdm; 
		}




		@Override
		public String toString() {
			return "QueryParams [condition=" + condition + ", session=" + session + ", target="
					+ target + ", toggleTarget=" + toggleTarget + ", targetDepletionMode="
					+ targetDepletionMode + "]";
		}
		
		
	}

	/**
	 * Three int thresholds passed to the bridge unchanged, with no range check in this class.
	 */
	public class Anticollision
	{
		public int endThreshold;    
		public int ccnThreshold;
		public int cinThreshold;
		
		public Anticollision(int endThreshold, int ccnThreshold, int cinThreshold)
		{
			this.endThreshold = endThreshold;
			this.ccnThreshold = ccnThreshold;
			this.cinThreshold = cinThreshold;
		}

		
		
		
		@Override
		public String toString()
		{
			return "Anticollision [endThreshold=" + endThreshold + ", ccnThreshold=" + ccnThreshold
					+ ", cinThreshold=" + cinThreshold + "]";
		}
	}

	/**
	 * Single flag, carried as the last argument of the bridge Fields holder.
	 */
	public class Option 
	{
		public boolean readTID;
		
		public Option(boolean readtid)
		{
			this.readTID = readtid;
		}

		@Override
		public String toString()
		{
			return "Info [readTID=" + readTID + "]";
		}	
		
	}	

	/**
	 * Defaults: interval 7, level 20, FAST algorithm, false-positive detection on. These
	 * initializers run before any constructor body here, so the copying constructors overwrite
	 * them afterwards.
	 */
	public AutoTuning autoTuning = new AutoTuning(7, (short) 20, TUNING_ALGO.FAST, true);
	/**
	 * Defaults to interval 5 with adaptive sensitivity off.
	 */
	public AdaptiveSensitivity adaptiveSensitivity = new AdaptiveSensitivity(5, false);
	/**
	 * Defaults: condition ALL, session S0, target T0, target toggling on, depletion mode off.
	 */
	public QueryParams queryParams = new QueryParams(GB29768_CONDITION.ALL, GB29768_SESSION.S0,
			GB29768_TARGET.T0, true, false);
	/**
	 * Defaults: end threshold 2, ccn threshold 3, cin threshold 4.
	 */
	public Anticollision antiCollision = new Anticollision(2, 3, 4);
	public Option option = new Option(false);	
	
	
	/**
	 * Copies every value out of cfg into this object's own group instances, so later edits to
	 * either object do not reach the other. cfg and each of its groups must be non-null.
	 */
	public STUHFL_T_ST25RU3993_Gb29768_InventoryCfg( STUHFL_T_ST25RU3993_Gb29768_InventoryCfg cfg ) 
	{
		// Runs the no-arg constructor, which calls the bridge base constructor. The group objects
		// already exist from the field initializers when the copies below run.
		this();
		
		this.autoTuning.interval			   = cfg.autoTuning.interval;
		this.autoTuning.level                  = cfg.autoTuning.level;
		                                       
		this.autoTuning.algorithm             = cfg.autoTuning.algorithm;
		this.autoTuning.falsePositiveDetection = cfg.autoTuning.falsePositiveDetection;
		                                                                         
		this.adaptiveSensitivity.interval       = cfg.adaptiveSensitivity.interval;
		this.adaptiveSensitivity.enable         = cfg.adaptiveSensitivity.enable;
		                                        
		this.queryParams.condition           = cfg.queryParams.condition;
		this.queryParams.session             = cfg.queryParams.session;
		this.queryParams.target              = cfg.queryParams.target;
		this.queryParams.toggleTarget        = cfg.queryParams.toggleTarget;
		this.queryParams.targetDepletionMode = cfg.queryParams.targetDepletionMode;
		                                         
		this.antiCollision.endThreshold = cfg.antiCollision.endThreshold;
		this.antiCollision.ccnThreshold = cfg.antiCollision.ccnThreshold;
		this.antiCollision.cinThreshold = cfg.antiCollision.cinThreshold;
		                                         
		this.option.readTID              = cfg.option.readTID;
		
	}
	
	
	/**
	 * Copies the values of the five passed groups instead of keeping the passed objects, so this
	 * instance owns its groups. All five arguments must be non-null.
	 */
	public STUHFL_T_ST25RU3993_Gb29768_InventoryCfg( AutoTuning tuning, AdaptiveSensitivity sens, 
			QueryParams qParam, Anticollision acoll, Option opt )
	{
		this();
		this.autoTuning.interval               = tuning.interval;
		this.autoTuning.level                  = tuning.level;
		                                         
		this.autoTuning.algorithm              = tuning.algorithm;
		this.autoTuning.falsePositiveDetection = tuning.falsePositiveDetection;
		                                                                         
		this.adaptiveSensitivity.interval = sens.interval;
		this.adaptiveSensitivity.enable         = sens.enable;
		                                        
		this.queryParams.condition           = qParam.condition;
		this.queryParams.session             = qParam.session;
		this.queryParams.target              = qParam.target;
		this.queryParams.toggleTarget        = qParam.toggleTarget;
		this.queryParams.targetDepletionMode = qParam.targetDepletionMode;
		                                         
		this.antiCollision.endThreshold = acoll.endThreshold;
		this.antiCollision.ccnThreshold = acoll.ccnThreshold;
		this.antiCollision.cinThreshold = acoll.cinThreshold;
		                                         
		this.option.readTID              = opt.readTID;
    }

	public STUHFL_T_ST25RU3993_Gb29768_InventoryCfg()
    {
    	super();
    }

	
	/**
	 * Packs the groups in a fixed order: auto-tuning, adaptive sensitivity, query parameters,
	 * anticollision, option. The order must match the Fields constructor parameters exactly;
	 * swapping two ints or two booleans would still compile but would send the wrong values.
	 */
	private BR_ST25RU3993_Gb29768_InventoryCfg.Fields newBrFields()
	{ 	
		return new BR_ST25RU3993_Gb29768_InventoryCfg.Fields(
    		autoTuning.interval,
		    autoTuning.level,	         
		    autoTuning.algorithm.toInt(),
		    autoTuning.falsePositiveDetection,
		                                 
		    adaptiveSensitivity.interval,
		    adaptiveSensitivity.enable,
		                                
		    queryParams.condition.toInt(),
		    queryParams.session.toInt(),
		    queryParams.target.toInt(),
		    queryParams.toggleTarget,
		    queryParams.targetDepletionMode,
		                                 
		    antiCollision.endThreshold,
		    antiCollision.ccnThreshold,
		    antiCollision.cinThreshold,
		                                 
		    option.readTID 
		);		
	}
	
	/**
	 * Reverse of newBrFields: copies every holder field back and turns the int codes into enums
	 * with each enum's int2Enum.
	 */
	private void fromBrFields( BR_ST25RU3993_Gb29768_InventoryCfg.Fields fds )
	{
		autoTuning.interval = fds.autoTuning_interval;
		autoTuning.level    = fds.autoTuning_level;
		                                
		autoTuning.algorithm             = TUNING_ALGO.int2Enum(fds.autoTuning_algorithm);
		autoTuning.falsePositiveDetection= fds.autoTuning_falsePositiveDetection;
		                                
		adaptiveSensitivity.interval = fds.adaptiveSensitivity_interval;
		adaptiveSensitivity.enable   = fds.adaptiveSensitivity_enable;
		                                
		queryParams.condition           = GB29768_CONDITION.int2Enum(fds.queryParams_condition);
		queryParams.session             = GB29768_SESSION.int2Enum(fds.queryParams_session);
		queryParams.target              = GB29768_TARGET.int2Enum(fds.queryParams_target);
		queryParams.toggleTarget        = fds.queryParams_toggleTarget;
		queryParams.targetDepletionMode = fds.queryParams_targetDepletionMode;
		                                
		antiCollision.endThreshold = fds.antiCollision_endThreshold;
		antiCollision.ccnThreshold = fds.antiCollision_ccnThreshold;
		antiCollision.cinThreshold = fds.antiCollision_cinThreshold;
		                                
		option.readTID  = fds.option_readTID;
	}
	

	
	/**
	 * Returns RET_CODE.IO without calling the bridge when not connected. Otherwise it maps the
	 * bridge's int result to a RET_CODE, so success shows only in the return value; the local
	 * fields never change here.
	 */
	public RET_CODE commit()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}

		return RET_CODE.int2Enum(super._Set_Gb29768_Inventory_Cfg(newBrFields()));
	}
    
	public RET_CODE fetch()
	{
		if( !STUHFL.getInstance().isConnected() ) {
			return RET_CODE.IO;
		}
		
		// The holder is prefilled with the current values, so every field is set before the bridge
		// call.
		BR_ST25RU3993_Gb29768_InventoryCfg.Fields fds = newBrFields();
		RET_CODE ret = RET_CODE.int2Enum(super._Get_Gb29768_Inventory_Cfg(fds));
		// Copies back only on RET_CODE.NONE, so on any other code this object keeps its previous
		// values.
		if( ret == RET_CODE.NONE ) {
			fromBrFields(fds);		
		}		
		return ret;
	}

	
	
	
	/**
	 * Joins each group's own toString text in the same order newBrFields uses.
	 */
	@Override
	public String toString()
	{
		return "STUHFL_T_ST25RU3993_Gb29768_InventoryCfg [" + autoTuning.toString() + ", "
				+ adaptiveSensitivity.toString() + ", " + queryParams.toString() + ", "
				+ antiCollision.toString() + ", " + option.toString() + "]";
	}
	
	
	
}
