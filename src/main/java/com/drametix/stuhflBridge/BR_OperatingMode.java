/*
 * Native calls that read or write the mode through a caller's array, each returning an int.
 */
package com.drametix.stuhflBridge;

/**
 * Operating mode; the mode code travels as one byte in both directions.
 */
public class BR_OperatingMode {
    protected native int _Get_OperatingMode(byte[] data);
    protected native int _Set_OperatingMode(byte[] data);
}
