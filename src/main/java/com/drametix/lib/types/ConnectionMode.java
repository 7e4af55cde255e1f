/*
 * Pairs each host connection mode with its command byte and display text. getCode encodes it for
 * the command, and fromValue decodes strictly.
 */
package com.drametix.lib.types;

/**
 * How the reader sends its data to the host. The code is the byte of the connection mode
 * command.
 */
public enum ConnectionMode {
    usbSPP(0x00, "USB SPP"),
    btSPP(0x01, "BT SPP"),
    btHID(0x02, "BT HID"),
    buffer(0x03, "Buffer"),
    bleHID(0x04, "BLE HID"),
    ePaper(0x05, "ePaper");

    private final int _value;
    private final String _message;

    ConnectionMode(int value, String message) {
        _value = value;
        _message = message;
    }

    public int getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * An unknown value throws IllegalArgumentException.
     */
    public static ConnectionMode fromValue(int value) throws IllegalArgumentException {
        // The codes run without gaps from 0x00 to 0x05, so 0x02 gives btHID, and anything outside
        // 0..5, such as 0x06 or -1, throws.
        for (ConnectionMode m : ConnectionMode.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
