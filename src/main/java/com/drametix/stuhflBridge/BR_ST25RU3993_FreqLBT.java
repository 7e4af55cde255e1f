/*
 * Holds listen-before-talk settings, listening time, idle time, an RSSI threshold and a skip flag,
 * exchanged with native code through _Set_FreqLBT and _Get_FreqLBT. The no-argument constructor
 * gives zeros and false. Fields is an inner class, so its BR_ST25RU3993_FreqLBT instance must
 * exist first and counts in equality.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqLBT {
    protected native int _Set_FreqLBT(Fields fields);
    protected native int _Get_FreqLBT(Fields fields);

    public class Fields {
        /**
         * No validation is done. A negative threshold short is stored as is.
         */
        public Fields(int listeningTime, int idleTime, short rssiLogThreshold, boolean skipLBTcheck) {
            this.listeningTime = listeningTime;
            this.idleTime = idleTime;
            this.rssiLogThreshold = rssiLogThreshold;
            this.skipLBTcheck = skipLBTcheck;
        }
        public Fields() {
            this.listeningTime = 0;
            this.idleTime = 0;
            this.rssiLogThreshold = 0;
            this.skipLBTcheck = false;
        }
        public int listeningTime;
        public int idleTime;
        public short rssiLogThreshold;
        public boolean skipLBTcheck;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            result = prime * result + idleTime;
            result = prime * result + listeningTime;
            // The short is widened with its sign, so a threshold of -5 adds -5 to the running
            // hash.
            result = prime * result + rssiLogThreshold;
            // The skip flag adds 1231 for true and 1237 for false, as Boolean.hashCode does.
            result = prime * result + (skipLBTcheck ? 1231 : 1237);
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (idleTime != other.idleTime) return false;
            if (listeningTime != other.listeningTime) return false;
            if (rssiLogThreshold != other.rssiLogThreshold) return false;
            if (skipLBTcheck != other.skipLBTcheck) return false;
            return true;
        }
        private BR_ST25RU3993_FreqLBT getOuterType() {
            return BR_ST25RU3993_FreqLBT.this;
        }
    }
}
