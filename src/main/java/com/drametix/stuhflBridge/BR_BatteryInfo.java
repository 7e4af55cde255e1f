/*
 * A single native read into the caller's array, returning an int.
 */
package com.drametix.stuhflBridge;

/**
 * Battery charge in percent, read as one byte.
 */
public class BR_BatteryInfo {
    protected native int _Get_BatteryInfo(byte[] data);
}
