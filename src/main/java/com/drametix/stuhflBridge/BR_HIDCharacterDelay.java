/*
 * Native calls that read or write the delay through a caller's array, each returning an int.
 */
package com.drametix.stuhflBridge;

/**
 * HID inter-character delay; the value travels as one byte in both directions.
 */
public class BR_HIDCharacterDelay {
    protected native int _Get_HIDCharacterDelay(byte[] data);
    protected native int _Set_HIDCharacterDelay(byte[] data);
}
