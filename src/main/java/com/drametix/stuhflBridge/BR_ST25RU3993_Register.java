/*
 * Four native calls exchange a Fields holder, which carries either one address and one data byte
 * or matching address and data arrays.
 */
package com.drametix.stuhflBridge;

/**
 * Register access. The single calls use addr and data, the multiple calls use addrMultiple and
 * dataMultiple, one data byte per address.
 */
public class BR_ST25RU3993_Register {
    protected native int _Set_Register(Fields fields);
    protected native int _Get_Register(Fields fields);
    protected native int _Set_RegisterMultiple(Fields fields);
    protected native int _Get_RegisterMultiple(Fields fields);

    /**
     * An inner class, so an instance needs an enclosing BR_ST25RU3993_Register. Each constructor
     * leaves the other pair at its default, 0 or null.
     */
    public class Fields {
        public Fields(short addr, byte data) {
            this.addr = addr;
            this.data = data;
        }
        /**
         * dataMultiple[i] belongs to addrMultiple[i], so the two arrays go together by index. Both
         * are stored as given, not copied.
         */
        public Fields(short[] addrMultiple, byte[] dataMultiple) {
            this.addrMultiple = addrMultiple;
            this.dataMultiple = dataMultiple;
        }
        public short addr;
        public byte data;
        public short[] addrMultiple;
        public byte[] dataMultiple;
    }
}
