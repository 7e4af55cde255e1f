/*
 * read and write each take a buffer and an offset and return an int.
 */
package com.drametix.stuhflBridge;

/**
 * The byte stream the native library talks to the reader through. It is handed over at connect.
 */
public interface ISerialStream {
    int read(byte[] buffer, int offset);

    int write(byte[] buffer, int offset);
}
