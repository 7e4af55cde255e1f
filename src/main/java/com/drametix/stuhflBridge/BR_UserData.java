/*
 * Native read and write of the 64-byte block through the caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * User data block of 64 bytes.
 */
public class BR_UserData {
    protected native int _Get_UserData(byte[] data);
    protected native int _Set_UserData(byte[] data);
}
