/*
 * Native calls that read or write the setting through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Vibrator setting; the code travels as one byte in both directions.
 */
public class BR_Vibrator {
    protected native int _Get_Vibrator(byte[] data);
    protected native int _Set_Vibrator(byte[] data);
}
