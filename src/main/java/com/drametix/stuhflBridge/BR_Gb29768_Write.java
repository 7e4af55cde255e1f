/*
 * Passes the word pointer, memory bank, password, data and tag-reply value of a Gb29768 write to
 * the native _Exec, which returns an int status. Fields is an inner class tied to one bridge
 * instance; it stores references to the arrays it is given, so later changes to them by the caller
 * show through in the fields, equals and hashCode.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 write.*/
public class BR_Gb29768_Write {
	protected native int _Exec(Fields fields);
	
	public class Fields {
		public long wordPtr;
		public short memoryBank;
		public byte[] pwd;
		public byte[] data;
		public short tagReply;

		public Fields() {
		}

		public Fields(long wordPtr, short memoryBank, byte[] pwd, byte[] data, short tagReply) {
			super();
			this.wordPtr = wordPtr;
			this.memoryBank = memoryBank;
			this.pwd = pwd;
			this.data = data;
			this.tagReply = tagReply;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + Arrays.hashCode(data);
			result = prime * result + memoryBank;
			result = prime * result + Arrays.hashCode(pwd);
			result = prime * result + tagReply;
			// Example: a wordPtr of 0x100000002 contributes 0x100000002 XOR 1, whose low 32 bits
			// are 3.
			result = prime * result + (int) (wordPtr ^ (wordPtr >>> 32));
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
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			// Arrays are compared element by element, so separate arrays with the same bytes
			// match.
			if (!Arrays.equals(data, other.data))
				return false;
			if (memoryBank != other.memoryBank)
				return false;
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			if (tagReply != other.tagReply)
				return false;
			if (wordPtr != other.wordPtr)
				return false;
			return true;
		}

		private BR_Gb29768_Write getOuterType() {
			return BR_Gb29768_Write.this;
		}
		
	}
}
