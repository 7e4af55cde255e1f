/*
 * Gives the SDK's TX_RANDDATA settings a readable toString, casting antennaId to int so it prints
 * as a number.
 */
package com.drametix.lib.uhf.params;

import com.drametix.rfidsdk.RfidUtils;

public class TxRandomDataParam extends RfidUtils.TX_RANDDATA {

    @Override
    public String toString() {
        return "TxRandomDataParam{" +
                "antennaId=" + (int) antennaId +
                ", powerLevel=" + powerLevel +
                ", frequency=" + frequency +
                ", duration=" + duration +
                '}';
    }
}
