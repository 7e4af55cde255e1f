package com.drametix.lib.protocol.zebra.types;

/**
 * Bit 3 of the status byte. setStatus masks with 0b1000, so fromValue only ever sees 0x00 or 0x08.
 */
public enum ChangeType {
    Temporary(0x00),
    Permanent(0x08);

    private final byte _value;

    private ChangeType(int value) {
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
    public static ChangeType fromValue(byte raw) throws IllegalArgumentException {
        for (ChangeType b : ChangeType.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown enum value :" + raw);
    }
}
