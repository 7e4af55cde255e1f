/*
 * Groups the high-pass and low-pass filter bytes for one blf and coding pair in an inner Fields
 * object. A native get and set pair both use this same type. Fields must be created from an outer
 * instance, and equality and hashing include that instance by identity.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gb29768_FilterCalibration {

    public class Fields {

        public int blf;
        public int coding;
        public byte highPass;
        public byte lowPass;
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + blf;
            result = prime * result + coding;
            // highPass and lowPass are signed bytes, so a value of 0xFF enters the hash as -1, not
            // 255.
            result = prime * result + highPass;
            result = prime * result + lowPass;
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
            if (highPass != other.highPass)
                return false;
            if (lowPass != other.lowPass)
                return false;
            return true;
        }
        /**
         * Parameters follow declaration order; blf and coding are both int, so swapped arguments
         * compile without warning.
         */
        public Fields(int blf, int coding, byte highPass, byte lowPass) {
            this.blf = blf;
            this.coding = coding;
            this.highPass = highPass;
            this.lowPass = lowPass;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gb29768_FilterCalibration getEnclosingInstance() {
            return BR_ST25RU3993_Gb29768_FilterCalibration.this;
        }
    }


    protected native int _Get_Gb29768_FilterCalibration(Fields gb29768FilterCalibration);

    /**
     * Takes the same Fields type as the getter, so an object used with one can be passed to the
     * other.
     */
    protected native int _Set_Gb29768_FilterCalibration(Fields gb29768FilterCalibration);

}
