/*
 * Adds a readable toString to the GEN2XSCAN_SETTING record from RfidUtils. The prot field is
 * printed under the label protection, while the other fields keep their own names.
 */
package com.drametix.lib.uhf.params;

import com.drametix.rfidsdk.RfidUtils;

public class Gen2XScanSetting extends RfidUtils.GEN2XSCAN_SETTING {
    @Override
    public String toString() {
        return "Gen2XScanSetting {" +
                "n=" + n +
                ", code=" + code +
                ", cr=" + cr +
                ", protection=" + prot +
                ", id=" + id +
                ", crypto=" + crypto +
                '}';
    }
}
