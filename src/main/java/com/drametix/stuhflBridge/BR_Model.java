/*
 * A single native read into a buffer that the caller supplies and sizes.
 */
package com.drametix.stuhflBridge;

/**
 * Model name; the native call fills a zero-terminated string into the given buffer.
 */
public class BR_Model {
    protected native int _Get_ModelInfo(byte[] data);
}
