package com.drametix.lib.protocol.zebra.types;

/**
 * Bit 1 of the status byte. setStatus masks with 0b10, so fromValue only ever sees 0x00 or 0x02.
 */
public enum Continuation {
    LastPacket(0x00),
    IntermediatePacket(0x02);

    private final byte _value;

    private Continuation(int value) {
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
    public static Continuation fromValue(byte raw) throws IllegalArgumentException {
        for (Continuation b : Continuation.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown enum value :" + raw);
    }
}
