/*
 * Holds a minimum and maximum power level as plain ints, zero by default. Nothing checks that min
 * does not exceed max.
 */
package com.drametix.lib.uhf.params;

import java.util.Locale;

public class PowerRange {
    private int _max;
    private int _min;

    public PowerRange() {
        _max = 0;
        _min = 0;
    }

    /**
     * Takes min before max, and toString prints them in that same order, such as 10, 300.
     */
    public PowerRange(int minPowerLevel, int maxPowerLevel) {
        _min = minPowerLevel;
        _max = maxPowerLevel;
    }

    public int getMin() {
        return _min;
    }

    public void setMin(int min) {
        _min = min;
    }

    public int getMax() {
        return _max;
    }

    public void setMax(int max) {
        _max = max;
    }

    @Override
    public String toString() {
        return  String.format(Locale.US, "%d, %d", _min, _max);
    }
}
