/*
 * Maps parameter data type tags to their one-byte codes.
 */
package com.drametix.lib.protocol.zebra.types;

public enum ParamDataType {
    Byte(0x0),
    String(0xF3),
    Word(0xF4),
    Array(0xF6),
    MultiPacket(0xF7);

    private final byte _value;

    ParamDataType(int v) {
        _value = (byte)v;
    }

    public byte value() {
        return _value;
    }

    public static ParamDataType fromValue(byte v) {
        for (ParamDataType item : ParamDataType.values()) {
            if (item.value() == v) return item;
        }
        // Unlike the other lookups here, an unknown code returns null rather than throwing.
        return null;
    }
}
