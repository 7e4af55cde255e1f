/*
 * A write-only native call, used by STUHFL_T_FindDevice.commit with a two-byte array.
 */
package com.drametix.stuhflBridge;

/**
 * Find device as two bytes, the mode code first and the timeout second.
 */
public class BR_FindDevice {
    protected native int _Set_FindDevice(byte[] data);
}
