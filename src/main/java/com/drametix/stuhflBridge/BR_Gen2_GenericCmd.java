/*
 * Describes a raw Gen2 command for the native _Exec: password, command code, no-response time, bit
 * lengths to send and expect, whether to append RN16, and send and receive buffers. _Exec returns
 * an int status. As an inner class, each Fields belongs to one bridge instance, and equals and
 * hashCode compare that instance along with every field, arrays by content.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gen2 generic command.*/
public class BR_Gen2_GenericCmd {
	protected native int _Exec(Fields fields);

	public class Fields {
		public byte[] pwd;
		public int cmd;
		public short noResponseTime;
		public int expectedRcvDataBitLength;
		public int sndDataBitLength;
		public boolean appendRN16;
		public byte[] sndData;
		public byte[] rcvData;

		public Fields(byte[] pwd, int cmd, short noResponseTime, int expectedRcvDataBitLength,
				int sndDataBitLength, boolean appendRN16, byte[] sndData, byte[] rcvData) {
			super();
			this.pwd = pwd;
			this.cmd = cmd;
			this.noResponseTime = noResponseTime;
			this.expectedRcvDataBitLength = expectedRcvDataBitLength;
			this.sndDataBitLength = sndDataBitLength;
			this.appendRN16 = appendRN16;
			this.sndData = sndData;
			this.rcvData = rcvData;
		}

		public Fields() {
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			// Booleans hash as 1231 or 1237, the same constants Boolean.hashCode uses.
			result = prime * result + (appendRN16 ? 1231 : 1237);
			result = prime * result + cmd;
			result = prime * result + expectedRcvDataBitLength;
			// The short is widened to int before being added, so a negative value adds a negative
			// term.
			result = prime * result + noResponseTime;
			result = prime * result + Arrays.hashCode(pwd);
			result = prime * result + Arrays.hashCode(rcvData);
			result = prime * result + Arrays.hashCode(sndData);
			result = prime * result + sndDataBitLength;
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
			if (appendRN16 != other.appendRN16)
				return false;
			if (cmd != other.cmd)
				return false;
			if (expectedRcvDataBitLength != other.expectedRcvDataBitLength)
				return false;
			if (noResponseTime != other.noResponseTime)
				return false;
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			// rcvData takes part in equality, so two commands that differ only in the contents of
			// their receive buffers are not equal.
			if (!Arrays.equals(rcvData, other.rcvData))
				return false;
			if (!Arrays.equals(sndData, other.sndData))
				return false;
			if (sndDataBitLength != other.sndDataBitLength)
				return false;
			return true;
		}

		private BR_Gen2_GenericCmd getOuterType() {
			return BR_Gen2_GenericCmd.this;
		}
		
	}
}
