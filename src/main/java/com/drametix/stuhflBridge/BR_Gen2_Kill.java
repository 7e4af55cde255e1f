/*
 * Holds the password and the recommission and tag-reply values for a Gen2 kill, passed as one
 * object to the native _Exec. The no-argument constructor gives a null password and zero values.
 * Fields is an inner class, so it is built through an existing BR_Gen2_Kill instance.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_Gen2_Kill {
    protected native int _Exec(Fields fields);

    public class Fields {
        public Fields(byte[] pwd, short recommission, short tagReply) {
            // The array is kept by reference, so later writes by the caller show up in this Fields
            // and in its hash.
            this.pwd = pwd;
            this.recommission = recommission;
            this.tagReply = tagReply;
        }
        public Fields() {
            pwd = null;
            recommission = 0;
            tagReply = 0;
        }
        public byte[] pwd;
        public short recommission;
        public short tagReply;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            // Arrays.hashCode gives 0 for a null password, so the no-argument constructor hashes
            // without error.
            result = prime * result + Arrays.hashCode(pwd);
            result = prime * result + recommission;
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
            // Passwords are compared by content. Two null passwords count as equal.
            if (!Arrays.equals(pwd, other.pwd)) return false;
            if (recommission != other.recommission) return false;
            if (tagReply != other.tagReply) return false;
            return true;
        }
        private BR_Gen2_Kill getOuterType() {
            return BR_Gen2_Kill.this;
        }
    }
}
