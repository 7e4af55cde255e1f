/*
 * Holds frequency-hopping timing, a maximum and minimum sending time plus a mode, passed to the
 * native _Set_FreqHop and _Get_FreqHop. The no-argument constructor gives zeros. Fields must be
 * created through a BR_ST25RU3993_FreqHop instance, which also takes part in equality.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqHop {
    protected native int _Set_FreqHop(Fields fields);
    protected native int _Get_FreqHop(Fields fields);

    public class Fields {
        /**
         * minSendingTime is not checked against maxSendingTime. Any pair of ints is stored as
         * given.
         */
        public Fields(int maxSendingTime, int minSendingTime, int mode) {
            this.maxSendingTime = maxSendingTime;
            this.minSendingTime = minSendingTime;
            this.mode = mode;
        }
        public Fields() {
            this.maxSendingTime = 0;
            this.minSendingTime = 0;
            this.mode = 0;
        }
        public int maxSendingTime;
        public int minSendingTime;
        public int mode;

        @Override
        public int hashCode() {
            final int prime = 31;
            // All three ints are combined in turn with multiplier 31, after the outer instance's
            // hash.
            int result = 1; result = prime * result + getOuterType().hashCode();
            result = prime * result + maxSendingTime;
            result = prime * result + minSendingTime;
            result = prime * result + mode;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (maxSendingTime != other.maxSendingTime) return false;
            if (minSendingTime != other.minSendingTime) return false;
            if (mode != other.mode) return false;
            return true;
        }
        private BR_ST25RU3993_FreqHop getOuterType() {
            return BR_ST25RU3993_FreqHop.this;
        }
    }
}
