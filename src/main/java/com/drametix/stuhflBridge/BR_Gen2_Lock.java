/*
 * Holds the mask, password and tag-reply value for a Gen2 lock, handed as one object to the native
 * _Exec. The no-argument constructor leaves both arrays null and the reply zero. Fields is an
 * inner class, so an existing BR_Gen2_Lock instance is needed to create one.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_Gen2_Lock {
    protected native int _Exec(Fields fields);

    public class Fields {
        public Fields(byte[] mask, byte[] pwd, short tagReply) {
            // Both arrays are stored by reference, not copied.
            this.mask = mask;
            this.pwd = pwd;
            this.tagReply = tagReply;
        }
        public Fields() {
            mask = null;
            pwd = null;
            tagReply = 0;
        }
        public byte[] mask;
        public byte[] pwd;
        public short tagReply;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // A null array hashes to 0, and equals treats two nulls as equal, so default-built
            // objects compare cleanly.
            result = prime * result + Arrays.hashCode(mask);
            result = prime * result + Arrays.hashCode(pwd);
            result = prime * result + tagReply;
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            // Array fields are compared element by element, not by reference.
            if (!Arrays.equals(mask, other.mask)) return false;
            if (!Arrays.equals(pwd, other.pwd)) return false;
            if (tagReply != other.tagReply) return false;
            return true;
        }
        private BR_Gen2_Lock getOuterType() {
            return BR_Gen2_Lock.this;
        }
    }
}
