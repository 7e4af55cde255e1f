/*
 * A single native read into the caller's array; a signed byte spans -128 to 127.
 */
package com.drametix.stuhflBridge;

/**
 * Board temperature, read as one signed byte.
 */
public class BR_Temperature {
    protected native int _Get_Temperature(byte[] data);
}
