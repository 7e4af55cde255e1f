/*
 * Holds the memory bank, configuration, action and password for a Gb29768 lock and hands them to
 * the native _Exec, which returns an int status. Fields is inner, so it can only be created from a
 * bridge instance, and two Fields are equal only when they share that instance and all four
 * values.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

/** Part of the implementation for Gb29768 lock.*/
public class BR_Gb29768_Lock {
	protected native int _Exec(Fields fields);
	
	public class Fields {
		public int memoryBank;
		public int configuration;
		public int action;
		public byte[] pwd;
		
		public Fields() {
		}

		public Fields(int memoryBank, int configuration, int action, byte[] pwd) {
			super();
			this.memoryBank = memoryBank;
			this.configuration = configuration;
			this.action = action;
			this.pwd = pwd;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The outer bridge object enters the hash first, so equal settings from different
			// bridge instances generally hash differently.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + action;
			result = prime * result + configuration;
			result = prime * result + memoryBank;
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
			if (action != other.action)
				return false;
			if (configuration != other.configuration)
				return false;
			if (memoryBank != other.memoryBank)
				return false;
			if (!Arrays.equals(pwd, other.pwd))
				return false;
			return true;
		}

		private BR_Gb29768_Lock getOuterType() {
			return BR_Gb29768_Lock.this;
		}
		
	}
}
