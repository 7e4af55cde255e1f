/*
 * Sends setting commands to the scan service as broadcasts on a single setting action, each Bundle
 * carrying a parameter number NUM and its VALUE. TYPE is 1 when VALUE is a byte and 4 when it is
 * an int, and EXTEND set to true adds an EXT byte that selects the extended parameter space; INDEX
 * is always 2.
 */
package com.accenture.biz.util.rfid.unitech.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UssCommandSender {

    private static final String ACTION_SETTING = "drametix.scanservice.setting";

    private final Context mContext;

    public UssCommandSender(Context context) {
        mContext = context;
    }

    public void sendByte(byte num, byte value) {
        Bundle b = new Bundle();
        b.putInt("TYPE", 1);
        b.putInt("INDEX", 2);
        b.putBoolean("EXTEND", false);
        b.putByte("NUM", num);
        b.putByte("VALUE", value);
        sendSettingBroadcast(b);
    }

    public void sendByteExtended(byte ext, byte num, byte value) {
        Bundle b = new Bundle();
        b.putInt("TYPE", 1);
        b.putInt("INDEX", 2);
        b.putBoolean("EXTEND", true);
        b.putByte("EXT", ext);
        b.putByte("NUM", num);
        b.putByte("VALUE", value);
        sendSettingBroadcast(b);
    }

    public void sendInt(byte num, int value) {
        Bundle b = new Bundle();
        b.putInt("TYPE", 4);
        b.putInt("INDEX", 2);
        b.putBoolean("EXTEND", false);
        b.putByte("NUM", num);
        b.putInt("VALUE", value);
        sendSettingBroadcast(b);
    }

    /**
     * Every setter ends here; sendBroadcast returns nothing, so the caller gets no confirmation
     * that a setting was applied.
     */
    private void sendSettingBroadcast(Bundle b) {
        Intent it = new Intent(ACTION_SETTING);
        it.putExtras(b);
        mContext.sendBroadcast(it);
    }
}
