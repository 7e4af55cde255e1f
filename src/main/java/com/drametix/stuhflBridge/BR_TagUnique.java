/*
 * Native calls that read or write the code through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Tag unique type; the code travels as one byte in both directions.
 */
public class BR_TagUnique {
    protected native int _Get_TagUnique(byte[] data);
    protected native int _Set_TagUnique(byte[] data);
}
