/*
 * Native calls that read or write the mode through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Data display mode; the code travels as one byte in both directions.
 */
public class BR_DataDisplayMode {
    protected native int _Get_DataDisplayMode(byte[] data);
    protected native int _Set_DataDisplayMode(byte[] data);
}
