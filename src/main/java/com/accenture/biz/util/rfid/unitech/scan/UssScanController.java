/*
 * Drives the scan service only through broadcasts: on a worker thread it starts the service and
 * sends the scan2key setting as false, it triggers and stops scans with software-key broadcasts,
 * and it maps barcode type numbers to service parameters to enable or disable symbologies. Decoded
 * results arrive on a registered receiver, are wrapped by UssScanResult and passed to
 * HardwareController.onReadBarcode. A oneshot scan arms a delayed stop on the worker handler,
 * which every start and stop cancels first. dispose() must be the last call, since it unregisters
 * the receiver and ends the worker thread.
 */
package com.accenture.biz.util.rfid.unitech.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.accenture.biz.util.rfid.unitech.api.HardwareController;

import java.util.HashMap;
import java.util.Map;

public class UssScanController {

	/**
	 * Delay after a oneshot start before the scan is stopped automatically, unless a start or stop
	 * cancels it first.
	 */
	private static final long ONESHOT_RELEASE_DELAY_MS = 10100L;

    private static final String TAG = "RFID_DRAMETIX_USS";

    /**
     * DRAMETIX ScanService (USS) setting parameter numbers and values
     */
    private static final byte NUM_DECODE_SESSION_TIMEOUT = (byte) 0x88;
    /**
     * Level mode is used for oneshot scans and restored on every stop; continuous mode is used
     * only by non-oneshot scans.
     */
    private static final byte NUM_TRIGGER_MODE = (byte) 0x8a;
    private static final byte TRIGGER_MODE_LEVEL = 0x00;
    private static final byte TRIGGER_MODE_CONTINUOUS = 0x07;
    /**
     * Sent as the decode session timeout only when a oneshot scan starts.
     */
    private static final byte DECODE_SESSION_TIMEOUT_MAX_UNITS = 99;

    private static final String ACTION_START = "drametix.scanservice.start";
    private static final String ACTION_SCAN2KEY = "drametix.scanservice.scan2key_setting";
    private static final String ACTION_SOFTWARE_KEY = "drametix.scanservice.software_scankey";
    private static final String ACTION_DATA_ALL = "drametix.scanservice.dataall";

    /**
     * When extend is true the entry goes through sendByteExtended with ext; otherwise ext stays 0
     * and is never sent.
     */
    private static class SymbologyEntry {
        final boolean extend;
        final byte ext;
        final byte num;

        SymbologyEntry(boolean extend, byte num) {
            this.extend = extend;
            this.ext = 0;
            this.num = num;
        }

        SymbologyEntry(boolean extend, byte ext, byte num) {
            this.extend = extend;
            this.ext = ext;
            this.num = num;
        }
    }

    /**
     * Maps one type number to every parameter that must be switched together; types with no key
     * here, such as 7, 8 or 15, are refused by setBarcodeEnabled.
     */
    private static final Map<Integer, SymbologyEntry[]> SYMBOLOGY_TABLE = new HashMap<>();

    private static void put(int type, SymbologyEntry... entries) {
        SYMBOLOGY_TABLE.put(type, entries);
    }

