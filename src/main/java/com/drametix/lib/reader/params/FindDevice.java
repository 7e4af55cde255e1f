/*
 * An immutable request that the caller builds and the sender reads through its getters; timeout is
 * stored as given, so keeping it within the single device byte is up to whoever builds it.
 */
package com.drametix.lib.reader.params;

import com.drametix.lib.types.FindDeviceMode;

/**
 * Makes the reader announce itself: how (mode) and for how long (timeout, one byte on the device).
 */
public class FindDevice {
    private final FindDeviceMode mode;
    private final int timeout;

    public FindDevice(FindDeviceMode mode, int timeout) {
        this.mode = mode;
        this.timeout = timeout;
    }

    public FindDeviceMode getMode() {
        return this.mode;
    }

    public int getTimeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return "FindDevice{" +
                "mode=" + mode +
                ", timeout=" + timeout +
                '}';
    }
}
