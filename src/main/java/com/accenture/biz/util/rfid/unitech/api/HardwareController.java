/*
 * Bridges an RFID reader connection and a broadcast-driven barcode scan controller to an
 * external-service stub, turning their callbacks into posted events named DeviceStateChanged,
 * ReadTag, TriggerChanged and ReadBarcode. connect() must run first: it builds the buzzer, the
 * reader connection and the scan controller, each with this object as its listener, and then
 * starts the reader; disconnect() releases all three. The connected flag, set only from reader
 * state callbacks, gates both tag and barcode delivery, so nothing is posted until the reader
 * reports Connected. The barcode methods store the same-data interval and oneshot settings that
 * onReadBarcode applies to every decoded result.
 */
package com.accenture.biz.util.rfid.unitech.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Base64;
import android.util.Log;

import com.accenture.biz.util.rfid.R;
import com.accenture.biz.util.rfid.unitech.reader.UnitechReaderConnection;
import com.accenture.biz.util.rfid.unitech.scan.UssScanController;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.v3.ExternalServiceStub;
import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;
import jp.co.opst.biz.util.rfid.reader.OnReaderStateChangedListener;
import jp.co.opst.biz.util.rfid.reader.OnScanStateChangedListener;
import jp.co.opst.biz.util.rfid.reader.RFID_DEVICE_STATE;
import jp.co.opst.biz.util.rfid.tag.SGTIN96Tag;
import jp.co.opst.biz.util.rfid.tag.Tag;

public class HardwareController  implements OnReaderStateChangedListener, OnScanStateChangedListener {
    /**
     * Both are created anew by every connect() and set to null by disconnect(), so they exist only
     * between those two calls.
     */
    public UnitechReaderConnection readerConnection;
    public UssScanController scanController;
    private final Context mContext;

    private static final String TAG = "RFID_DRAMETIX";

    private final ExternalServiceStub mStub;
    /**
     * Changed only by onReaderStateChanged; disconnect() leaves it alone, so it falls only when
     * the reader reports Disconnected.
     */
    private boolean mIsConnected = false;
    private boolean mIsFinding = false;
    /**
     * Set by dispose() and cleared again by connect(); while set, every reader state callback is
     * dropped.
     */
    private boolean mIsDisposing = false;
    /**
     * Created in connect() and released and nulled in disconnect(); each tag beep is wrapped in a
     * try so a tone failure never stops the ReadTag event.
     */
    private ToneGenerator mBuzzer;

    /**
     * Set by startScanBarcodeContinuous; 0 means identical data is never posted twice in a row,
     * and 5 gives a 500 ms repeat window.
     */
    private int mSameInterval = 0;
    private boolean mBarcodeOneshot = false;

    // oneshot 2重発火ガード
    private long mBarcodeOneshotGuardUntilMs = 0;
    /**
     * After an accepted oneshot read, further reads within this many ms are discarded; the
     * deadline lives in the guard field as wall-clock ms, where 0 means no guard.
     */
    private static final long ONESHOT_GUARD_MS = 1500;

    // Same-Dataリピート抑制用
    // 抑制間隔 = INTERVAL_TIME(100 ms) * mSameInterval
    private static final int INTERVAL_TIME = 100;
    /**
     * The last accepted bytes and their time; startScanBarcodeContinuous resets both, so the first
     * read of a new scan always passes the same-data check.
     */
    private byte[] mLastBarcodeData = null;
    private long mLastBarcodeTimeMs = 0;

    public HardwareController(ExternalServiceStub stub) {
        this.mStub = stub;
        this.mContext = stub.getContext();
    }

    /**
     * Bit mask: value 1 adds SGTIN-96 fields and value 2 adds decodedata text to ReadTag; the
     * exact value 61441 also adds decodedata although its 2-bit is clear.
     */
    private int mDecodeTagEPCType = 0;


    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onReaderStateChanged(RFID_DEVICE_STATE state) {
        // After dispose() starts, state callbacks caused by the teardown post no event and leave
        // the flags as they are.
        if (mIsDisposing) {
            return;
        }

        String stateStr = null;
        switch (state) {
            case Finding:
                stateStr = "Finding";
                mIsFinding = true;
                break;
            case Connected:
                stateStr = "Connected";
                mIsConnected = true;
                mIsFinding = false;

                break;
            case Disconnected:
                // 未接続かつ探索中でもなければ、重複した Disconnected は通知しない
                if (!mIsConnected && !mIsFinding) {
                    return;
                }
                stateStr = "Disconnected";
                mIsConnected = false;
                mIsFinding = false;
                break;
            // Any state other than the three named ones is reported and tracked as Finding.
            default:
                stateStr = "Finding";
                mIsFinding = true;
                break;
        }

        Map<String, Object> msg = new HashMap<>();
        msg.put("state", stateStr);

        if(mStub!=null){
            mStub.postEvent("DeviceStateChanged", msg);
        }
    }

