package com.drametix.lib.protocol.zebra.types;

/**
 * Bit 0 of the status byte. setStatus masks with 1, so fromValue only ever sees 0x00 or 0x01.
 */
public enum Retransmit {
    First(0x00),
    Subsequent(0x01);

    private final byte _value;

    private Retransmit(int value) {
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
    public static Retransmit fromValue(byte raw) throws IllegalArgumentException {
        for (Retransmit b : Retransmit.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown enum value :" + raw);
    }
}
