/*
 * Native calls that read or write the mode through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Read mode; the mode code travels as one byte in both directions.
 */
public class BR_ReadMode {
    protected native int _Get_ReadMode(byte[] data);
    protected native int _Set_ReadMode(byte[] data);
}