    @Override
    public void onTagScanned(String epc, Tag tag, String data, float rssi) {
        // Tags read before Connected is reported are dropped without a beep or an event.
        if (!mIsConnected) {
            return;
        }
        
        try {
            if(mBuzzer!=null){
                mBuzzer.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
            }
        } catch (Exception e) {
            Log.w(TAG, "onTagScanned: buzzer startTone failed", e);
        }

        Map<String, Object> msg = new HashMap<>();
        String epcUpper = epc.toUpperCase();
        msg.put("epc", epcUpper);
        msg.put("rssi", rssi);

        if (data != null) {
            msg.put("data", data.toUpperCase());
        }

        // decodedata turns each pair of hex digits into one character: "4142" gives "AB", and
        // "0041" gives "XA" because 0x00 is not printable.
        if((this.mDecodeTagEPCType & 2) != 0 || this.mDecodeTagEPCType == 61441) {
            byte[] bdata = toBytesDecode(epcUpper);
            msg.put("decodedata", new String(bdata));
        }

        // SGTIN-96 (EPC header 0x30)
        if((this.mDecodeTagEPCType & 1) != 0 && epc.length() >= 4 && Tag.getEpcHeader(epc) == 0x30) {
            // Reached only when bit value 1 is set and the EPC has at least four characters; if
            // parse returns null, no SGTIN fields are added.
            SGTIN96Tag tag2 = SGTIN96Tag.parse(epc);
            if (tag2 != null) {
                tag2.writeToMap(msg);
            }
        }

        if (tag != null) {
            // Written after the SGTIN fields, so on any shared key the value from this tag
            // replaces the earlier one in the map.
            tag.writeToMap(msg);
        }

        if(mStub!=null){
            mStub.postEvent("ReadTag", msg);
        }
    }

    @Override
    public void onScanTriggerStateChanged(boolean pressed) {
        Map<String, Object> msg = new HashMap<>();
        // Posted whether or not the reader is connected, with the press state sent as 1 or 0.
        msg.put("pressed", pressed ? 1 : 0);
        mStub.postEvent("TriggerChanged", msg);
    }

    @Override
    public void onReadBarcode(int type, byte[] decodedData) {
        if (!mIsConnected) {
            return;
        }

        // oneshot 2重発火ガード中は通知しない
        long now = System.currentTimeMillis();
        if (mBarcodeOneshotGuardUntilMs > 0) {
            if (now < mBarcodeOneshotGuardUntilMs) {
                return;
            }
            // An expired guard is reset to 0 so later reads skip the time check.
            mBarcodeOneshotGuardUntilMs = 0;
        }

        // Same-Data suppression
        if (mLastBarcodeData != null && Arrays.equals(mLastBarcodeData, decodedData)) {
            // With interval 0 identical bytes stay blocked until different data is accepted and
            // replaces the stored bytes.
            if (mSameInterval == 0) {
                Log.d(TAG, "Barcode suppressed (same data, interval=0)");
                return;
            }
            if (mSameInterval > 0) {
                // Example: interval 5 gives minGap 500 ms; a repeat 300 ms after the last accepted
                // read is dropped and one at 600 ms is posted. The time updates only on accepted
                // reads, so dropped repeats never extend the window.
                long minGap = (long) mSameInterval * INTERVAL_TIME;
                if ((now - mLastBarcodeTimeMs) < minGap) {
                    Log.d(TAG, "Barcode suppressed (same data, within interval)");
                    return;
                }
            }
            // mSameInterval<0 の場合は同一でも通知
        }
        mLastBarcodeData = decodedData;
        mLastBarcodeTimeMs = now;

        // oneshotは停止＋guard発動
        if (mBarcodeOneshot) {
            // The guard is set before the stop is sent, so any result that still arrives within
            // 1500 ms is discarded.
            mBarcodeOneshotGuardUntilMs = now + ONESHOT_GUARD_MS;
            scanController.stopScan();
        }

        Map<String, Object> msg = new HashMap<>();
        msg.put("type", String.valueOf(type));
        // data uses the platform default charset, while rawdata keeps the exact bytes as Base64
        // without line breaks.
        msg.put("data", new String(decodedData));
        msg.put("rawdata", Base64.encodeToString(decodedData, Base64.NO_WRAP));

        if(mStub!=null){
            mStub.postEvent("ReadBarcode", msg);
        }
    }

