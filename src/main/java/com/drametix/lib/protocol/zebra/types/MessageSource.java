package com.drametix.lib.protocol.zebra.types;

/**
 * Byte at index 2 of a packet. decode throws IllegalArgumentException for any value other than
 * 0x00 or 0x04.
 */
public enum MessageSource {
    Decoder(0x00),
    Host(0x04);

    private final byte _value;

    private MessageSource(int value) {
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
    public static MessageSource fromValue(byte raw) throws IllegalArgumentException {
        for (MessageSource b : MessageSource.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown enum value :" + raw);
    }
}
