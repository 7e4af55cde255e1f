/*
 * Defines the callback contract of an inventory run, together with the two holder types the
 * callbacks receive. Cycle is called for each finished cycle, and its return value decides whether
 * the run goes on. Finished delivers the final statistics and tags. Each holder keeps only a few
 * of the values the bridge passes and drops the rest, so adding a field means changing both the
 * field list and the constructor that fills it.
 */
package com.drametix.stuhflBridge;

import java.util.List;

/**
 * Receives the results of an inventory run. Cycle gets the tags of each finished cycle and stops
 * the run by returning false; Finished gets the last tags when the run ends.
 */
public interface IRunnerListener {
    /**
     * Returning true asks for another cycle. The list holds only the tags of that cycle.
     */
    boolean Cycle(STUHFL_T_InventoryStatistics statistics, List<STUHFL_T_InventoryTag> tagList);

    void Finished(STUHFL_T_InventoryStatistics statistics, List<STUHFL_T_InventoryTag> tagList);

    /**
     * Statistics of an inventory run. The bridge passes sixteen values; the fields keep the
     * second (round count), the third (tag count), the sixth (Q) and the seventh (frequency).
     */
    class STUHFL_T_InventoryStatistics {
        /**
         * roundCnt and frequency are long, tagCnt and Q short, matching the types of the bridge
         * arguments they come from.
         */
        public long roundCnt;
        public short tagCnt;
        public short Q;
        public long frequency;

        /**
         * Every field starts at 0.
         */
        public STUHFL_T_InventoryStatistics() {
            this.roundCnt = 0;
            this.tagCnt = 0;
            this.Q = 0;
            this.frequency = 0;
        }

        /**
         * Copies field by field. A null other throws NullPointerException.
         */
        public STUHFL_T_InventoryStatistics(STUHFL_T_InventoryStatistics other) {
            this.roundCnt = other.roundCnt;
            this.tagCnt = other.tagCnt;
            this.Q = other.Q;
            this.frequency = other.frequency;
        }

        /**
         * Only the 2nd, 3rd, 6th and 7th arguments are stored; v1, v4, v5 and v8 to v16 are
         * ignored. For example, arguments (0, 5, 12, 0, 0, 4, 866000, ...) give roundCnt 5, tagCnt
         * 12, Q 4 and frequency 866000.
         */
        public STUHFL_T_InventoryStatistics(
            long v1,
            long roundCnt,
            short tagCnt,
            short v4,
            byte v5,
            short Q,
            long frequency,
            int v8,
            long v9,
            long v10,
            long v11,
            long v12,
            long v13,
            long v14,
            long v15,
            long v16)
        {
            this.roundCnt = roundCnt;
            this.tagCnt = tagCnt;
            this.Q = Q;
            this.frequency = frequency;
        }
    }

    /**
     * One tag of an inventory run. The bridge passes eleven values; the fields keep the antenna,
     * the two RSSI values that follow it, and the EPC, PC and TID arrays.
     */
    class STUHFL_T_InventoryTag {
        public short antenna;
        public short rssiLogI;
        public short rssiLogQ;
        public byte[] epc;
        public byte[] pc;
        public byte[] tid;

        /**
         * Stores arguments 2 to 4, 8, 9 and 11; v1, v5, v6, v7 and v10 are dropped. The arrays are
         * kept by reference, so later changes to them show through this tag.
         */
        public STUHFL_T_InventoryTag(
            long v1,
            short antenna,
            short rssiLogI,
            short rssiLogQ,
            short v5,
            byte v6,
            byte v7,
            byte[] epc,
            byte[] pc,
            byte[] v10,
            byte[] tid)
        {
            this.antenna = antenna;
            this.rssiLogI = rssiLogI;
            this.rssiLogQ = rssiLogQ;
            this.epc = epc;
            this.pc = pc;
            this.tid = tid;
        }
    }
}
