/*
 * Stores one filter byte for a blf and coding pair in an inner Fields object used by a native
 * Gb29768 get and set pair. Equality and hashing cover the owning outer instance by identity plus
 * all three values.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gb29768_RxFilter {
    public class Fields {

        public int blf;
        public int coding;
        public byte value;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + blf;
            result = prime * result + coding;
            // value is a signed byte, so 0x80 contributes -128 to the hash.
            result = prime * result + value;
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
            if (value != other.value)
                return false;
            return true;
        }
        public Fields(int blf, int coding, byte value) {
            this.blf = blf;
            this.coding = coding;
            this.value = value;
        }
        /**
         * Leaves blf, coding and value at 0; the object still needs an outer instance to be
         * created.
         */
        public Fields() {
        }
        private BR_ST25RU3993_Gb29768_RxFilter getEnclosingInstance() {
            return BR_ST25RU3993_Gb29768_RxFilter.this;
        }
    }


    protected native int _Get_Gb29768_RxFilter(Fields gb29768RxFilter);

    /**
     * Accepts the same Fields type as the getter above.
     */
    protected native int _Set_Gb29768_RxFilter(Fields gb29768RxFilter);

}
