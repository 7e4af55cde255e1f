/*
 * A single native call with no arguments, used by STUHFL_T_ShutDown.execute.
 */
package com.drametix.stuhflBridge;

/**
 * Shuts the reader down.
 */
public class BR_ShutDown {
    protected native int _ShutDown();
}
