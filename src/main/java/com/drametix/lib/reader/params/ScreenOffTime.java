/*
 * An immutable pair of minutes and seconds read through getters; the constructor stores both as
 * given, so a value such as 90 seconds is not folded into minutes here.
 */
package com.drametix.lib.reader.params;

/**
 * Idle time after which the reader's screen turns off, in minutes and seconds.
 */
public class ScreenOffTime {
    private final int minute;
    private final int second;

    public ScreenOffTime(int minute, int second) {
        this.minute = minute;
        this.second = second;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getSecond() {
        return this.second;
    }

    @Override
    public String toString() {
        return "ScreenOffTime{" +
                "minute=" + minute +
                ", second=" + second +
                '}';
    }
}
