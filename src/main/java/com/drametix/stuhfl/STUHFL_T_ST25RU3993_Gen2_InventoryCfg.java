package com.drametix.stuhfl;

import com.drametix.stuhflBridge.BR_ST25RU3993_Gen2_InventoryCfg;

import java.util.Arrays;

/**
 * Java view of the reader's Gen2 inventory settings, grouped into inner objects. commit() and
 * fetch() move the whole set to or from the reader through the bridge base class in one call.
 */
public class STUHFL_T_ST25RU3993_Gen2_InventoryCfg extends BR_ST25RU3993_Gen2_InventoryCfg {

	/**
	 * This structure contains the different options for inventories
	 */
	public class Option {
		/**
		 * Inner classes are non-static, so instances can only be created through an enclosing
		 * configuration, as in "this.new Option(...)".
		 */
		public boolean fast;
		public boolean autoAck;
		public boolean readTID;

		/**
		 * Class constructor
		 * 
		 * @param fast    Fast mode
		 * @param autoAck Auto ACK mode
		 * @param readTID Read TID after inventory mode
		 */
		public Option(boolean fast, boolean autoAck, boolean readTID) {
			this.fast = fast;
			this.autoAck = autoAck;
			this.readTID = readTID;
		}

		/**
		 * Returns a string representation of the object. In general, the toString
		 * method returns a string that "textually represents" this object.
		 */
		@Override
		public String toString() {
			return "Info [" + "fast=" + fast + ", autoAck=" + autoAck + ", readTID=" + readTID  + "]";
		}
	}

	/**
	 * This structure contains the different options for the anti-collision algorithm
	 */
	public class Anticollision {
		public boolean adaptiveQ;
		public byte startQ;
		public byte minQ;
		public byte maxQ;
		public byte options;
		/**
		 * Each mask array is cloned on construction, copy and fetch, so this object never shares a
		 * mask array with a caller or with the bridge fields.
		 */
		public byte[] C2;
		public byte[] C1;

		/**
		 * Class constructor
		 * 
		 * @param adaptiveQ Enable adaptive Q algorithm
		 * @param startQ    Start Q value
		 * @param minQ      Min Q value
		 * @param maxQ      Max Q value
		 * @param options   Additional options
		 * @param mask2     C2 values (copied)
		 * @param mask1     C1 values (copied)
		 */
		public Anticollision(boolean adaptiveQ, byte startQ, byte minQ, byte maxQ, byte options, byte[] mask2, byte[] mask1) {
			this.adaptiveQ = adaptiveQ;
			this.startQ = startQ;
			this.minQ = minQ;
			this.maxQ = maxQ;
			this.options = options;
			// Cloning detaches the masks from the caller's arrays, so later edits to them do not
			// change this config. A null mask throws NullPointerException here.
			this.C2 = mask2.clone();
			this.C1 = mask1.clone();
		}

		/**
		 * Returns a string representation of the object. In general, the toString
		 * method returns a string that "textually represents" this object.
		 */
		@Override
		public String toString() {
			return "Anticollision [" + "adaptiveQ=" + adaptiveQ + ", startQ=" + startQ + ", minQ=" + minQ + ", maxQ=" + maxQ 
			     + ", options=" + options + ", C2=" + Arrays.toString(C2) + ", C1=" + Arrays.toString(C1)
				 + "]";
		}
	}
	
	/**
	 * This structure contains the auto-tuning parameters for inventories
	 */
	public class AutoTuning {
		public int interval;
		public int level;
		public STUHFL_E.TUNING_ALGO algorithm;
		public boolean falsePositiveDetection;

		/**
		 * Class constructor
		 * 
		 * @param interval               Interval between 2 tuning cycles
		 * @param level                  Tuning level
		 * @param algorithm              Tuning algorithm (See STUHFL_E#TUNING_ALGO)
		 * @param falsePositiveDetection Enable tag false-positive detection
		 */
		public AutoTuning(int interval, int level, STUHFL_E.TUNING_ALGO algorithm, boolean falsePositiveDetection) {
			this.interval = interval;
			this.level = level;
			this.algorithm = algorithm;
			this.falsePositiveDetection = falsePositiveDetection;
		}

