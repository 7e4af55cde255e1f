// Stand-in for the handheld's scan service app (another app, not part of this program). It takes
// the drametix.scanservice.* broadcasts, keeps the settings it is sent and, while the software
// scan key is on, broadcasts drametix.scanservice.dataall for a barcode put in front of it.
package drametix.scanservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class ScanService extends BroadcastReceiver {

    private static final String ACTION_START = "drametix.scanservice.start";
    private static final String ACTION_SETTING = "drametix.scanservice.setting";
    private static final String ACTION_SCAN2KEY = "drametix.scanservice.scan2key_setting";
    private static final String ACTION_SOFTWARE_KEY = "drametix.scanservice.software_scankey";
    private static final String ACTION_DATA_ALL = "drametix.scanservice.dataall";

    private final Context mContext;
    /** Settings by "NUM" or "EXT:NUM" (in decimal). */
    private final Map<String, Integer> mSettings = new HashMap<>();
    private boolean mStarted;
    private boolean mScan2Key = true;
    private boolean mScanning;

    private ScanService(Context context) {
        mContext = context;
    }

    public static ScanService install(Context context) {
        ScanService service = new ScanService(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_START);
        filter.addAction(ACTION_SETTING);
        filter.addAction(ACTION_SCAN2KEY);
        filter.addAction(ACTION_SOFTWARE_KEY);
        context.registerReceiver(service, filter);
        return service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_START:
                mStarted = true;
                break;
            case ACTION_SCAN2KEY:
                mScan2Key = intent.getBooleanExtra("scan2key", mScan2Key);
                break;
            case ACTION_SOFTWARE_KEY:
                mScanning = mStarted && intent.getBooleanExtra("scan", false);
                break;
            case ACTION_SETTING:
                String key = (intent.getBooleanExtra("EXTEND", false) ? (intent.getByteExtra("EXT", (byte) 0) & 0xFF) + ":" : "")
                        + (intent.getByteExtra("NUM", (byte) 0) & 0xFF);
                int value = intent.getIntExtra("TYPE", 1) == 4
                        ? intent.getIntExtra("VALUE", 0) : intent.getByteExtra("VALUE", (byte) 0);
                mSettings.put(key, value);
                break;
            default:
                break;
        }
    }

    /** A setting's value as last sent, or null; ext is -1 for a plain setting. */
    public Integer getSetting(int ext, int num) {
        return mSettings.get((ext < 0 ? "" : ext + ":") + num);
    }

    public boolean isScanning() {
        return mScanning;
    }

    /** Puts a barcode in front of the scanner: it is read only while the scan key is on. */
    public boolean present(int ussType, String text) {
        if (!mScanning || mScan2Key) {
            return false;
        }
        byte[] data = text.getBytes();
        Intent it = new Intent(ACTION_DATA_ALL);
        it.putExtra("datatype", ussType);
        it.putExtra("databyte", data);
        it.putExtra("databytelength", data.length);
        mContext.sendBroadcast(it);
        return true;
    }
}
