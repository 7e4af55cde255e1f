/*
 * The native read fills the buffer it is given. _serialNumber is a 16-byte buffer, room for 15
 * characters and the terminator.
 */
package com.drametix.stuhflBridge;

/**
 * Serial number; the native call fills a zero-terminated string into _serialNumber.
 */
public class BR_SerialNumber {
    protected byte[] _serialNumber = new byte[16];

    protected native int _Get_SerialNumber(byte[] serialNumber);
}
