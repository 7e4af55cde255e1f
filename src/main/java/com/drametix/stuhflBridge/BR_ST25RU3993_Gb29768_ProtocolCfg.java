/*
 * Holds four Gb29768 protocol parameters, trext, blf, coding and tc, as ints in an inner Fields
 * object shared by a native get and set pair. Fields is created through an outer instance. It
 * compares equal only to Fields of that same instance that hold the same four values.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gb29768_ProtocolCfg {

    public class Fields {
        public int trext;
        public int blf;
        public int coding;
        public int tc;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            // Hashing runs blf, coding, tc, trext, alphabetical rather than in declaration order.
            result = prime * result + blf;
            result = prime * result + coding;
            result = prime * result + tc;
            result = prime * result + trext;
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
            if (blf != other.blf)
                return false;
            if (coding != other.coding)
                return false;
            if (tc != other.tc)
                return false;
            if (trext != other.trext)
                return false;
            return true;
        }
        /**
         * Parameter order is trext, blf, coding, tc, which differs from the tari-first order of
         * the Gen2 counterpart; all are int, so a misordered call still compiles.
         */
        public Fields(int trext, int blf, int coding, int tc) {
            this.trext = trext;
            this.blf = blf;
            this.coding = coding;
            this.tc = tc;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gb29768_ProtocolCfg getEnclosingInstance() {
            return BR_ST25RU3993_Gb29768_ProtocolCfg.this;
        }
    }


    protected native int _Get_Gb29768_Protocol_Cfg(Fields gb29768ProtocolCfg);

    protected native int _Set_Gb29768_Protocol_Cfg(Fields gb29768ProtocolCfg);

}
