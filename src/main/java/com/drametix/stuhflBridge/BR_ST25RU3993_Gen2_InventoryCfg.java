/*
 * Holds the Gen2 inventory settings in an inner Fields object handed to a native get and set pair:
 * option flags, anti-collision Q values with two byte arrays, auto-tuning, query parameters and
 * adaptive sensitivity. Fields is a non-static inner class created through an outer instance. Its
 * equals and hashCode include that instance by identity before all twenty-one fields. The two
 * arrays are the only reference-typed fields; they are compared by content, and the full
 * constructor copies them so later edits to the caller's arrays do not reach this object.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_ST25RU3993_Gen2_InventoryCfg {

    public class Fields {
        //option
        public boolean option_fast;
        public boolean option_autoAck;
        public boolean option_readTID;

        //anti_Collision_Config
        public boolean antiCollision_adaptiveQ;
        /**
         * startQ, minQ and maxQ are signed bytes with no range or ordering check here; nothing in
         * Java keeps minQ <= startQ <= maxQ.
         */
        public byte antiCollision_startQ;
        public byte antiCollision_minQ;
        public byte antiCollision_maxQ;
        public byte antiCollision_options;
        /**
         * Public and mutable, so assigning an array directly after construction stores that very
         * array without the copy the constructor makes.
         */
        public byte[] antiCollision_C2;
        public byte[] antiCollision_C1;


        public int autoTuning_interval;
        /**
         * autoTuning_level is int here but short in the Gb29768 inventory settings.
         */
        public int autoTuning_level;
        public int autoTuning_algorithm;        ///< Algoritm to be used for auto tuning.
        public boolean autoTuning_falsePositiveDetection;


        /**
         * queryParams_sel is a byte while the other query numbers are int.
         */
        public byte queryParams_sel;
        public int queryParams_session;         ///< Session Number
        public int queryParams_target;          ///< defines the state as inventoried/not inventoried
        public boolean queryParams_toggleTarget;         ///<  1 - toggle the Session, 0 - don't toggle
        public boolean queryParams_targetDepletionMode;  /// < To select target depletion mode
        public boolean adaptiveSensitivity_enable;               ///< Enable or disable adaptive sensitivity
        public int adaptiveSensitivity_interval;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The outer class does not override hashCode, so this term is the owner's identity
            // hash and differs between outer instances holding identical settings.
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + (adaptiveSensitivity_enable ? 1231 : 1237);
            result = prime * result + adaptiveSensitivity_interval;
            // Arrays.hashCode hashes content and returns 0 for a null array, so objects from the
            // no-argument constructor, whose arrays stay null, hash without error.
            result = prime * result + Arrays.hashCode(antiCollision_C1);
            result = prime * result + Arrays.hashCode(antiCollision_C2);
            result = prime * result + (antiCollision_adaptiveQ ? 1231 : 1237);
            // Byte fields widen with their sign: antiCollision_maxQ = -1 adds -1.
            result = prime * result + antiCollision_maxQ;
            result = prime * result + antiCollision_minQ;
            result = prime * result + antiCollision_options;
            result = prime * result + antiCollision_startQ;
            result = prime * result + autoTuning_algorithm;
            result = prime * result + (autoTuning_falsePositiveDetection ? 1231 : 1237);
            result = prime * result + autoTuning_interval;
            result = prime * result + autoTuning_level;
            result = prime * result + (option_autoAck ? 1231 : 1237);
            result = prime * result + (option_fast ? 1231 : 1237);
            result = prime * result + (option_readTID ? 1231 : 1237);
            result = prime * result + queryParams_sel;
            result = prime * result + queryParams_session;
            result = prime * result + queryParams_target;
            result = prime * result + (queryParams_targetDepletionMode ? 1231 : 1237);
            result = prime * result + (queryParams_toggleTarget ? 1231 : 1237);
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
            // Fails for two Fields from different outer instances, because the outer class keeps
            // Object's identity equals.
            if (!getEnclosingInstance().equals(other.getEnclosingInstance()))
                return false;
            if (adaptiveSensitivity_enable != other.adaptiveSensitivity_enable)
                return false;
            if (adaptiveSensitivity_interval != other.adaptiveSensitivity_interval)
                return false;
            // Arrays.equals compares length and each element, and treats two null arrays as equal
            // but null and an empty array as different.
            if (!Arrays.equals(antiCollision_C1, other.antiCollision_C1))
                return false;
            if (!Arrays.equals(antiCollision_C2, other.antiCollision_C2))
                return false;
            if (antiCollision_adaptiveQ != other.antiCollision_adaptiveQ)
                return false;
            if (antiCollision_maxQ != other.antiCollision_maxQ)
                return false;
            if (antiCollision_minQ != other.antiCollision_minQ)
                return false;
            if (antiCollision_options != other.antiCollision_options)
                return false;
            if (antiCollision_startQ != other.antiCollision_startQ)
                return false;
            if (autoTuning_algorithm != other.autoTuning_algorithm)
                return false;
            if (autoTuning_falsePositiveDetection != other.autoTuning_falsePositiveDetection)
                return false;
            if (autoTuning_interval != other.autoTuning_interval)
                return false;
            if (autoTuning_level != other.autoTuning_level)
                return false;
            if (option_autoAck != other.option_autoAck)
                return false;
            if (option_fast != other.option_fast)
                return false;
            if (option_readTID != other.option_readTID)
                return false;
            if (queryParams_sel != other.queryParams_sel)
                return false;
            if (queryParams_session != other.queryParams_session)
                return false;
            if (queryParams_target != other.queryParams_target)
                return false;
            if (queryParams_targetDepletionMode != other.queryParams_targetDepletionMode)
                return false;
            if (queryParams_toggleTarget != other.queryParams_toggleTarget)
                return false;
            return true;
        }
        /**
         * Twenty-one positional parameters; antiCollision_C2 comes before antiCollision_C1, and
         * neighbouring ints or booleans can be swapped without a compile error.
         */
        public Fields(boolean option_fast, boolean option_autoAck, boolean option_readTID,
                      boolean antiCollision_adaptiveQ, byte antiCollision_startQ, byte antiCollision_minQ,
                      byte antiCollision_maxQ, byte antiCollision_options, byte[] antiCollision_C2,
                      byte[] antiCollision_C1,int autoTuning_interval, int autoTuning_level,
                      int autoTuning_algorithm, boolean autoTuning_falsePositiveDetection, byte queryParams_sel,
                      int queryParams_session, int queryParams_target, boolean queryParams_toggleTarget,
                      boolean queryParams_targetDepletionMode, boolean adaptiveSensitivity_enable,
                      int adaptiveSensitivity_interval) {
            this.option_fast = option_fast;
            this.option_autoAck = option_autoAck;
            this.option_readTID = option_readTID;
            this.antiCollision_adaptiveQ = antiCollision_adaptiveQ;
            this.antiCollision_startQ = antiCollision_startQ;
            this.antiCollision_minQ = antiCollision_minQ;
            this.antiCollision_maxQ = antiCollision_maxQ;
            this.antiCollision_options = antiCollision_options;
            // clone() copies the array, so later writes to the caller's array leave this object
            // unchanged; a null argument throws NullPointerException here and no object is built.
            this.antiCollision_C2 = antiCollision_C2.clone();
            this.antiCollision_C1 = antiCollision_C1.clone();
            this.autoTuning_interval = autoTuning_interval;
            this.autoTuning_level = autoTuning_level;
            this.autoTuning_algorithm = autoTuning_algorithm;
            this.autoTuning_falsePositiveDetection = autoTuning_falsePositiveDetection;
            this.queryParams_sel = queryParams_sel;
            this.queryParams_session = queryParams_session;
            this.queryParams_target = queryParams_target;
            this.queryParams_toggleTarget = queryParams_toggleTarget;
            this.queryParams_targetDepletionMode = queryParams_targetDepletionMode;
            this.adaptiveSensitivity_enable = adaptiveSensitivity_enable;
            this.adaptiveSensitivity_interval = adaptiveSensitivity_interval;
        }
        /**
         * Leaves both arrays null and all numbers and flags at 0 or false; hashCode and equals
         * still work on such an object.
         */
        public Fields() {
        }
        private BR_ST25RU3993_Gen2_InventoryCfg getEnclosingInstance() {
            return BR_ST25RU3993_Gen2_InventoryCfg.this;
        }
    }

    /**
     * Native with no Java body; it needs a loaded library supplying it, or the call throws
     * UnsatisfiedLinkError.
     */
    protected native int _Get_Gen2_InventoryCfg(Fields gen2InventoryCfg);

    /**
     * Takes the same Fields type as the getter above.
     */
    protected native int _Set_Gen2_InventoryCfg(Fields gen2InventoryCfg);

}
