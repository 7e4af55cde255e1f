/*
 * Maps each beep pattern to its one-byte code, using values 0x00 through 0x1D plus 0xFF for
 * NoThing.
 */
package com.drametix.lib.protocol.zebra.types;

public enum BeepCode {
    Short_High_1(0x00),
    Short_High_2(0x01),
    Short_High_3(0x02),
    Short_High_4(0x03),
    Short_High_5(0x04),
    Short_Low_1(0x05),
    Short_Low_2(0x06),
    Short_Low_3(0x07),
    Short_Low_4(0x08),
    Short_Low_5(0x09),
    Long_High_1(0x0A),
    Long_High_2(0x0B),
    Long_High_3(0x0C),
    Long_High_4(0x0D),
    Long_High_5(0x0E),
    Long_Low_1(0x0F),
    Long_Low_2(0x10),
    Long_Low_3(0x11),
    Long_Low_4(0x12),
    Long_Low_5(0x13),
    Fast_HLHL_4(0x14),
    Slow_HLHL_4(0x15),
    Mix1_HL_2(0x16),
    Mix2_LH_2(0x17),
    Mix3_HLH_3(0x18),
    Mix4_LHL_3(0x19),
    Long_HHLL_4(0x1A),
    Short_HHH_13(0x1B),
    HighClick_H_1(0x1C),
    LowClick_LowClick_1(0x1D),
    /**
     * ZebraPacket assigns NoThing when a PARAM_SEND packet has no payload; 0xFF is stored as byte
     * -1.
     */
    NoThing(0xFF);

    private final byte _value;

    private BeepCode(int value) {
        // The narrowing cast keeps the low 8 bits.
        _value = (byte)value;
    }

    /**
     * Value mapped to the enum
     */
    public byte value() {
        return this._value;
    }

    /**
     * Parses enum value from byte
     *
     * @param raw byte value
     * @return enum member
     */
    public static BeepCode fromValue(byte raw) throws IllegalArgumentException {
        // Linear scan comparing signed bytes, so a raw 0xFF read from a frame matches NoThing; any
        // value not listed throws.
        for (BeepCode b : BeepCode.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown enum value :" + raw);
    }
}
