/*
 * Native calls that read or write the terminator through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Data terminator code; one byte in both directions.
 */
public class BR_DataTerminator {
    protected native int _Get_DataTerminator(byte[] data);
    protected native int _Set_DataTerminator(byte[] data);
}
