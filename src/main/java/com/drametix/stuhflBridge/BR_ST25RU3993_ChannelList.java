/*
 * Models a channel list for the native _Get_ChannelList and _Set_ChannelList: an antenna, a
 * persistence flag, an active index, and an array of channel items. Each item holds a frequency
 * and a Caps triple. _Tune takes its settings as plain arguments rather than a Fields. Caps,
 * ChannelItem and Fields are all inner classes, so each needs an existing
 * BR_ST25RU3993_ChannelList instance to be created.
 */
package com.drametix.stuhflBridge;

import java.util.Arrays;

public class BR_ST25RU3993_ChannelList {

    protected native int _Get_ChannelList(Fields fields);
    protected native int _Set_ChannelList(Fields fields);
    /**
     * This is the only native method here without a Fields argument.
     */
    protected native int _Tune(boolean tune_non_persistent,
                                    boolean set_maximum_tx_power,
                                    short maximum_values_idx,
                                    int input_local_tx_rssi_target,
                                    int input_remote_rx_rssi_target,
                                    boolean print_current_channel);

    /**
     * A plain holder of three shorts with a readable toString. It has no equals or hashCode of its
     * own.
     */
    public class STUHFL_T_ST25RU3993_Caps {
        public STUHFL_T_ST25RU3993_Caps(short Cin, short Clen, short Cout) {
            this.cin = Cin;
            this.clen = Clen;
            this.cout = Cout;
        }
        public STUHFL_T_ST25RU3993_Caps() {
            this.cin = 0;
            this.clen = 0;
            this.cout = 0;
        }
        public short cin;
        public short clen;
        public short cout;
    
        @Override
        public String toString() {
            return "STUHFL_T_ST25RU3993_Caps [cin=" + cin + ", clen=" + clen + ", cout=" + cout + "]";
        }
    }

    public class STUHFL_T_ST25RU3993_ChannelItem {
        public STUHFL_T_ST25RU3993_ChannelItem(long frequency, short cin, short clen, short cout) {
            this.frequency = frequency;
            // The Caps is built from the three shorts through this same outer instance, and rfu1
            // and rfu2 always start at zero.
            this.caps = new STUHFL_T_ST25RU3993_Caps(cin, clen, cout);
            this.rfu1 = 0;
            this.rfu2 = 0;
        }
        public long frequency;
        public STUHFL_T_ST25RU3993_Caps caps;
        public short rfu1;
        public short rfu2;
  
        @Override
        public String toString() {
            return "STUHFL_T_ST25RU3993_ChannelItem [frequency=" + frequency + ", caps=" + caps + ", rfu1=" + rfu1
                  + ", rfu2=" + rfu2 + "]";
        }
}

    public class Fields {
        /**
         * This constructor leaves items null, while the four-argument one never does.
         */
        public Fields() {
            this.antenna = 0;
            this.persistent = false;
            this.activeChannelListIdx = 0;
        }
        public Fields(int antenna, boolean persistent, short activeChannelListIdx, STUHFL_T_ST25RU3993_ChannelItem[] items) {
            this.antenna = antenna;
            this.persistent = persistent;
            this.activeChannelListIdx = activeChannelListIdx;
            // clone copies only the array, so the item objects are shared with the caller, but
            // swapping array slots later does not affect this Fields. A null argument gives 53
            // slots, all null.
            this.items = (items != null) 
                        ? items.clone() 
                        : new STUHFL_T_ST25RU3993_ChannelItem[53];
        }
        public int antenna;
        public boolean persistent;
        public short activeChannelListIdx;
        public STUHFL_T_ST25RU3993_ChannelItem[] items;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1; result = prime * result + getOuterType().hashCode();
            result = prime * result + activeChannelListIdx;
            result = prime * result + antenna;
            // ChannelItem does not override hashCode or equals, so items hash and compare by
            // identity. Fields built from separately created but identical items are unequal.
            result = prime * result + Arrays.hashCode(items);
            // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
            result = prime * result + (persistent ? 1231 : 1237);
            return result;
        }
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            Fields other = (Fields) obj;
            if (!getOuterType().equals(other.getOuterType())) return false;
            if (activeChannelListIdx != other.activeChannelListIdx) return false;
            if (antenna != other.antenna) return false;
            if (!Arrays.equals(items, other.items)) return false;
            if (persistent != other.persistent) return false;
            return true;
        }
        private BR_ST25RU3993_ChannelList getOuterType() {
            return BR_ST25RU3993_ChannelList.this;
        }
    }
}
