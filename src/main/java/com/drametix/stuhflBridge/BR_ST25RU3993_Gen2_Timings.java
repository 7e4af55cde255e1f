/*
 * Holds a single Gen2 timing value, T4Min, in an inner Fields object shared by a native get and
 * set pair; equality needs the same outer instance and the same T4Min.
 */
package com.drametix.stuhflBridge;

public class BR_ST25RU3993_Gen2_Timings {

    public class Fields {

        public int T4Min;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // With one field the hash is 31 * (31 + outerHash) + T4Min, so for the same owner
            // T4Min = 5 and 6 give hashes that differ by exactly 1.
            result = prime * result + getEnclosingInstance().hashCode();
            result = prime * result + T4Min;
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
            if (T4Min != other.T4Min)
                return false;
            return true;
        }
        public Fields(int t4Min) {
            // The field is capitalised and the parameter is not, so the plain assignment needs no
            // this qualifier.
            T4Min = t4Min;
        }
        public Fields() {
        }
        private BR_ST25RU3993_Gen2_Timings getEnclosingInstance() {
            return BR_ST25RU3993_Gen2_Timings.this;
        }
    }


    protected native int _Get_Gen2_Timings(Fields gen2Timings);

    protected native int _Set_Gen2_Timings(Fields gen2Timings);
}
