/*
 * Native calls that read or write the code through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Data info; the code travels as one byte in both directions.
 */
public class BR_DataInfo {
    protected native int _Get_DataInfo(byte[] data);
    protected native int _Set_DataInfo(byte[] data);
}
