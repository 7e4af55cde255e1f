/*
 * An immutable value passed to onAntennaStatus listeners; its two public final fields are read
 * directly, with no getters, and toString prints both.
 */
package com.drametix.lib.params;

import com.drametix.lib.uhf.types.AntennaBeginEnd;

/**
 * Antenna begin/end notification: the antenna that started or finished its round.
 */
public class AntennaStatusEventArgs {
    public final int antennaId;
    public final AntennaBeginEnd status;

    public AntennaStatusEventArgs(int antennaId, AntennaBeginEnd status) {
        this.antennaId = antennaId;
        this.status = status;
    }

    @Override
    public String toString() {
        return "AntennaStatusEventArgs{" +
                "antennaId=" + antennaId +
                ", status=" + status +
                '}';
    }
}
