/*
 * Holds the word pointer, password, memory bank, data and tag-reply value of a Gen2 block write
 * and passes them to the native _Exec, which returns an int status. Fields can only be created
 * from a bridge instance; equality requires the same instance and equal values, with both byte
 * arrays compared element by element.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gen2 block-write.*/
public class BR_Gen2_BlockWrite {
	protected native int _Exec(Fields fields);

	public class Fields {
		public long wordPtr;
		public byte[] pwd;
		public int memoryBank;
		public byte[] data;
		public short tagReply;

		public Fields() {
		}

		public Fields(
				long wordPtr,
				byte[] pwd,
				int memoryBank,
				byte[] data,
				short tagReply) {
			super();
			this.wordPtr = wordPtr;
			this.pwd = pwd;
			this.memoryBank = memoryBank;
			this.data = data;
			this.tagReply = tagReply;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			// Each running total is multiplied by 31 before the next term is added, so the same
			// value placed in a different field generally gives a different hash.
			result = prime * result + Arrays.hashCode(data);
			result = prime * result + memoryBank;
			result = prime * result + Arrays.hashCode(pwd);
			result = prime * result + tagReply;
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

		private BR_Gen2_BlockWrite getOuterType() {
			return BR_Gen2_BlockWrite.this;
		}
		
	}
}
