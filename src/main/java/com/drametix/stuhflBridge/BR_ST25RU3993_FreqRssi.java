package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqRssi {

    public class Fields {


        public long frequency;


        /**
         * RSSI log value of the In-Phase(I) component
         */
        public short rssiLogI;

        /**
         * RSSI log value of the Quadrature-Phase(Q) component
         */
        public short rssiLogQ;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + (int) (frequency ^ (frequency >>> 32));
            // A short such as rssiLogI = -5 widens with its sign and adds -5; overflow of the
            // running sum wraps silently, which is harmless for a hash.
            result = prime * result + rssiLogI;
            result = prime * result + rssiLogQ;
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
            if (!getEnclosingInstance().equals(other.getEnclosingInstance()))
                return false;
            if (frequency != other.frequency)
                return false;
            if (rssiLogI != other.rssiLogI)
                return false;
            if (rssiLogQ != other.rssiLogQ)
                return false;
            return true;
        }
        public Fields(long frequency, short rssiLogI, short rssiLogQ) {
            this.frequency = frequency;
            this.rssiLogI = rssiLogI;
            this.rssiLogQ = rssiLogQ;
        }
        public Fields() {
        }
        private BR_ST25RU3993_FreqRssi getEnclosingInstance() {
            return BR_ST25RU3993_FreqRssi.this;
        }
    }

    /**
     * Native with no Java body, so its behavior and the meaning of the int it returns live in the
     * loaded library.
     */
    protected native int _Get_FreqRSSI(Fields freqRssi);

}
