/*
 * A write-only native call, so a three-character message needs a four-byte array.
 */
package com.drametix.stuhflBridge;

/**
 * Display message: one parameter byte followed by one byte per character.
 */
public class BR_DisplayOutput {
    protected native int _Set_DisplayOutput(byte[] data);
}
