package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqReflectedPowerInfo {

    public class Fields {
        public long frequency;
        public boolean applyTunerSetting;           ///< Apply the tuner setting along with frequency or not

        /**
         * Hex Value of reflected power In-Phase(I) component
         */
        public short reflectedI;

        /**
         * Hex Value of reflected power Quadrature-Phase(Q) component
         */
        public short reflectedQ;


        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + (applyTunerSetting ? 1231 : 1237);
            // Folds the 64-bit frequency into an int by XORing its high and low 32 bits; for
            // example 0x100000002 gives 1 ^ 2 = 3.
            result = prime * result + (int) (frequency ^ (frequency >>> 32));
            result = prime * result + reflectedI;
            result = prime * result + reflectedQ;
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
            if (applyTunerSetting != other.applyTunerSetting)
                return false;
            if (frequency != other.frequency)
                return false;
            if (reflectedI != other.reflectedI)
                return false;
            if (reflectedQ != other.reflectedQ)
                return false;
            return true;
        }
        public Fields(long frequency, boolean applyTunerSetting, short reflectedI, short reflectedQ) {
            this.frequency = frequency;
            this.applyTunerSetting = applyTunerSetting;
            this.reflectedI = reflectedI;
            this.reflectedQ = reflectedQ;
        }
        public Fields() {
        }
        private BR_ST25RU3993_FreqReflectedPowerInfo getEnclosingInstance() {
            return BR_ST25RU3993_FreqReflectedPowerInfo.this;
        }
    }


    /**
     * Has no Java body; calling it before a native library that implements it is loaded throws
     * UnsatisfiedLinkError.
     */
    protected native int _Get_FreqReflectedPower(Fields freqReflectedPowerInfo);

}
