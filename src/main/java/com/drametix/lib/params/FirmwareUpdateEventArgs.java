/*
 * An immutable progress value passed to onFirmwareUpdateProgress listeners; state and percentage
 * are public final fields read directly, and toString prints both.
 */
package com.drametix.lib.params;

import com.drametix.lib.types.FirmwareUpdateState;

/**
 * Firmware update progress: the stage reached and its percentage.
 */
public class FirmwareUpdateEventArgs {
    public final FirmwareUpdateState state;
    public final int percentage;

    public FirmwareUpdateEventArgs(FirmwareUpdateState state, int percentage) {
        this.state = state;
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateEventArgs{" +
                "state=" + state +
                ", percentage=" + percentage +
                '}';
    }
}
