/*
 * Describes a Gen2 write: word pointer, memory bank, password, data and tag-reply value, all
 * passed to the native _Exec. The no-argument constructor gives zeros and null arrays. Fields is
 * an inner class tied to one BR_Gen2_Write instance, and that instance is part of its equality.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_Gen2_Write {
    protected native int _Exec(Fields fields);

    public class Fields {
        /**
         * Both arrays are kept by reference, so the caller should not change them between building
         * this object and the native call if the same values are meant.
         */
        public Fields(long wordPtr, int memoryBank, byte[] pwd, byte[] data, short tagReply) {
            this.wordPtr = wordPtr;
            this.memoryBank = memoryBank;
            this.pwd = pwd;
            this.data = data;
            this.tagReply = tagReply;
        }
        public Fields() {
            wordPtr = 0;
            memoryBank = 0;
            pwd = null;
            data = null;
            tagReply = 0;
        }
        public long wordPtr;
        public int memoryBank;
        public byte[] pwd;
        public byte[] data;
        public short tagReply;

        @Override
        public int hashCode() {
            final int prime = 31;
            // The hash combines the outer instance, the contents of both arrays, and the scalars.
            // A null array contributes 0.
            int result = 1; result = prime * result + getOuterType().hashCode();
            result = prime * result + Arrays.hashCode(data);
            result = prime * result + memoryBank;
            result = prime * result + Arrays.hashCode(pwd);
            result = prime * result + tagReply;
            // The high and low 32 bits of wordPtr are XOR-ed: 0x500000005 gives 5 ^ 5 = 0.
            result = prime * result + (int) (wordPtr ^ (wordPtr >>> 32));
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (!Arrays.equals(data, other.data)) return false;
            if (memoryBank != other.memoryBank) return false;
            if (!Arrays.equals(pwd, other.pwd)) return false;
            if (tagReply != other.tagReply) return false;
            if (wordPtr != other.wordPtr) return false;
            return true;
        }
        private BR_Gen2_Write getOuterType() {
            return BR_Gen2_Write.this;
        }
    }
}
