/*
 * Bridges a Gb29768 inventory between native code and a Java listener. A Fields object holds the
 * run settings and the listener; native code calls back into it with _newStatistics and
 * _tagListAdd to collect results and with _cycle or _finished to hand them over. The results live
 * in two fields of the outer object, so every Fields built from the same bridge instance shares
 * one statistics object and one tag list. A Fields must be constructed before callbacks arrive,
 * since its constructor creates that list.
 */
package com.drametix.stuhflBridge;

import java.util.ArrayList;
import java.util.List;

public class BR_Gb29768_Inventory {
	
	/** Part of the implementation for Gb29768 inventory.*/
	public class Fields{
		public int rssiMode;
		public long roundCnt;
		public int inventoryDelay;
		public int reportOptions;
		public int tagListSizeMax;
		public IRunnerListener listener;

		//constructor
		public Fields(int rssiMode,
				long roundCnt,
				int inventoryDelay,
				int reportOptions,
				IRunnerListener listener,
				int tagListSizeMax) {
			super();
			this.rssiMode = rssiMode;
			this.roundCnt = roundCnt;
			this.inventoryDelay = inventoryDelay;
			this.reportOptions = reportOptions;
			this.tagListSizeMax = tagListSizeMax;
			this.listener = listener;
			// Constructing Fields replaces the shared results, discarding any left from an earlier
			// run on the same bridge object.
			_statistics=new IRunnerListener.STUHFL_T_InventoryStatistics();
			_tagList=new ArrayList<IRunnerListener.STUHFL_T_InventoryTag>();
		}

		//call from bridge
		public void _newStatistics(
				long numMilliSeconds,
				long numInventories,
				short estimatedNumberOfDistinctEpcs,
				short estimatedNumberOfShownDistinctEpcs,
				byte loop,
				short antennaPortNumber,
				long frequencykHz,
				int temperatureC,
				long dataIn,
				long dataOut,
				long setSelectIn,
				long setSelectOut,
				long inventoryTilAppInstruction,
				long invTilInvStopTxFinishInstructionReception,
				long invTilTagReport,
				long invTilOneTagReport) {
			// Each report replaces the previous statistics object rather than merging into it.
			_statistics=new IRunnerListener.STUHFL_T_InventoryStatistics(numMilliSeconds,
					numInventories,
					estimatedNumberOfDistinctEpcs,
					estimatedNumberOfShownDistinctEpcs,
					loop,
					antennaPortNumber,
					frequencykHz,
					temperatureC,
					dataIn,
					dataOut,
					setSelectIn,
					setSelectOut,
					inventoryTilAppInstruction,
					invTilInvStopTxFinishInstructionReception,
					invTilTagReport,
					invTilOneTagReport);
		}
		
		//call from bridge
		public void _tagListAdd(
				long timestampMicro,
				short rssi,
				short backscatterLinkFrequency,
				short rssiIfft,
				short userRange,
				byte fastId,
				byte accuQuitAdr,
				byte[] epc,
				byte[] pc,
				byte[] passwd,
				byte[] tid) {
			// The list is null only before any Fields was built, since the constructor always
			// creates it.
			if(_tagList!=null){
				_tagList.add(new IRunnerListener.STUHFL_T_InventoryTag(timestampMicro,
						rssi,
						backscatterLinkFrequency,
						rssiIfft,
						userRange,
						fastId,
						accuQuitAdr,
						epc,
						pc,
						passwd,
						tid));				
			}
		}
		
		//call from bridge
		public void _cycle() {
			if(listener!=null){
				// The listener receives copies, so clearing the list below does not change what it
				// was given; a false return from Cycle calls _RunnerStop.
				boolean b=listener.Cycle(new IRunnerListener.STUHFL_T_InventoryStatistics(_statistics),new ArrayList<IRunnerListener.STUHFL_T_InventoryTag>(_tagList));
				if(!b){
					_RunnerStop();
				}
				// Clearing after each cycle makes each callback report only the tags added since
				// the previous one; with no listener the list is kept and keeps growing.
				_tagList.clear();
			}
		}
		
		//call from bridge
		public void _finished() {
			if(listener!=null){
				// Finished is handed copies of the tags added since the last cycle.
				listener.Finished(new IRunnerListener.STUHFL_T_InventoryStatistics(_statistics),new ArrayList<IRunnerListener.STUHFL_T_InventoryTag>(_tagList));
				_tagList.clear();
			}
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Hash and equality cover the outer object and the settings, but not the shared
			// results, so collected tags do not change them.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + inventoryDelay;
			result = prime * result + ((listener == null) ? 0 : listener.hashCode());
			result = prime * result + reportOptions;
			result = prime * result + (int) (roundCnt ^ (roundCnt >>> 32));
			result = prime * result + rssiMode;
			result = prime * result + tagListSizeMax;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Fields other = (Fields) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (inventoryDelay != other.inventoryDelay)
				return false;
			if (listener == null) {
				if (other.listener != null)
					return false;
			} else if (!listener.equals(other.listener))
				return false;
			if (reportOptions != other.reportOptions)
				return false;
			if (roundCnt != other.roundCnt)
				return false;
			if (rssiMode != other.rssiMode)
				return false;
			if (tagListSizeMax != other.tagListSizeMax)
				return false;
			return true;
		}

		private BR_Gb29768_Inventory getOuterType() {
			return BR_Gb29768_Inventory.this;
		}
		
	}
	
	/* The results. */
	private IRunnerListener.STUHFL_T_InventoryStatistics _statistics=null;
	private List<IRunnerListener.STUHFL_T_InventoryTag> _tagList=null;

	/**
	 * _Exec and _RunnerStart both take the settings object whose callbacks native code uses;
	 * _RunnerStop is also called from _cycle when the listener returns false.
	 */
	protected native int _Exec(Fields fields);
	protected native int _RunnerStart(Fields fields);
	protected native int _RunnerStop();

}
