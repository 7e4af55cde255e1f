/*
 * Native calls that read or write the format through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Data format; the code travels as one byte in both directions.
 */
public class BR_DataFormat {
    protected native int _Get_DataFormat(byte[] data);
    protected native int _Set_DataFormat(byte[] data);
}
