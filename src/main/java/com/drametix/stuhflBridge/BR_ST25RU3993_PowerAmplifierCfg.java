/*
 * The native get and set calls exchange one Fields holder with a single flag. Fields is an inner
 * class, so it can only be created through an enclosing instance.
 */
package com.drametix.stuhflBridge;

/**
 * Power amplifier choice, shared by the get and set calls.
 */
public class BR_ST25RU3993_PowerAmplifierCfg {
    protected native int _Set_PowerAmplifierCfg(Fields fields);
    protected native int _Get_PowerAmplifierCfg(Fields fields);

    public class Fields {
        public Fields(boolean external) {
            this.external = external;
        }
        public boolean external;
    }
}
