/*
 * A single native call with no arguments, returning an int.
 */
package com.drametix.stuhflBridge;

/**
 * Resets the reader to its factory settings.
 */
public class BR_FactoryReset {
    protected native int _FactoryReset();
}
