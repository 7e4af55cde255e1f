/*
 * Carries the parameters of a Gb29768 read to the native _Exec, which returns an int status: a
 * word pointer, a memory bank, a byte count, and two byte arrays, pwd and data, passed along as
 * they are. Equality and hashing cover the outer bridge object and compare both arrays by content.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 read.*/
public class BR_Gb29768_Read {
	protected native int _Exec(BR_Gb29768_Read.Fields fields);
	
	public class Fields {
		public long wordPtr;
		public short memoryBank;
		public short bytes2Read;
		public byte[] pwd;
		public byte[] data;

		public Fields() {
		}

		public Fields(long wordPtr, short memoryBank, short bytes2Read, byte[] pwd, byte[] data) {
			super();
			this.wordPtr = wordPtr;
			this.memoryBank = memoryBank;
			this.bytes2Read = bytes2Read;
			this.pwd = pwd;
			this.data = data;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + bytes2Read;
			// Because data is hashed by content, changing the array's bytes after a Fields is
			// stored in a hash set changes its hash.
			result = prime * result + Arrays.hashCode(data);
			result = prime * result + memoryBank;
			result = prime * result + Arrays.hashCode(pwd);
			// The long pointer is folded to an int by XOR of its high and low 32 bits.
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
			if (bytes2Read != other.bytes2Read)
				return false;
			if (!Arrays.equals(data, other.data))
				return false;
			if (memoryBank != other.memoryBank)
				return false;
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			if (wordPtr != other.wordPtr)
				return false;
			return true;
		}

		private BR_Gb29768_Read getOuterType() {
			return BR_Gb29768_Read.this;
		}

	}
}
