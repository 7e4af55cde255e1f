/*
 * Holds a frequency profile description, the profile value, minimum and maximum frequency, and the
 * number of frequencies, exchanged with native code through _Get_FreqProfile and _Set_FreqProfile.
 * The no-argument constructor gives zeros. Fields is an inner class tied to one
 * BR_ST25RU3993_FreqProfile instance, and that instance is part of equality.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_FreqProfile {
    protected native int _Get_FreqProfile(Fields fields);
    protected native int _Set_FreqProfile(Fields fields);

    public class Fields {
        /**
         * The frequencies here are int, unlike the long frequencies in the other setting classes.
         * No ordering between minimum and maximum is enforced.
         */
        public Fields(int profile, int minFrequency, int maxFrequency, int numFrequencies) {
            this.profile = profile;
            this.minFrequency = minFrequency;
            this.maxFrequency = maxFrequency;
            this.numFrequencies = numFrequencies;
        }
        public Fields() {
            this.profile = 0;
            this.minFrequency = 0;
            this.maxFrequency = 0;
            this.numFrequencies = 0;
        }
        public int profile;
        public int minFrequency;
        public int maxFrequency;
        public int numFrequencies;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // hashCode visits the fields in a different order than equals, but both use the same
            // four fields, so equal objects still hash alike.
            result = prime * result + profile;
            result = prime * result + minFrequency;
            result = prime * result + maxFrequency;
            result = prime * result + numFrequencies;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            // The outer objects are compared first, and BR_ST25RU3993_FreqProfile declares no
            // equals, so only Fields from the same outer instance can match.
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (maxFrequency != other.maxFrequency) return false;
            if (minFrequency != other.minFrequency) return false;
            if (numFrequencies != other.numFrequencies) return false;
            if (profile != other.profile) return false;
            return true;
        }
        private BR_ST25RU3993_FreqProfile getOuterType() {
            return BR_ST25RU3993_FreqProfile.this;
        }
    }
}
