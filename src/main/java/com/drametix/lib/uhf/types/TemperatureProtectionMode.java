/*
 * Lists the temperature protection behaviours, each with a code and a display text. Unlike most of
 * the enums here, the lookup throws rather than falling back to a default.
 */
package com.drametix.lib.uhf.types;

/**
 * What the reader does when a temperature protection threshold is reached.
 */
public enum TemperatureProtectionMode {
    NonStop(0, "Non Stop");

    private final int _value;
    private final String _message;

    TemperatureProtectionMode(int value, String message) {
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
     * An unknown value throws IllegalArgumentException.
     */
    public static TemperatureProtectionMode fromValue(int value) throws IllegalArgumentException {
        // NonStop is the only constant, so fromValue(0) returns it and every other value, for
        // example 1, throws IllegalArgumentException.
        for (TemperatureProtectionMode m : TemperatureProtectionMode.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