		/**
		 * Returns a string representation of the object. In general, the toString
		 * method returns a string that "textually represents" this object.
		 */
		@Override
		public String toString() {
			return "AutoTuning [" + "interval=" + interval + ", level=" + level + ", algorithm=" + algorithm + ", falsePositiveDetection=" + falsePositiveDetection + "]";
		}
	}

	/**
	 * This structure contains the Gen2 inventory start parameters (Query)
	 */
	public class QueryParams {
		public byte sel;
		public STUHFL_E.GEN2_SESSION session;
		public STUHFL_E.GEN2_TARGET target;
		public boolean toggleTarget;
		public boolean targetDepletionMode;

		/**
		 * Class constructor
		 * 
		 * @param sel					Gen2 Sel flag to select from inventory population
		 * @param session				Gen2 session to use for inventory (See STUHFL_E#GEN2_SESSION)
		 * @param target				Gen2 Target (See STUHFL_E#GEN2_TARGET)
		 * @param toggleTarget			Toggle Target A->B->A for each inventoried tag
		 * @param targetDepletionMode	Enable target depletion mode
		 */
		public QueryParams(byte sel, STUHFL_E.GEN2_SESSION session, STUHFL_E.GEN2_TARGET target, boolean toggleTarget, boolean targetDepletionMode) {
			this.sel = sel;
			this.session = session;
			this.target = target;
			this.toggleTarget = toggleTarget;
			this.targetDepletionMode = targetDepletionMode;
		}

		/**
		 * Returns a string representation of the object. In general, the toString
		 * method returns a string that "textually represents" this object.
		 */
		@Override
		public String toString() {
			return "QueryParams [" + "sel=" + sel + ", session=" + session + ", target=" + target + ", toggleTarget="
					+ toggleTarget + ", targetDepletionMode=" + targetDepletionMode + "]";
		}
	}

	/**
	 * This structure contains the adaptive reader sensitivity parameters
	 */
	public class AdaptiveSensitivity {
		public boolean enable;
		public int interval;

		/**
		 * Class constructor
		 * 
		 * @param enable    Enable adaptive reader sensitivity
		 * @param interval  Interval to switch back to normal sensitivity 
		 */
		public AdaptiveSensitivity(boolean enable, int interval) {
			this.enable = enable;
			this.interval = interval;
		}

		/**
		 * Returns a string representation of the object. In general, the toString
		 * method returns a string that "textually represents" this object.
		 */
		@Override
		public String toString() {
			return "AdaptiveSensitivity [" + "enable=" + enable + ", interval=" + interval + "]";
		}
	}

	public Option option;
	public Anticollision antiCollision;
	public AutoTuning autoTuning;
	public QueryParams queryParams;
	public AdaptiveSensitivity adaptiveSensitivity;

	/**
	 * Class copy-constructor
	 * 
	 * @param that    Object to copy from
	 */
	public STUHFL_T_ST25RU3993_Gen2_InventoryCfg(STUHFL_T_ST25RU3993_Gen2_InventoryCfg that) {
		// this() must run first: it creates the five inner objects that the assignments below
		// write into. Without it every line would hit a null field.
		this();

		this.option.fast = that.option.fast;
		this.option.autoAck = that.option.autoAck;
		this.option.readTID = that.option.readTID;

		this.antiCollision.adaptiveQ = that.antiCollision.adaptiveQ;
		this.antiCollision.startQ = that.antiCollision.startQ;
		this.antiCollision.minQ = that.antiCollision.minQ;
		this.antiCollision.maxQ = that.antiCollision.maxQ;
		this.antiCollision.options = that.antiCollision.options;
		// Cloned so the copy and the source can change their masks independently.
		this.antiCollision.C2 = that.antiCollision.C2.clone();
		this.antiCollision.C1 = that.antiCollision.C1.clone();

		this.autoTuning.interval = that.autoTuning.interval;
		this.autoTuning.level = that.autoTuning.level;
		this.autoTuning.algorithm = that.autoTuning.algorithm;
		this.autoTuning.falsePositiveDetection = that.autoTuning.falsePositiveDetection;

		this.queryParams.sel = that.queryParams.sel;
		this.queryParams.session = that.queryParams.session;
		this.queryParams.target = that.queryParams.target;
		this.queryParams.toggleTarget = that.queryParams.toggleTarget;
		this.queryParams.targetDepletionMode = that.queryParams.targetDepletionMode;

		this.adaptiveSensitivity.enable = that.adaptiveSensitivity.enable;
		this.adaptiveSensitivity.interval = that.adaptiveSensitivity.interval;
	}
	
