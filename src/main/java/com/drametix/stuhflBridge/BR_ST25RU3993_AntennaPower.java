/*
 * Holds antenna power settings, a mode, a timeout and a frequency, which the native
 * _Set_AntennaPower and _Get_AntennaPower calls take as one object. The no-argument constructor
 * gives all zeros. Fields must be built through a BR_ST25RU3993_AntennaPower instance, which also
 * takes part in equals and hashCode.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_AntennaPower {
    protected native int _Set_AntennaPower(Fields fields);
    protected native int _Get_AntennaPower(Fields fields);

    public class Fields {
        /**
         * No range checks are done. Values go to native code as given.
         */
        public Fields(int mode, int timeout, long frequency) {
            this.mode = mode;
            this.timeout = timeout;
            this.frequency = frequency;
        }
        public Fields() {
            this.mode = 0;
            this.timeout = 0;
            this.frequency = 0;
        }
        public int mode;
        public int timeout;
        public long frequency;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // frequency is a long, so its two 32-bit halves are XOR-ed: 0x300000001 gives 3 ^ 1 =
            // 2.
            result = prime * result + (int) (frequency ^ (frequency >>> 32));
            result = prime * result + mode;
            result = prime * result + timeout;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (frequency != other.frequency) return false;
            if (mode != other.mode) return false;
            if (timeout != other.timeout) return false;
            return true;
        }
        private BR_ST25RU3993_AntennaPower getOuterType() {
            return BR_ST25RU3993_AntennaPower.this;
        }
    }
}
