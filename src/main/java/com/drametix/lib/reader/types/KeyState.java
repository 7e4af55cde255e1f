/*
 * Two-state flag for key press events, with no codes attached.
 */
package com.drametix.lib.reader.types;

/**
 * Whether a reader key is pressed (KeyDown) or released (KeyUp).
 */
public enum KeyState {
    KeyUp,
    KeyDown
}