	/**
	 * Class constructor
	 * 
	 * @param option             Gen2 option
	 * @param antiCollision      Gen2 anti-collision parameter
	 * @param autoTuning         Gen2 auto-tuning
	 * @param queryParams        Gen2 query parameter
	 * @param adaptiveSensitivity Adaptive sensitivity parameter
	 */
	public STUHFL_T_ST25RU3993_Gen2_InventoryCfg(Option option, Anticollision antiCollision, AutoTuning autoTuning,
			QueryParams queryParams, AdaptiveSensitivity adaptiveSensitivity) {
		// Arguments are copied field by field, never kept by reference. A null argument, or a null
		// mask inside antiCollision, throws NullPointerException.
		this();

		this.option.fast = option.fast;
		this.option.autoAck = option.autoAck;
		this.option.readTID = option.readTID;

		this.antiCollision.adaptiveQ = antiCollision.adaptiveQ;
		this.antiCollision.startQ = antiCollision.startQ;
		this.antiCollision.minQ = antiCollision.minQ;
		this.antiCollision.maxQ = antiCollision.maxQ;
		this.antiCollision.options = antiCollision.options;
		this.antiCollision.C2 = antiCollision.C2.clone();
		this.antiCollision.C1 = antiCollision.C1.clone();

		this.autoTuning.interval = autoTuning.interval;
		this.autoTuning.level = autoTuning.level;
		this.autoTuning.algorithm = autoTuning.algorithm;
		this.autoTuning.falsePositiveDetection = autoTuning.falsePositiveDetection;

		this.queryParams.sel = queryParams.sel;
		this.queryParams.session = queryParams.session;
		this.queryParams.target = queryParams.target;
		this.queryParams.toggleTarget = queryParams.toggleTarget;
		this.queryParams.targetDepletionMode = queryParams.targetDepletionMode;

		this.adaptiveSensitivity.enable = adaptiveSensitivity.enable;
		this.adaptiveSensitivity.interval = adaptiveSensitivity.interval;
	}

	/**
	 * Class constructor. Initialize object with default values
	 */
	public STUHFL_T_ST25RU3993_Gen2_InventoryCfg() {
		// Default masks hold 16 entries each, all set to the same constant. Anticollision clones
		// them, so these locals are not kept.
		byte[] dft_mask2 = new byte[16];
		byte[] dft_mask1 = new byte[16];
		Arrays.fill(dft_mask2, (byte) 0x23);
		Arrays.fill(dft_mask1, (byte) 0x0F);

		this.option 				= this.new Option(true, false, false);
		// Defaults keep startQ (4) inside the minQ..maxQ range (0..15).
		this.antiCollision 			= this.new Anticollision(true, (byte) 4, (byte) 0, (byte) 15, (byte) 0, dft_mask2, dft_mask1);	
		this.autoTuning 			= this.new AutoTuning(7, 20, STUHFL_E.TUNING_ALGO.FAST, true);
		this.queryParams 			= this.new QueryParams((byte) 0, STUHFL_E.GEN2_SESSION.S0, STUHFL_E.GEN2_TARGET.A, true, false);
		this.adaptiveSensitivity 	= this.new AdaptiveSensitivity(false, 0);
	}

