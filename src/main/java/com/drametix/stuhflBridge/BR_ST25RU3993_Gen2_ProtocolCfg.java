/*
 * Holds four Gen2 protocol parameters, tari, blf, coding and trext, as ints in an inner Fields
 * object shared by a native get and set pair. Fields is created through an outer instance.
 * Equality requires that same instance plus four matching values.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gen2_ProtocolCfg {
    public class Fields {
        public int tari;
        public int blf;
        public int coding;
        public int trext;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            // Fields are hashed alphabetically, so tari comes third here though it is declared
            // first.
            result = prime * result + blf;
            result = prime * result + coding;
            result = prime * result + tari;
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
            if (tari != other.tari)
                return false;
            if (trext != other.trext)
                return false;
            return true;
        }
        /**
         * Parameter order is tari, blf, coding, trext, not the trext-first order of the Gb29768
         * counterpart; all are int, so a misordered call compiles.
         */
        public Fields(int tari, int blf, int coding, int trext) {
            this.tari = tari;
            this.blf = blf;
            this.coding = coding;
            this.trext = trext;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gen2_ProtocolCfg getEnclosingInstance() {
            return BR_ST25RU3993_Gen2_ProtocolCfg.this;
        }
    }


    protected native int _Get_Gen2_ProtocolCfg(Fields gen2ProtocolCfg);

    /**
     * Same Fields type as the getter.
     */
    protected native int _Set_Gen2_ProtocolCfg(Fields gen2ProtocolCfg);
}
