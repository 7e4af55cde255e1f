/*
 * Native read and write of both range bytes through one array.
 */
package com.drametix.stuhflBridge;

/**
 * Data range as two bytes, offset first and length second.
 */
public class BR_DataRange {
    protected native int _Get_DataRange(byte[] data);
    protected native int _Set_DataRange(byte[] data);
}