	/**
	 * Builds a bridge snapshot of every setting. Enums are turned into ints by toInt(), so a null
	 * enum field throws here. The mask arrays are passed as they are; this method makes no copy.
	 */
	private BR_ST25RU3993_Gen2_InventoryCfg.Fields __newBrFields() {
		return new BR_ST25RU3993_Gen2_InventoryCfg.Fields(
			this.option.fast, 
			this.option.autoAck,  
			this.option.readTID,  
			this.antiCollision.adaptiveQ,  
			this.antiCollision.startQ,  
			this.antiCollision.minQ,  
			this.antiCollision.maxQ,  
			this.antiCollision.options, 
			this.antiCollision.C2, 
			this.antiCollision.C1, 
			this.autoTuning.interval,   
			this.autoTuning.level,  
			this.autoTuning.algorithm.toInt(), 
			this.autoTuning.falsePositiveDetection,
			this.queryParams.sel, 
			this.queryParams.session.toInt(), 
			this.queryParams.target.toInt(), 
			this.queryParams.toggleTarget,
			this.queryParams.targetDepletionMode,
			this.adaptiveSensitivity.enable, 
			this.adaptiveSensitivity.interval
		);
	}

	/**
	 * Copies bridge values back into the existing inner objects. Ints are mapped to enums with
	 * int2Enum, and masks are cloned so the bridge fields are not aliased.
	 */
	private void __fromBrFields(BR_ST25RU3993_Gen2_InventoryCfg.Fields fields) {
		this.option.fast 			= fields.option_fast;
		this.option.autoAck 		= fields.option_autoAck;
		this.option.readTID 		= fields.option_readTID;

		this.antiCollision.adaptiveQ	= fields.antiCollision_adaptiveQ;
		this.antiCollision.startQ		= fields.antiCollision_startQ;
		this.antiCollision.minQ			= fields.antiCollision_minQ;
		this.antiCollision.maxQ			= fields.antiCollision_maxQ;
		this.antiCollision.options		= fields.antiCollision_options;
		this.antiCollision.C2			= fields.antiCollision_C2.clone();
		this.antiCollision.C1			= fields.antiCollision_C1.clone();

		this.autoTuning.interval		= fields.autoTuning_interval;
		this.autoTuning.level			= fields.autoTuning_level;
		this.autoTuning.algorithm		= STUHFL_E.TUNING_ALGO.int2Enum(fields.autoTuning_algorithm);
		this.autoTuning.falsePositiveDetection = fields.autoTuning_falsePositiveDetection;

		this.queryParams.sel			= fields.queryParams_sel;
		this.queryParams.session		= STUHFL_E.GEN2_SESSION.int2Enum(fields.queryParams_session);
		this.queryParams.target			= STUHFL_E.GEN2_TARGET.int2Enum(fields.queryParams_target);
		this.queryParams.toggleTarget	= fields.queryParams_toggleTarget;
		this.queryParams.targetDepletionMode = fields.queryParams_targetDepletionMode;

		this.adaptiveSensitivity.enable		= fields.adaptiveSensitivity_enable;
		this.adaptiveSensitivity.interval	= fields.adaptiveSensitivity_interval;
	}

	/**
	 * Commit current parameter to reader
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
	public STUHFL_E.RET_CODE commit() {
	    // When not connected, returns IO without calling the bridge.
	    if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;

		return STUHFL_E.RET_CODE.int2Enum(super._Set_Gen2_InventoryCfg(__newBrFields()));
	}

	/**
	 * Fetch current reader parameter
	 * 
	 * @return Return the status of the operation run (see STUHFL_E#RET_CODE)
	 */
	public STUHFL_E.RET_CODE fetch() {
	    if ( !STUHFL.getInstance().isConnected() ) return STUHFL_E.RET_CODE.IO;

		// The bridge call fills a snapshot prefilled with the current values. It is applied only
		// on NONE, so after any failure this object keeps its previous settings.
		BR_ST25RU3993_Gen2_InventoryCfg.Fields fields = __newBrFields();
		STUHFL_E.RET_CODE retcode = STUHFL_E.RET_CODE.int2Enum(super._Get_Gen2_InventoryCfg(fields));

		if (retcode == STUHFL_E.RET_CODE.NONE) {
			__fromBrFields(fields);
		}
		return retcode;
	}

	/**
	 * Returns a string representation of the object. In general, the toString
	 * method returns a string that "textually represents" this object.
	 */
	@Override
	public String toString() {
		return "STUHFL_T_ST25RU3993_Gen2_InventoryCfg [" + option.toString() + ", " + antiCollision.toString()
				+ ", " + autoTuning.toString() + ", " + queryParams.toString() + ", " + adaptiveSensitivity.toString() + "]";
	}
}
