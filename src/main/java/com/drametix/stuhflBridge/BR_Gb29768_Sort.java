/*
 * Bundles the selection parameters of a Gb29768 sort (mode, target, rule, memory bank and a bit
 * mask with its pointer and length) for the native _Exec, which returns an int status. Each Fields
 * is an inner instance of one bridge object. equals checks the outer object first, then the mask
 * by content, then each scalar; hashCode combines the same values so equal objects hash alike.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 sort.*/
public class BR_Gb29768_Sort {
	protected native int _Exec(Fields fields);

	public class Fields {
		public int mode;
		public int target;
		public int rule;
		public int memoryBank;
		public byte[] mask;
		public long maskBitPointer;
		public short maskBitLength;
		
		public Fields() {
		}

		public Fields(int mode, int target, int rule, int memoryBank, byte[] mask, long maskBitPointer, short maskBitLength) {
			super();
			this.mode = mode;
			this.target = target;
			this.rule = rule;
			this.memoryBank = memoryBank;
			this.mask = mask;
			this.maskBitPointer = maskBitPointer;
			this.maskBitLength = maskBitLength;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			// Arrays.hashCode returns 0 for a null mask, matching equals, where two null masks are
			// equal.
			result = prime * result + Arrays.hashCode(mask);
			result = prime * result + maskBitLength;
			// XOR of the high and low halves reduces the 64-bit pointer to an int; for example a
			// pointer of 32 gives 32 XOR 0 = 32.
			result = prime * result + (int) (maskBitPointer ^ (maskBitPointer >>> 32));
			result = prime * result + memoryBank;
			result = prime * result + mode;
			result = prime * result + rule;
			result = prime * result + target;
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
			if (!Arrays.equals(mask, other.mask))
				return false;
			if (maskBitLength != other.maskBitLength)
				return false;
			if (maskBitPointer != other.maskBitPointer)
				return false;
			if (memoryBank != other.memoryBank)
				return false;
			if (mode != other.mode)
				return false;
			if (rule != other.rule)
				return false;
			if (target != other.target)
				return false;
			return true;
		}

		private BR_Gb29768_Sort getOuterType() {
			return BR_Gb29768_Sort.this;
		}

	}
}