    /**
     * Throws DeviceOperationException with the ERR005 text for a negative interval, before any
     * state changes; otherwise it clears all suppression state and the guard before starting.
     */
    public void startScanBarcodeContinuous(int ival, boolean oneshot) {
        if (ival < 0) {
            throw new DeviceOperationException(mContext.getString(R.string.ERR005));
        }
        this.mSameInterval = ival;
        this.mBarcodeOneshot = oneshot;
        this.mLastBarcodeData = null;
        this.mLastBarcodeTimeMs = 0;
        this.mBarcodeOneshotGuardUntilMs = 0;
        scanController.startScan(oneshot);
    }

    public void stopScanBarcode() {
        // Clears the guard so reads after an explicit stop are not held back by an earlier
        // oneshot.
        this.mBarcodeOneshotGuardUntilMs = 0;
        scanController.stopScan();
    }

    public void setBarcodeEnabled(int type, int enabled) {
        // Any nonzero value enables; type selects entries in the scan controller's symbology
        // table.
        scanController.setBarcodeEnabled(type, enabled != 0);
    }

    public void setTagDecode(int epctype) {
        // Rejects negative values with the ERR005 text, whereas setDecodeTagEPC stores any value
        // unchecked.
        if (epctype < 0) {
            throw new DeviceOperationException(mContext.getString(R.string.ERR005));
        }
        this.mDecodeTagEPCType = epctype;
    }

    public void setDecodeTagEPC(int type) {
        this.mDecodeTagEPCType = type;
    }

    /**
     * Turns a hex string into printable bytes: whitespace is skipped, any other non-hex character
     * throws NumberFormatException, and a final unpaired digit produces no output.
     */
    public static byte[] toBytesDecode(String s) {
        boolean flg = false;
        byte res = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (!Character.isWhitespace(c)) {
                if (c >= '0' && c <= '9'){
                    c -= '0';
                } else if (c >= 'A' && c <= 'F') {
                    // Subtracting 'A' - 10 maps 'A' to 10 and 'F' to 15; the lowercase branch does
                    // the same for 'a'.
                    c -= 'A' - 10;
                } else if (c >= 'a' && c <= 'f') {
                    c -= 'a' - 10;
                } else {
                    throw new NumberFormatException();
                }

                if (flg) {
                    res |= c;

                    // res is a signed byte, so pairs 0x80 to 0xFF are negative, fail this range
                    // check and become 'X' like the control characters.
                    if(res>=0x20 && res<=0x7E) {
                        baos.write(res);
                    } else {
                        baos.write('X');
                    }

                } else {
                    // The high nibble overwrites res completely, so nothing from the previous pair
                    // carries over.
                    res = (byte) (c << 4);
                }

                flg = !flg;
            }
        }

        return baos.toByteArray();
    }


    public void connect() {
        // Cleared first so state events from the new connection are posted even after an earlier
        // dispose().
        mIsDisposing = false;
        if (mIsConnected) {
            // A second connect() while connected throws with the ERR001 text before anything new
            // is created.
            throw new DeviceOperationException(mContext.getString(R.string.ERR001));
        }
        mBuzzer = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        readerConnection = new UnitechReaderConnection(mContext, this);
        scanController = new UssScanController(mContext, this);
        // The scan controller is built before the reader connects, so it already exists when the
        // reader's state callbacks start.
        readerConnection.connect();
    }
    
    public void disconnect() {
        if (mBuzzer != null) {
            mBuzzer.release();
            mBuzzer = null;
        }
        if (readerConnection != null) {
            readerConnection.disconnect();
            readerConnection = null;
        }
        if (scanController != null) {
            scanController.dispose();
            scanController = null;
        }
    }

    public void dispose() {
        // Set before disconnect() so the Disconnected callback caused by teardown posts no event.
        mIsDisposing = true;
        this.disconnect();
    }

    @Override
    public void onScannerEvent(String event) {
    }
}
