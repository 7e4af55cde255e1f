/*
 * Pairs charging states with their numeric code and display text, and decodes codes strictly.
 */
package com.drametix.lib.types;

/**
 * Battery charging status of an extended battery status.
 */
public enum ChargingStatus {
    discharging(0x00, "Discharging");

    private final int _value;
    private final String _message;

    ChargingStatus(int value, String message) {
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
     * An unknown code throws IllegalArgumentException.
     */
    public static ChargingStatus fromValue(int value) throws IllegalArgumentException {
        // Only 0x00 maps to discharging. A status code of 1 or more reaches the throw rather than
        // a fallback.
        for (ChargingStatus s : ChargingStatus.values()) {
            if (s._value == value) {
                return s;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
