/*
 * Get fills and set takes the caller's array; both return an int.
 */
package com.drametix.stuhflBridge;

/**
 * Beeper setting; the code travels as one byte in both directions.
 */
public class BR_Beeper {
    protected native int _Get_Beeper(byte[] data);
    protected native int _Set_Beeper(byte[] data);
}
