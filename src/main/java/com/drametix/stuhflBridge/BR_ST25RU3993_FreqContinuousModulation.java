/*
 * Holds the settings for continuous modulation on one frequency: an enable flag, a maximum sending
 * time and a modulation mode, passed to the native _Set_FreqContinuousModulation. It has no
 * getter, so values only flow into native code here. The no-argument constructor gives zero and
 * false. Fields is an inner class, and its outer instance is part of equals and hashCode.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqContinuousModulation {
    protected native int _Set_FreqContinuousModulation(Fields fields);

    public class Fields {
        /**
         * Nothing is checked here, so a zero frequency or time reaches native code unchanged.
         */
        public Fields(long frequency, boolean enableContMod, int maxSendingTime, int modulationMode) {
            this.frequency = frequency;
            this.enableContMod = enableContMod;
            this.maxSendingTime = maxSendingTime;
            this.modulationMode = modulationMode;
        }
        public Fields() {
            this.frequency = 0;
            this.enableContMod = false;
            this.maxSendingTime = 0;
            this.modulationMode = 0;
        }
        public long frequency;
        public boolean enableContMod;
        public int maxSendingTime;
        public int modulationMode;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // A boolean contributes 1231 when true and 1237 when false, matching Boolean.hashCode.
            result = prime * result + (enableContMod ? 1231 : 1237);
            // The long frequency folds to int by XOR-ing its halves: 0x100000002 gives 1 ^ 2 = 3.
            result = prime * result + (int) (frequency ^ (frequency >>> 32));
            result = prime * result + maxSendingTime;
            result = prime * result + modulationMode;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (enableContMod != other.enableContMod) return false;
            if (frequency != other.frequency) return false;
            if (maxSendingTime != other.maxSendingTime) return false;
            if (modulationMode != other.modulationMode) return false;
            return true;
        }
        private BR_ST25RU3993_FreqContinuousModulation getOuterType() {
            return BR_ST25RU3993_FreqContinuousModulation.this;
        }
    }
}
