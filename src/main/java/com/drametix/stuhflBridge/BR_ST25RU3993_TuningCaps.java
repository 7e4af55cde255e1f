/*
 * The native get and set calls exchange a Fields holder that names an antenna and a channel list
 * index, together with a caps object of three short values.
 */
package com.drametix.stuhflBridge;

/**
 * Tuning caps of one antenna and channel list index, shared by the get and set calls.
 */
public class BR_ST25RU3993_TuningCaps {
    protected native int _Set_TuningCaps(Fields fields);
    protected native int _Get_TuningCaps(Fields fields);

    /**
     * An inner, non-static class, so creating one needs an enclosing BR_ST25RU3993_TuningCaps
     * instance.
     */
    public class STUHFL_T_ST25RU3993_Caps {
        public STUHFL_T_ST25RU3993_Caps() {
            this.cin = 0;
            this.clen = 0;
            this.cout = 0;
        }
        public short cin;
        public short clen;
        public short cout;

        /**
         * A new object prints as STUHFL_T_ST25RU3993_Caps [cin=0, clen=0, cout=0].
         */
        @Override
        public String toString() {
            return "STUHFL_T_ST25RU3993_Caps [cin=" + cin + ", clen=" + clen + ", cout=" + cout + "]";
        }
    }

    /**
     * Also an inner class. The caps reference is kept as given, so a caps object created through
     * another enclosing instance can still be passed in.
     */
    public class Fields {
        /**
         * caps is stored, not copied, so changes made to it later show through this Fields.
         */
        public Fields(int antenna, short channelListIdx, STUHFL_T_ST25RU3993_Caps caps) {
            this.antenna = antenna;
            this.channelListIdx = channelListIdx;
            this.caps = caps;
        }
        public int antenna;
        public short channelListIdx;
        public STUHFL_T_ST25RU3993_Caps caps;
    }
}
