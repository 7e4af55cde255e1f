/*
 * An immutable value passed to onLBTStatus listeners, with public final fields read directly
 * instead of through getters; toString prints all three.
 */
package com.drametix.lib.params;

/**
 * Listen-before-talk notification: whether an interferer was found, its RSSI and the frequency
 * that was checked.
 */
public class LBTStatusEventArgs {
    public final boolean interferer;
    public final int rssi;
    public final long frequency;

    public LBTStatusEventArgs(boolean interferer, int rssi, long frequency) {
        this.interferer = interferer;
        this.rssi = rssi;
        this.frequency = frequency;
    }

    @Override
    public String toString() {
        return "LBTStatusEventArgs{" +
                "interferer=" + interferer +
                ", rssi=" + rssi +
                ", frequency=" + frequency +
                '}';
    }
}