    static {
        put(1, new SymbologyEntry(false, (byte) 0x03));       // EAN-8
        put(2, new SymbologyEntry(false, (byte) 0x04));       // EAN-13
        put(3, new SymbologyEntry(false, (byte) 0x02),        // UPC-A
                new SymbologyEntry(false, (byte) 0x0C));      //   + Add-on
        put(4, new SymbologyEntry(false, (byte) 0x01));       // UPC-E
        put(5, new SymbologyEntry(true, (byte) 0x02, (byte) 0x3E)); // GS1 DataBar Limited 14
        put(6, new SymbologyEntry(true, (byte) 0x01, (byte) 0x22)); // GS1 DataBar Expanded
        put(9, new SymbologyEntry(false, (byte) 0x06));       // Code39
        put(10, new SymbologyEntry(false, (byte) 0x54));      // Trioptic Code39
        put(11, new SymbologyEntry(false, (byte) 0x08));      // Code 32 (Italian Pharmacode)
        put(12, new SymbologyEntry(false, (byte) 0x09));      // Code128
        put(13, new SymbologyEntry(false, (byte) 0x00),       // Code128 X
                new SymbologyEntry(false, (byte) 0x56));      //   + EAN128 (GS1-128)
        put(14, new SymbologyEntry(false, (byte) 0x07));      // GS1-Emulation
        put(16, new SymbologyEntry(false, (byte) 0x0B));      // Code93
        put(17, new SymbologyEntry(true, (byte) 0x01, (byte) 0x25),      // Composite Code A,B,C
                new SymbologyEntry(true, (byte) 0x02, (byte) 0x3D));     // Composite Code TLC39
        put(18, new SymbologyEntry(true, (byte) 0x01, (byte) 0x52),      // GS1 DataMatrix
                new SymbologyEntry(true, (byte) 0x01, (byte) 0x53),      // QR Code
                new SymbologyEntry(true, (byte) 0x01, (byte) 0x54));     // PDF 417
        put(21, new SymbologyEntry(true, (byte) 0x01, (byte) 0x56),      // EAN.UCC Composite TLC39
                new SymbologyEntry(true, (byte) 0x01, (byte) 0x55));     // EAN.UCC Composite CC
        put(22, new SymbologyEntry(true, (byte) 0x04, (byte) 0x8F));     // Barcode Secure (QR)
        put(23, new SymbologyEntry(false, (byte) 0x0E));      // Matrix 2 of 5
        put(24, new SymbologyEntry(true, (byte) 0x01, (byte) 0x26));     // Grid Matrix
        put(25, new SymbologyEntry(false, (byte) 0x0F));      // Interleaved 2 of 5
        put(26, new SymbologyEntry(true, (byte) 0x01, (byte) 0x24));     // Composite CC-C
        put(27, new SymbologyEntry(false, (byte) 0xE3));      // MSI
    }

    private final Context mContext;
    private final UssCommandSender mUss;
    private final HardwareController mController;
    /**
     * Runs the startup sequence and the oneshot release timer; startScan and stopScan themselves
     * broadcast on the caller's thread.
     */
    private final HandlerThread mWorkerThread;
    private final Handler mWorkerHandler;

    /**
     * One fixed Runnable instance, so removeCallbacks can find and cancel the pending release.
     */
    private final Runnable mOneshotReleaseRunnable = this::releaseOneshotTrigger;

    /**
     * Records only the states requested through this class, not the state held by the service.
     */
    private final Map<Integer, Boolean> mBarcodeEnabledCache = new HashMap<>();

    private String mCharset = "UTF-8";

    public UssScanController(Context context, HardwareController controller) {
        mContext = context;
        mController = controller;
        mUss = new UssCommandSender(context);

        // USS Intent 送信と oneshot 解放タイマー用のワーカースレッド
        mWorkerThread = new HandlerThread("UssWorker");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());

        // The 500 ms pause between the start and scan2key broadcasts runs on the worker thread, so
        // the constructor returns at once.
        mWorkerHandler.post(() -> {
            try {
                mContext.sendBroadcast(new Intent(ACTION_START));
                Thread.sleep(500);
                Intent it = new Intent(ACTION_SCAN2KEY);
                it.putExtra("scan2key", false);
                mContext.sendBroadcast(it);
                Log.i(TAG, "USS startup sequence completed");
            } catch (InterruptedException e) {
                // Restores the interrupt flag; in that case the scan2key broadcast is never sent.
                Thread.currentThread().interrupt();
                Log.w(TAG, "USS startup interrupted");
            }
        });

