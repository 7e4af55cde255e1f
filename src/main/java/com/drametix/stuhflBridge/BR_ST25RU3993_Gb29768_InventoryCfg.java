/*
 * Collects the Gb29768 inventory settings in one inner Fields object that a native get and set
 * pair share. The field-name prefixes group them into auto-tuning, adaptive-sensitivity, query,
 * anti-collision and option values. Fields is a non-static inner class created through an outer
 * instance. Its equals and hashCode include that instance by identity and then every one of the
 * fifteen fields, so any single differing value makes two objects unequal.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gb29768_InventoryCfg {

    public class Fields {

        public int autoTuning_interval;
        /**
         * autoTuning_level is a short here, while the other numeric settings are int.
         */
        public short autoTuning_level;
        public int autoTuning_algorithm;
        public boolean autoTuning_falsePositiveDetection;

        public int adaptiveSensitivity_interval;
        public boolean adaptiveSensitivity_enable;

        /**
         * The query fields are plain ints and flags with no range check in Java; whatever they
         * hold is carried as is.
         */
        public int queryParams_condition;
        public int queryParams_session;
        public int queryParams_target;
        public boolean queryParams_toggleTarget;
        public boolean queryParams_targetDepletionMode;

        public int antiCollision_endThreshold;
        public int antiCollision_ccnThreshold;
        public int antiCollision_cinThreshold;

        public boolean option_readTID;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            // Each boolean adds 1231 when true and 1237 when false, the same constants
            // Boolean.hashCode uses, so flipping one flag changes the hash.
            result = prime * result + (adaptiveSensitivity_enable ? 1231 : 1237);
            result = prime * result + adaptiveSensitivity_interval;
            // Fields are hashed in alphabetical order rather than declaration order; reordering
            // these lines would alter hash values but not equality.
            result = prime * result + antiCollision_ccnThreshold;
            result = prime * result + antiCollision_cinThreshold;
            result = prime * result + antiCollision_endThreshold;
            result = prime * result + autoTuning_algorithm;
            result = prime * result + (autoTuning_falsePositiveDetection ? 1231 : 1237);
            result = prime * result + autoTuning_interval;
            // A negative autoTuning_level, for example -3, widens to int with its sign and adds
            // -3.
            result = prime * result + autoTuning_level;
            result = prime * result + (option_readTID ? 1231 : 1237);
            result = prime * result + queryParams_condition;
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
            // The cast cannot fail, since the getClass test above already rejected any other type.
            Fields other = (Fields) obj;
            // The outer class keeps Object.equals, so this line fails unless both objects were
            // made from the very same outer instance.
            if (!getEnclosingInstance().equals(other.getEnclosingInstance()))
                return false;
            if (adaptiveSensitivity_enable != other.adaptiveSensitivity_enable)
                return false;
            if (adaptiveSensitivity_interval != other.adaptiveSensitivity_interval)
                return false;
            if (antiCollision_ccnThreshold != other.antiCollision_ccnThreshold)
                return false;
            if (antiCollision_cinThreshold != other.antiCollision_cinThreshold)
                return false;
            if (antiCollision_endThreshold != other.antiCollision_endThreshold)
                return false;
            if (autoTuning_algorithm != other.autoTuning_algorithm)
                return false;
            if (autoTuning_falsePositiveDetection != other.autoTuning_falsePositiveDetection)
                return false;
            if (autoTuning_interval != other.autoTuning_interval)
                return false;
            if (autoTuning_level != other.autoTuning_level)
                return false;
            if (option_readTID != other.option_readTID)
                return false;
            if (queryParams_condition != other.queryParams_condition)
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
         * Fifteen positional parameters in declaration order; many are int or boolean, so swapped
         * neighbours such as antiCollision_ccnThreshold and antiCollision_cinThreshold compile
         * silently.
         */
        public Fields(int autoTuning_interval, short autoTuning_level, int autoTuning_algorithm,
                      boolean autoTuning_falsePositiveDetection, int adaptiveSensitivity_interval,
                      boolean adaptiveSensitivity_enable, int queryParams_condition, int queryParams_session,
                      int queryParams_target, boolean queryParams_toggleTarget, boolean queryParams_targetDepletionMode,
                      int antiCollision_endThreshold, int antiCollision_ccnThreshold, int antiCollision_cinThreshold,
                      boolean option_readTID) {
            this.autoTuning_interval = autoTuning_interval;
            this.autoTuning_level = autoTuning_level;
            this.autoTuning_algorithm = autoTuning_algorithm;
            this.autoTuning_falsePositiveDetection = autoTuning_falsePositiveDetection;
            this.adaptiveSensitivity_interval = adaptiveSensitivity_interval;
            this.adaptiveSensitivity_enable = adaptiveSensitivity_enable;
            this.queryParams_condition = queryParams_condition;
            this.queryParams_session = queryParams_session;
            this.queryParams_target = queryParams_target;
            this.queryParams_toggleTarget = queryParams_toggleTarget;
            this.queryParams_targetDepletionMode = queryParams_targetDepletionMode;
            this.antiCollision_endThreshold = antiCollision_endThreshold;
            this.antiCollision_ccnThreshold = antiCollision_ccnThreshold;
            this.antiCollision_cinThreshold = antiCollision_cinThreshold;
            this.option_readTID = option_readTID;
        }
        /**
         * Leaves every number at 0 and every flag false until assigned.
         */
        public Fields() {
        }
        private BR_ST25RU3993_Gb29768_InventoryCfg getEnclosingInstance() {
            return BR_ST25RU3993_Gb29768_InventoryCfg.this;
        }
    }


    /**
     * Native with no Java body; it fails with UnsatisfiedLinkError if no loaded library supplies
     * it.
     */
    protected native int _Get_Gb29768_Inventory_Cfg(Fields gb29768InventoryCfg);

    /**
     * Setter counterpart taking the same Fields type, so an object used with the getter can be
     * edited and passed here.
     */
    protected native int _Set_Gb29768_Inventory_Cfg(Fields gb29768InventoryCfg);

}
