/*
 * Adds a readable toString to the GEN2XSCANID_SETTING record from RfidUtils, showing its enable
 * flag, app size and app id.
 */
package com.drametix.lib.uhf.params;

import com.drametix.rfidsdk.RfidUtils;

public class Gen2XScanIdSetting extends RfidUtils.GEN2XSCANID_SETTING {
    @Override
    public String toString() {
        return "Gen2XScanIdSetting {" +
                "enable=" + enable +
                ", appSize=" + appSize +
                ", appId=" + appId +
                '}';
    }
}
