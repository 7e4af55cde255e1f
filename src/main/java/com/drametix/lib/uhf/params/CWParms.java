/*
 * Adds a readable toString to the CW_PARMS record from RfidUtils, printing its antenna, power
 * level and frequency fields.
 */
package com.drametix.lib.uhf.params;

import com.drametix.rfidsdk.RfidUtils;

public class CWParms extends RfidUtils.CW_PARMS {
    @Override
    public String toString() {
        return "CWParms{" +
                "antennaId=" + antennaId +
                ", powerLevel=" + powerLevel +
                ", frequency=" + frequency +
                '}';
    }
}
