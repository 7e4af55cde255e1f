/*
 * The native get and set calls share one Fields holder with an id and a value. Fields is an inner
 * class and needs an enclosing instance to be created.
 */
package com.drametix.stuhflBridge;

/**
 * Reader configuration item: an id and its value, shared by the get and set calls.
 */
public class BR_ST25RU3993_RwdConfig {
    protected native int _Set_RwdCfg(Fields fields);
    protected native int _Get_RwdCfg(Fields fields);

    public class Fields {
        public Fields(int id, int value) {
            this.id = id;
            this.value = value;
        }
        public int id;
        public int value;
    }
}
