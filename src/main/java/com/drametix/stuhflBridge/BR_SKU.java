/*
 * A single native read of the code into the caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * SKU code, read as one byte.
 */
public class BR_SKU {
    protected native int _Get_SKU(byte[] data);
}
