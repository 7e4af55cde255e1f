/*
 * Native calls that pass the value through a caller's array, each returning an int.
 */
package com.drametix.stuhflBridge;

/**
 * Auto off time; the value travels as one byte in both directions.
 */
public class BR_AutoOffTime {
    protected native int _Get_AutoOffTime(byte[] data);
    protected native int _Set_AutoOffTime(byte[] data);
}
