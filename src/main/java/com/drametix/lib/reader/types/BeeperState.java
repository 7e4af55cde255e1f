/*
 * Maps beeper volume levels to the integer codes the reader uses and back, with a lookup that
 * always decodes a code to some level.
 */
package com.drametix.lib.reader.types;

import com.drametix.lib.types.IEnumType;

/**
 * Beeper volume of the reader. The code is the value the reader takes.
 */
public enum BeeperState implements IEnumType {
    Off(0, "Off"),
    Low(1, "Low"),
    Medium(2, "Medium"),
    High(3, "High");

    private final int _code;
    private final String _name;

    BeeperState(int code, String name) {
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
     * An unknown code falls back to Low.
     */
    public static BeeperState valueOf(int code) {
        // Scans the four constants in order, so code 2 returns Medium, while 7 or -1 matches none
        // of them and ends at Low.
        for (BeeperState m : BeeperState.values()) {
            if (m.getCode() == code) return m;
        }
        return Low;
    }
}
