/*
 * Groups the Gen2 high-pass and low-pass filter bytes for one blf and coding pair in an inner
 * Fields object shared by a native get and set pair. Fields is created through an outer instance,
 * and its equality counts that instance by identity. Equal values from different outer objects
 * therefore do not match.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gen2_FilterCalibration {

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
            // Signed bytes widen with their sign, so highPass = 0xF0 adds -16 rather than 240.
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
         * blf and coding are both int, so passing them in swapped order compiles without warning.
         */
        public Fields(int blf, int coding, byte highPass, byte lowPass) {
            this.blf = blf;
            this.coding = coding;
            this.highPass = highPass;
            this.lowPass = lowPass;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gen2_FilterCalibration getEnclosingInstance() {
            return BR_ST25RU3993_Gen2_FilterCalibration.this;
        }
    }


    protected native int _Get_Gen2_FilterCalibration(Fields gen2FilterCalibration);

    /**
     * Same Fields type as the getter.
     */
    protected native int _Set_Gen2_FilterCalibration(Fields gen2FilterCalibration);

}
