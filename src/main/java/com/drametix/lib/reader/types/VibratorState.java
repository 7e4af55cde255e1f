/*
 * Maps vibrator settings to the reader's integer codes and back, with a decoder that never throws.
 */
package com.drametix.lib.reader.types;

import com.drametix.lib.types.IEnumType;

/**
 * Vibrator setting of the reader.
 */
public enum VibratorState implements IEnumType {
    Off(0, "Off");

    private final int _code;
    private final String _name;

    VibratorState(int code, String name) {
        _code = code;
        _name = name;
    }

    @Override
    public int getCode() {
        return _code;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * An unknown code falls back to Off.
     */
    public static VibratorState valueOf(int code) {
        // Off, at code 0, is the only constant, so every input returns Off whether it matches or
        // not.
        for (VibratorState m : VibratorState.values()) {
            if (m.getCode() == code) return m;
        }
        return Off;
    }
}
