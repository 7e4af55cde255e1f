/*
 * Pairs battery states with numeric codes and display text; decoding never throws.
 */
package com.drametix.lib.types;

/**
 * State of the reader's battery. unknown is both the default and the fallback of fromValue.
 */
public enum BatteryState {
    unknown(0x00, "Unknown");

    private final int _value;
    private final String _message;

    BatteryState(int value, String message) {
        _value = value;
        _message = message;
    }

    public int getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * A code with no constant gives unknown.
     */
    public static BatteryState fromValue(int value) {
        // unknown, at 0x00, is the only constant, so every code returns unknown whether it matches
        // or not, and the result is never null.
        for (BatteryState s : BatteryState.values()) {
            if (s._value == value) {
                return s;
            }
        }
        return unknown;
    }
}
