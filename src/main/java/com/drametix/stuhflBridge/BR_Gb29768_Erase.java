/*
 * Carries the parameters of a Gb29768 erase to native code: callers fill a Fields object and pass
 * it to the native _Exec, whose int result is the status. Fields is an inner, non-static class, so
 * each instance is tied to one outer bridge object, and equality and hashing include that outer
 * object.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 erase.*/
public class BR_Gb29768_Erase {
	protected native int _Exec(Fields fields);
	
	public class Fields {
		public int memoryBank;
		public short numBytesToErase;
		public long bytePtr;
		public byte[] pwd;
		
		public Fields() {
		}

		public Fields(int memoryBank, short numBytesToErase, long bytePtr, byte[] pwd) {
			super();
			this.memoryBank = memoryBank;
			this.numBytesToErase = numBytesToErase;
			this.bytePtr = bytePtr;
			this.pwd = pwd;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Because the outer object is included, two Fields with equal values built from
			// different bridge instances are not equal.
			result = prime * result + getOuterType().hashCode();
			// Folds the 64-bit pointer into 32 bits by XOR of its halves, the same as
			// Long.hashCode.
			result = prime * result + (int) (bytePtr ^ (bytePtr >>> 32));
			result = prime * result + memoryBank;
			result = prime * result + numBytesToErase;
			result = prime * result + Arrays.hashCode(pwd);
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
			if (bytePtr != other.bytePtr)
				return false;
			if (memoryBank != other.memoryBank)
				return false;
			if (numBytesToErase != other.numBytesToErase)
				return false;
			// Compares password contents, not references; two null arrays count as equal.
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			return true;
		}

		private BR_Gb29768_Erase getOuterType() {
			return BR_Gb29768_Erase.this;
		}
		
	}
}
