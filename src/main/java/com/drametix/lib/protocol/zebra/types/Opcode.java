/*
 * Lists the one-byte opcodes a frame carries in byte 1 and converts between members and raw bytes.
 */
package com.drametix.lib.protocol.zebra.types;

public enum Opcode {
    FLUSH_MACRO_PDF(0x10),
    ABORT_MACRO_PDF(0x11),
    CUSTOM_DEFAULTS(0x12),
    SSI_MGMT_COMMAND(0x80),
    REQUEST_REVISION(0xA3),
    REPLY_REVISION(0xA4),
    Reserved(0xB0),
    IMAGE_DATA(0xB1),
    VIDEO_DATA(0xB4),
    ILLUMINATION_OFF(0xC0),
    ILLUMINATION_ON(0xC1),
    AIM_OFF(0xC4),
    AIM_ON(0xC5),
    /**
     * ZebraCodec and ZebraPacket treat this opcode specially, reading its first payload byte as a
     * beep code.
     */
    PARAM_SEND(0xC6),
    PARAM_REQUEST(0xC7),
    PARAM_DEFAULTS(0xC8),
    CHANGE_ALL_CODE_TYPES(0xC9),
    PAGER_MOTOR_ACTIVATION(0xCA),
    CMD_ACK(0xD0),
    CMD_NAK(0xD1),
    FLUSH_QUEUE(0xD2),
    CAPABILITIES_REQUEST(0xD3),
    CAPABILITIES_REPLY(0xD4),
    BATCH_REQUEST(0xD5),
    BATCH_DATA(0xD6),
    CMD_ACK_ACTION(0xD8),
    START_SESSION(0xE4),
    STOP_SESSION(0xE5),
    BEEP(0xE6),
    LED_ON(0xE7),
    LED_OFF(0xE8),
    SCAN_ENABLE(0xE9),
    SCAN_DISABLE(0xEA),
    SLEEP(0xEB),
    DECODE_DATA(0xF3),
    EVENT(0xF6),
    IMAGER_MODE(0xF7);

    private final byte _value;

    private Opcode(int value) {
        // Codes from 0x80 up become negative bytes, e.g. 0xC6 is stored as -58.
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
    public static Opcode fromValue(byte raw) throws IllegalArgumentException {
        // Compares signed bytes, so raw frame bytes match directly without widening; assertFormat
        // relies on the exception thrown for unlisted codes to reject a frame.
        for (Opcode b : Opcode.values()) {
            if (b._value == raw) {
                return b;
            }
        }

        throw new IllegalArgumentException("Unknown value: " + raw);
    }
}
