/*
 * Maps find-device modes to integer codes and back, with a decoder that never throws.
 */
package com.drametix.lib.types;

/**
 * How the reader makes itself found.
 */
public enum FindDeviceMode implements IEnumType {
    Off(0, "Off"),
    VibrateBeep(1, "Vibrate and Beep");

    private final int _code;
    private final String _name;

    FindDeviceMode(int code, String name) {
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
    public static FindDeviceMode valueOf(int code) {
        // Code 1 gives VibrateBeep and 0 gives Off; any other code also gives Off.
        for (FindDeviceMode m : FindDeviceMode.values()) {
            if (m.getCode() == code) return m;
        }
        return Off;
    }
}
