/*
 * The native get and set calls exchange one Fields holder with output level, sensitivity, antenna
 * id, alternate antenna interval and rfu.
 */
package com.drametix.stuhflBridge;

/**
 * TX and RX configuration, shared by the get and set calls. usedAntenna is the antenna id.
 */
public class BR_ST25RU3993_TxRxCfg {
    protected native int _Set_TxRxCfg(Fields fields);
    protected native int _Get_TxRxCfg(Fields fields);

    /**
     * An inner class, created through an enclosing BR_ST25RU3993_TxRxCfg. Its only constructor
     * needs all five values.
     */
    public class Fields {
        public Fields(byte txOutputLevel, byte rxSensitivity, int usedAntenna, int alternateAntennaInterval, short rfu) {
            this.txOutputLevel = txOutputLevel;
            this.rxSensitivity = rxSensitivity;
            this.usedAntenna = usedAntenna;
            this.alternateAntennaInterval = alternateAntennaInterval;
            this.rfu = rfu;
        }
        /**
         * Both levels are Java bytes, so they range from -128 to 127.
         */
        public byte txOutputLevel;
        public byte rxSensitivity;
        public int usedAntenna;
        public int alternateAntennaInterval;
        public short rfu;
    }
}