        // Registered at once, so results can arrive before the startup sequence on the worker
        // thread has finished.
        mContext.registerReceiver(mDataReceiver, new IntentFilter(ACTION_DATA_ALL));
    }

    public void startScan(boolean oneshot) {
        // Cancels any pending release so a timer from an earlier oneshot cannot stop this new
        // scan.
        mWorkerHandler.removeCallbacks(mOneshotReleaseRunnable);

        // Oneshot sends level mode, the timeout and a release after 10100 ms; continuous sends
        // continuous mode and arms no timer.
        mUss.sendByte(NUM_TRIGGER_MODE, oneshot ? TRIGGER_MODE_LEVEL : TRIGGER_MODE_CONTINUOUS);
        if (oneshot) {
            mUss.sendByte(NUM_DECODE_SESSION_TIMEOUT, DECODE_SESSION_TIMEOUT_MAX_UNITS);
            mWorkerHandler.postDelayed(mOneshotReleaseRunnable, ONESHOT_RELEASE_DELAY_MS);
        }

        // Settings are broadcast before the key press, so they are queued ahead of the scan start.
        Intent it = new Intent(ACTION_SOFTWARE_KEY);
        it.putExtra("scan", true);
        mContext.sendBroadcast(it);
    }

    public void stopScan() {
        mWorkerHandler.removeCallbacks(mOneshotReleaseRunnable);

        Intent it = new Intent(ACTION_SOFTWARE_KEY);
        it.putExtra("scan", false);
        mContext.sendBroadcast(it);

        // Trigger mode goes back to level after the key release, so each session starts from the
        // same mode.
        mUss.sendByte(NUM_TRIGGER_MODE, TRIGGER_MODE_LEVEL);
    }

    private void releaseOneshotTrigger() {
        // Runs on the worker thread once the oneshot delay has passed, unless startScan or
        // stopScan canceled it.
        stopScan();
    }

    public void setBarcodeEnabled(int type, boolean enable) {
    	SymbologyEntry[] entries = SYMBOLOGY_TABLE.get(type);
        // An unknown type sends nothing and is not cached, so isBarcodeEnabled still reports true
        // for it.
        if (entries == null) {
            Log.w(TAG, "setBarcodeEnabled: unknown type=" + type);
            return;
        }
        // Type 18, for example, sends three extended commands, each with value 1 to enable or 0 to
        // disable.
        for (SymbologyEntry e : entries) {
            if (e.extend) {
            	mUss.sendByteExtended(e.ext, e.num, (byte) (enable ? 1 : 0));
            } else {
            	mUss.sendByte(e.num, (byte) (enable ? 1 : 0));
            }
        }
        // Code128 有効化時の追加設定
        if (type == 13 && enable) {
        	// Sent only on enable; disabling type 13 sends nothing that changes these three
        	// parameters.
        	mUss.sendByte((byte) 0xE7, (byte) 0x01);
        	mUss.sendByte((byte) 0x12, (byte) 0x00);
        	mUss.sendByte((byte) 0x13, (byte) 0x00);
        }
        mBarcodeEnabledCache.put(type, enable);
        Log.d(TAG, "setBarcodeEnabled: type=" + type + ", enabled=" + enable + ", paramCount=" + entries.length);
    }

    public boolean isBarcodeEnabled(int type) {
        Boolean cached = mBarcodeEnabledCache.get(type);
        // Types never set here report true.
        return cached != null ? cached : true;
    }

    public void setCharset(String charset) {
        this.mCharset = charset;
    }

    private final BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_DATA_ALL.equals(intent.getAction())) return;

            int codeType = intent.getIntExtra("datatype", -1);
            byte[] data = intent.getByteArrayExtra("databyte");
            int dataLength = intent.getIntExtra("databytelength", 0);

            // A null result means no bytes or a length of 0 or less, and the broadcast is ignored;
            // an unmapped datatype still passes through with type -1.
            UssScanResult result = UssScanResult.fromUss(codeType, data, dataLength);
            if (result == null) return;

            // A receiver registered without a Handler runs on the main thread, so onReadBarcode
            // and its stopScan call run there too.
            mController.onReadBarcode(result.barcodeType, result.rawData);
        }
    };

    public void dispose() {
        // stopScan runs first so the release timer is canceled and the stop is broadcast before
        // the receiver and worker thread go away.
        stopScan();
        mContext.unregisterReceiver(mDataReceiver);
        // quitSafely still runs tasks that are already due; delayed ones are dropped.
        mWorkerThread.quitSafely();
    }

}
