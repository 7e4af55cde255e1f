/*
 * Describes a Gen2 read: the start word pointer, memory bank, byte count, password and a data
 * array, all passed to the native _Exec. The no-argument constructor gives zeros and null arrays.
 * Equality and hashing cover every field plus the outer BR_Gen2_Read instance, which must exist to
 * create a Fields.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_Gen2_Read {
    protected native int _Exec(Fields fields);

    public class Fields {
        /**
         * Nothing here checks numBytesToRead against the length of data. Both arrays are kept by
         * reference.
         */
        public Fields(long wordPtr, int memoryBank, short numBytesToRead, byte[] pwd, byte[] data) {
            this.wordPtr = wordPtr;
            this.memoryBank = memoryBank;
            this.numBytesToRead = numBytesToRead;
            this.pwd = pwd;
            this.data = data;
        }
        public Fields() {
            this.wordPtr = 0;
            this.memoryBank = 0;
            this.numBytesToRead = 0;
            this.pwd = null;
            this.data = null;
        }
        public long wordPtr;
        public int memoryBank;
        public short numBytesToRead;
        public byte[] pwd;
        public byte[] data;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // The data contents feed the hash, so changing the array after putting this object in
            // a hash-based collection leaves it under a stale hash.
            result = prime * result + numBytesToRead;
            result = prime * result + Arrays.hashCode(data);
            result = prime * result + memoryBank;
            result = prime * result + Arrays.hashCode(pwd);
            // The long is folded to int by XOR-ing its two halves: 0x200000003 gives 2 ^ 3 = 1.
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
            if (numBytesToRead != other.numBytesToRead) return false;
            if (!Arrays.equals(data, other.data)) return false;
            if (memoryBank != other.memoryBank) return false;
            if (!Arrays.equals(pwd, other.pwd)) return false;
            if (wordPtr != other.wordPtr) return false;
            return true;
        }
        private BR_Gen2_Read getOuterType() {
            return BR_Gen2_Read.this;
        }
    }
}
