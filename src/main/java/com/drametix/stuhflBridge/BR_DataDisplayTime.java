/*
 * Native calls that read or write the time through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Data display time; the value travels as one byte in both directions.
 */
public class BR_DataDisplayTime {
    protected native int _Get_DataDisplayTime(byte[] data);
    protected native int _Set_DataDisplayTime(byte[] data);
}
