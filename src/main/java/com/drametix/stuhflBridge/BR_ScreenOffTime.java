/*
 * Native calls that read or write both time bytes through one array.
 */
package com.drametix.stuhflBridge;

/**
 * Screen off time as two bytes, minutes first and seconds second.
 */
public class BR_ScreenOffTime {
    protected native int _Get_ScreenOffTime(byte[] data);
    protected native int _Set_ScreenOffTime(byte[] data);
}
