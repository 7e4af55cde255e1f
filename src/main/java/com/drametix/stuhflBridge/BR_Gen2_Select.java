/*
 * Collects the parameters of a Gen2 select into one object for the native _Exec: mode, target,
 * action, memory bank, a mask with its bit pointer and bit length, and truncation. The no-argument
 * constructor gives zeros and a null mask. Hashing and equality cover all eight fields plus the
 * outer BR_Gen2_Select instance, and the mask is compared by content.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_Gen2_Select {
    protected native int _Exec(Fields fields);

    public class Fields {
        /**
         * maskBitLength is not checked against the mask's length in bits, and the mask array is
         * stored by reference.
         */
        public Fields(int mode, int target, short action, int memoryBank, byte[] mask, long maskBitPointer, short maskBitLength, short truncation) {
            this.mode = mode;
            this.target = target;
            this.action = action;
            this.memoryBank = memoryBank;
            this.mask = mask;
            this.maskBitPointer = maskBitPointer;
            this.maskBitLength = maskBitLength;
            this.truncation = truncation;
        }
        public Fields() {
            mode = 0;
            target = 0;
            action = 0;
            memoryBank = 0;
            mask = null;
            maskBitPointer = 0;
            maskBitLength = 0;
            truncation = 0;
        }
        public int mode;
        public int target;
        public short action;
        public int memoryBank;
        public byte[] mask;
        public long maskBitPointer;
        public short maskBitLength;
        public short truncation;

        @Override
        public int hashCode() {
            final int prime = 31;
            // Starting from the outer instance's hash means equal settings under two different
            // outer objects usually hash differently.
            int result = 1; result = prime * result + getOuterType().hashCode();
            result = prime * result + action;
            result = prime * result + Arrays.hashCode(mask);
            result = prime * result + maskBitLength;
            // The long pointer folds to int by XOR-ing its high and low words: 0x100000010 gives 1
            // ^ 16 = 17.
            result = prime * result + (int) (maskBitPointer ^ (maskBitPointer >>> 32));
            result = prime * result + memoryBank;
            result = prime * result + mode;
            result = prime * result + target;
            result = prime * result + truncation;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            // The outer check comes first, so Fields from different BR_Gen2_Select objects are
            // unequal regardless of their fields.
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (action != other.action) return false;
            // Two null masks are equal, while a null and an empty array are not.
            if (!Arrays.equals(mask, other.mask)) return false;
            if (maskBitLength != other.maskBitLength) return false;
            if (maskBitPointer != other.maskBitPointer) return false;
            if (memoryBank != other.memoryBank) return false;
            if (mode != other.mode) return false;
            if (target != other.target) return false;
            if (truncation != other.truncation) return false;
            return true;
        }
        private BR_Gen2_Select getOuterType() {
            return BR_Gen2_Select.this;
        }
    }
}
