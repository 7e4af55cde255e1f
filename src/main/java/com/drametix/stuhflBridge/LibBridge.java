/*
 * A static initializer loads the stuhflBridge library; it runs once, when the class is first
 * initialised.
 */
package com.drametix.stuhflBridge;

/**
 * Loads the native bridge library once, when the first subclass is initialised. The BR_* natives
 * and the serial port natives all live in this library.
 */
public class LibBridge {
    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and class
        // initialisation fails.
        System.loadLibrary("stuhflBridge");
    }
}
