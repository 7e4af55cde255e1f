/*
 * Carries one Gen2 inventory run between Java and the native _Exec and _RunnerStart calls, which
 * take a Fields holding the run settings and the listener. Fields also exposes callbacks:
 * _newStatistics replaces the statistics, _tagListAdd appends a tag, and _cycle and _finished pass
 * copies of both to the listener. The outer _statistics and _tagList are shared by every Fields
 * built on the same BR_Gen2_Inventory instance. Constructing a Fields resets both, so it must come
 * before a run begins. After each cycle or finish callback with a listener set, the tag list is
 * emptied, so each callback reports only the tags added since the previous one.
 */
package com.drametix.stuhflBridge;

import com.drametix.stuhflBridge.IRunnerListener.STUHFL_T_InventoryStatistics;
import com.drametix.stuhflBridge.IRunnerListener.STUHFL_T_InventoryTag;

import java.util.ArrayList;
import java.util.List;

public class BR_Gen2_Inventory {
    protected native int _Exec(Fields fields);
    protected native int _RunnerStart(Fields fields);
    protected native int _RunnerStop();

    /**
     * Null until the first Fields is built. After that, each Fields constructor sets a fresh empty
     * object and _newStatistics swaps in a new one, so the last call of either one wins.
     */
    private STUHFL_T_InventoryStatistics _statistics = null;
    /**
     * Null until the first Fields is built, then a fresh empty list per constructor. Tags
     * accumulate here between _cycle or _finished calls.
     */
    private List<STUHFL_T_InventoryTag> _tagList = null;

    public class Fields {
        public Fields(
            int rssiMode,
            long roundCnt,
            int inventoryDelay,
            int reportOptions,
            IRunnerListener listener,
            int tagListSizeMax)
        {
            this.rssiMode = rssiMode;
            this.roundCnt = roundCnt;
            this.inventoryDelay = inventoryDelay;
            this.reportOptions = reportOptions;
            this.tagListSizeMax = tagListSizeMax;
            this.listener = listener;

            // Resetting outer state here means a second Fields on the same outer object drops
            // whatever statistics and tags the first one had gathered.
            _statistics = new STUHFL_T_InventoryStatistics();
            _tagList = new ArrayList<STUHFL_T_InventoryTag>();
        }

        public int rssiMode;
        public long roundCnt;
        public int inventoryDelay;
        public int reportOptions;
        /**
         * In this class it is only stored, hashed and compared. _tagListAdd appends without
         * checking it against the list size.
         */
        public int tagListSizeMax;
        public IRunnerListener listener;

        public void _newStatistics(
            long antenna,
            long cycleTime,
            short time,
            short rounds,
            byte temperature,
            short data,
            long    powerConsumption,
            int powerCycles,
            long errorCntRsp,
            long framsent,
            long noResponseCnt,
            long errorCntCrc,
            long recvframes,
            long ave_rssi,
            long ave_frq ,
            long fal)
            {
                // The shared reference is replaced, not updated in place, and the next _cycle or
                // _finished builds the listener's statistics object from this one.
                _statistics = new STUHFL_T_InventoryStatistics(antenna, cycleTime, time, rounds,
                    temperature, data, powerConsumption, powerCycles, errorCntRsp,
                    framsent, noResponseCnt, errorCntCrc, recvframes ,ave_rssi,ave_frq,fal);

            }

        // Add tag to current mini inventory
        public void _tagListAdd(
            long time,
            short antenna,      // index of antenna
            short rssi,         // RSSI value
            short txPower,      // TX power
            short frequency,    // frequency parameter of the antenna
            byte pc1,           // PC word (part 1)
            byte pc2,           // PC word (part 2)
            byte[] epc,         // EPC array
            byte[] port0,       // port0 data
            byte[] port2,       // port2 data
            byte[] temp         // temperature
            )
        {
            if (_tagList != null) {
                _tagList.add(new STUHFL_T_InventoryTag(time, antenna, rssi, txPower, frequency, pc1, pc2,epc,port0,port2,temp));
            }
        }

        // Called on new inventory cycle was completed
        public void _cycle() {
            // With no listener nothing is reported and the list is not cleared, so tags keep
            // piling up across cycles.
            if (listener != null) {
                // The listener gets a new ArrayList holding the same tag objects, so the clear
                // below does not empty what it received. A false return calls _RunnerStop, but the
                // list is cleared either way.
                if (!listener.Cycle(
                    new STUHFL_T_InventoryStatistics(_statistics),
                    new ArrayList<STUHFL_T_InventoryTag>(_tagList))
                )
                    _RunnerStop();
                _tagList.clear();
            }
        }

        // Called on inventory was finished
        public void _finished() {
            // The listener's return value is ignored here, and the list is cleared afterwards as
            // in _cycle.
            if (listener != null) {
                listener.Finished(
                    new STUHFL_T_InventoryStatistics(_statistics),
                    new ArrayList<STUHFL_T_InventoryTag>(_tagList)
                );
                _tagList.clear();
            }
        }

        /**
         * Only the settings and the outer instance feed the hash, not the statistics or tags.
         * roundCnt is folded by XOR-ing its high and low 32 bits: 0x100000001 gives 1 ^ 1 = 0.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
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
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            // BR_Gen2_Inventory declares no equals, so this is identity. Fields from two different
            // outer objects are never equal, even with identical settings.
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (inventoryDelay != other.inventoryDelay) return false;
            if (listener == null) {
                if (other.listener != null) return false;
            }
            else if (!listener.equals(other.listener)) return false;
            if (reportOptions != other.reportOptions) return false;
            if (roundCnt != other.roundCnt) return false;
            if (rssiMode != other.rssiMode) return false;
            if (tagListSizeMax != other.tagListSizeMax) return false;
            return true;
        }

        private BR_Gen2_Inventory getOuterType() {
            return BR_Gen2_Inventory.this;
        }

    }
}
