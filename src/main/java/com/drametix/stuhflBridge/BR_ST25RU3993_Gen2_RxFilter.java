/*
 * Stores one Gen2 filter byte for a blf and coding pair in an inner Fields object passed to a
 * native get and set pair. Fields is created through an outer instance, whose identity is part of
 * equals and hashCode.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gen2_RxFilter {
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
            // value is a signed byte: 0xFE contributes -2, not 254.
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
        /**
         * blf and coding are both int, so a swapped call compiles without warning.
         */
        public Fields(int blf, int coding, byte value) {
            this.blf = blf;
            this.coding = coding;
            this.value = value;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gen2_RxFilter getEnclosingInstance() {
            return BR_ST25RU3993_Gen2_RxFilter.this;
        }
    }


    /**
     * Native with no Java body; without a loaded implementing library the call throws
     * UnsatisfiedLinkError.
     */
    protected native int _Get_Gen2_RxFilter(Fields gen2RxFilter);

    protected native int _Set_Gen2_RxFilter(Fields gen2RxFilter);

}
