/*
 * Packages the parameters of a Gb29768 kill for native code: callers fill a Fields object and pass
 * it to the native _Exec, which returns an int status. Being an inner class, each Fields belongs
 * to one bridge instance, and that instance takes part in its equality and hash.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 kill.*/
public class BR_Gb29768_Kill {
	protected native int _Exec(Fields fields);
	
	public class Fields {
		public byte[] pwd;
		public short rfu;
		public short recom;
		public short tagReply;
		
		public Fields() {
		}

		public Fields(byte[] pwd, short rfu, short recom, short tagReply) {
			super();
			this.pwd = pwd;
			this.rfu = rfu;
			this.recom = recom;
			this.tagReply = tagReply;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			// The password is hashed by content with Arrays.hashCode, matching the content
			// comparison in equals.
			result = prime * result + Arrays.hashCode(pwd);
			result = prime * result + recom;
			result = prime * result + rfu;
			result = prime * result + tagReply;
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
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			if (recom != other.recom)
				return false;
			if (rfu != other.rfu)
				return false;
			if (tagReply != other.tagReply)
				return false;
			return true;
		}

		private BR_Gb29768_Kill getOuterType() {
			return BR_Gb29768_Kill.this;
		}
		
	}
}
