/*
 * Holds one reader in mReader and adapts it to the host's listener: connect() starts USB
 * detection, onUsbAttached builds and connects a reader, and that reader's connection, key,
 * tag-read and access events become listener calls. Commands reach the reader through reader(), so
 * they throw DeviceOperationException with ConnectFail while no reader is open. Single-tag
 * accesses borrow mask slot 0 and block until onAccessResult counts down mAccessDone. They then
 * restore the host's mask from mMask. Because that event comes on the main looper, the accesses
 * must be called from another thread, since on the main looper the wait can only end in Timeout.
 */
package com.accenture.biz.util.rfid.unitech.reader;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.IRfidEventListener;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.FirmwareUpdateEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.params.TriggerKeyStatus;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.DetectReader;
import com.drametix.lib.reader.event.IReaderEventListener;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.RP300Reader;
import com.drametix.lib.transport.TransportUsb;
import com.drametix.lib.transport.event.IUsbEventListener;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.params.Lock6cParam;
import com.drametix.lib.uhf.params.PermaLock6cParam;
import com.drametix.lib.uhf.params.SelectMask6cParam;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.LockState;
import com.drametix.lib.uhf.types.Mask6cAction;
import com.drametix.lib.uhf.types.Mask6cTarget;
import com.drametix.lib.uhf.types.Session;
import com.drametix.lib.util.SysUtil;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.opst.biz.util.rfid.reader.DeviceOperationException;
import jp.co.opst.biz.util.rfid.reader.OnReaderStateChangedListener;
import jp.co.opst.biz.util.rfid.reader.RFID_DEVICE_STATE;

/**
 * Connection to the RP300 reader on USB: finds it with DetectReader, opens it as an RP300Reader
 * and carries HardwareController's reader calls to it. Reader events arrive on the main looper.
 */
public class UnitechReaderConnection implements IUsbEventListener, IReaderEventListener, IRfidEventListener {

    private static final String TAG = "RFID_DRAMETIX_READER";

    /** The select mask slot that setMask and the single-tag accesses use. */
    private static final int MASK_INDEX = 0;
    /** How long a call waits for the reader to finish an action. */
    private static final long ACTION_TIMEOUT_MS = 5000;

    private final Context mContext;
    private final OnReaderStateChangedListener mListener;

    /**
     * Non-null from connect() to disconnect(); it reports USB attach and detach to this class.
     */
    private DetectReader mDetectReader;
    /**
     * Written on attach and in closeReader, and read by command threads; onReaderStateChanged
     * drops events from any other reader.
     */
    private volatile RP300Reader mReader;
    /** The host's mask, put back after a single-tag access; null when none is set. */
    private SelectMask6cParam mMask;

    private volatile boolean mTagAccessOnce = false;
    /**
     * A concurrent set, since onReadTag adds EPCs while clearAccessTagList may run on another
     * thread.
     */
    private final Set<String> mAccessedTags = ConcurrentHashMap.newKeySet();

    /**
     * One-count latch that access() creates before each run and onAccessResult counts down; it is
     * null before the first access.
     */
    private volatile CountDownLatch mAccessDone;
    /**
     * Written before the countdown, so an access whose await returned true reads its own event's
     * code.
     */
    private volatile ResultCode mAccessResult;

    /**
     * One tag operation that returns the reader's immediate code; access() wraps write, lock and
     * kill in the same select, wait and restore steps.
     */
    private interface Access {
        ResultCode run(BaseUHF uhf);
    }

    public UnitechReaderConnection(Context context, OnReaderStateChangedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Finding is reported before detection starts, so it comes before any Connected from an
     * attached reader.
     */
    public void connect() {
        mListener.onReaderStateChanged(RFID_DEVICE_STATE.Finding);
        mDetectReader = new DetectReader(mContext, this);
        mDetectReader.start();
    }

    /**
     * Detection stops first, so no attach can open a fresh reader while the old one closes;
     * Disconnected is reported even when no reader was open.
     */
    public void disconnect() {
        if (mDetectReader != null) {
            mDetectReader.stop();
            mDetectReader = null;
        }
        closeReader();
        mListener.onReaderStateChanged(RFID_DEVICE_STATE.Disconnected);
    }

    /**
     * mReader is emptied before teardown, so other threads get ConnectFail and this reader's state
     * events are ignored; a running action is stopped before destroy.
     */
    private void closeReader() {
        RP300Reader reader = mReader;
        mReader = null;
        if (reader != null) {
            if (reader.getRfidUhf() != null && reader.getAction() != ActionState.Stop) {
                reader.getRfidUhf().stop();
            }
            reader.destroy();
        }
    }

    @Override
    public void onUsbAttached(UsbDevice device) {
        RP300Reader reader = new RP300Reader(new TransportUsb(DeviceType.RP300, device), mContext);
        // Listeners and mReader are set before connect(), so the Connected event finds its reader
        // current; a failed connect is only logged.
        reader.addListener(this);
        reader.setRfidEventListener(this);
        mReader = reader;
        if (!reader.connect()) {
            Log.w(TAG, "connect failed: " + reader.getLastError());
        }
    }

    @Override
    public void onUsbDetached(UsbDevice device) {
        // Acts only while a reader is open.
        if (mReader != null) {
            closeReader();
            mListener.onReaderStateChanged(RFID_DEVICE_STATE.Disconnected);
            // DetectReader goes on polling, so the reader is looked for again.
            mListener.onReaderStateChanged(RFID_DEVICE_STATE.Finding);
        }
    }

    public void startInventory() {
        check(uhf().inventory6c());
    }

    public void stopInventory() {
        // Returns once the reader reports Stop or the wait ends, so the next command meets an idle
        // reader.
        check(uhf().stop());
        waitForStop();
    }

    public void startReadTag(int memoryType, int wordOffset, int wordCount, String password) {
        // The words read reach the host as the user data of onReadTag.
        check(uhf().userInventory6c(BankType.valueOf(memoryType), wordOffset, wordCount, password));
    }

    public void writeSingleTag(int memoryType, int wordOffset, String words, String uii, String password) {
        access(uii, uhf -> uhf.writeMemory6c(BankType.valueOf(memoryType), wordOffset, words, password));
    }

    /**
     * target: 0 kill password, 1 access password, 2 EPC, 3 TID, 4 user memory. type: 0 unlock,
     * 1 lock, 2 permanent unlock, 3 permanent lock.
     */
    public void lockSingleTag(int target, int type, String uii, String password) {
        // Only the target's entry changes and the rest stay NoChanged; a target outside 0 to 4
        // throws ArrayIndexOutOfBoundsException before any reader call.
        LockState[] states = new LockState[5];
        Arrays.fill(states, LockState.NoChanged);
        // Even types unlock and odd types lock, e.g. target 2 with type 3 gives states[2] = Lock,
        // which is sent below as a permanent lock.
        states[target] = (type % 2 == 0) ? LockState.Unlock : LockState.Lock;
        if (type < 2) {
            access(uii, uhf -> uhf.lock6c(new Lock6cParam(states[0], states[1], states[2], states[3], states[4]), password));
        } else {
            access(uii, uhf -> uhf.permaLock6c(new PermaLock6cParam(states[0], states[1], states[2], states[3], states[4]), password));
        }
    }

    public void killSingleTag(String uii, String password) {
        access(uii, uhf -> uhf.kill6c(password));
    }

    public boolean setMask(int memoryType, int maskOffset, int maskBits, String maskPattern) {
        try {
            SelectMask6cParam mask = new SelectMask6cParam(true, sessionTarget(), Mask6cAction.AB,
                    BankType.valueOf(memoryType), maskOffset, maskPattern, maskBits);
            uhf().setSelectMask6c(MASK_INDEX, mask);
            // The mask is kept only after the reader accepted it; unlike the other setters, a
            // failure returns false rather than throwing.
            mMask = mask;
            return true;
        } catch (ReaderException e) {
            Log.w(TAG, "setMask failed", e);
            return false;
        }
    }

    public void clearMask() {
        try {
            uhf().setSelectMask6cEnabled(MASK_INDEX, false);
            mMask = null;
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public void setTagAccessOnce(boolean once) {
        // Turning this off leaves mAccessedTags as it is, so tags seen earlier are dropped again
        // if it is turned back on before clearAccessTagList.
        mTagAccessOnce = once;
    }

    public boolean isTagAccessOnce() {
        return mTagAccessOnce;
    }

    public void clearAccessTagList() {
        mAccessedTags.clear();
    }

    public void setRadioPower(int power) {
        // Here and in the settings below, a ReaderException becomes a DeviceOperationException
        // that carries its message.
        try {
            uhf().setPower(power);
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public double getRadioPower() {
        try {
            return uhf().getPower();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public double getMaxRadioPower() {
        try {
            return uhf().getPowerRange().getMax();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public void setQValue(int value) {
        try {
            uhf().setStartQ(value);
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public int getQValue() {
        try {
            return uhf().getStartQ();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public void setSessionFlag(int session) {
        try {
            // setMask and access() read the session again to choose their mask target.
            uhf().setSession(Session.valueOf(session));
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public int getSessionFlag() {
        try {
            return uhf().getSession().getCode();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public void setBuzzerVolume(int value) {
        try {
            reader().setBeeper(BeeperState.valueOf(value));
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public int getBuzzerVolume() {
        try {
            return reader().getBeeper().getCode();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    public int getBatteryLevel() {
        try {
            return reader().getBatteryState();
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    /**
     * mode 0 leaves the key to the host (it only reports TriggerChanged), mode 1 makes it scan
     * barcodes. trigger names the key (KeyType code); -1 is the upper (trigger) key.
     */
    public void setTriggerReaderMode(int mode, int trigger) {
        // A negative trigger always means the upper key; any mode but 0 scans, e.g. mode 2 acts
        // like mode 1.
        KeyType keyType = (trigger < 0) ? KeyType.UpperKey : KeyType.fromValue(trigger);
        KeyFunction function = (mode == 0) ? KeyFunction.Disabled : KeyFunction.ScannerScan;
        try {
            reader().setKeyFunction(new TriggerKeyStatus(keyType, function));
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        }
    }

    /**
     * Selects the tag by its EPC, runs the access, waits for its result and the reader's Stop, and
     * puts the host's mask back.
     */
    private void access(String uii, Access access) {
        BaseUHF uhf = uhf();
        ResultCode result;
        try {
            // The mask length is 4 bits per hex character of uii, e.g. a 24-character EPC gives 96
            // bits.
            uhf.setSelectMask6c(MASK_INDEX, new SelectMask6cParam(true, sessionTarget(), Mask6cAction.AB,
                    BankType.EPC, 0, uii, uii.length() * 4));
            // Both are reset before run(), so an AccessResult that arrives as soon as the access
            // starts is counted and no earlier code is read.
            mAccessResult = null;
            mAccessDone = new CountDownLatch(1);
            result = access.run(uhf);
            // Unless another action ran (InOperation), the access began and its AccessResult
            // follows, a refusal's too. Once it is heard, the reader's action state is current and
            // no event of this access is left to reach the next one.
            if (result != ResultCode.InOperation) {
                boolean heard = mAccessDone.await(ACTION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                // An immediate error is kept; only NoError is replaced, either by the event's code
                // or by Timeout when no event came in time.
                if (result == ResultCode.NoError) {
                    result = heard ? mAccessResult : ResultCode.Timeout;
                }
            }
            // The wait runs even after a timeout, since the mask calls below would fail with
            // InOperation while the action runs.
            waitForStop();
            // Slot 0 still holds this tag's EPC mask, so it is replaced by the host's mask or
            // disabled; otherwise it would keep selecting this tag.
            if (mMask != null) {
                uhf.setSelectMask6c(MASK_INDEX, mMask);
            } else {
                uhf.setSelectMask6cEnabled(MASK_INDEX, false);
            }
        } catch (ReaderException e) {
            throw new DeviceOperationException(e.getMessage());
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller and reports the wait as a Timeout.
            Thread.currentThread().interrupt();
            throw new DeviceOperationException(ResultCode.Timeout.toString());
        }
        // The result is checked only after the mask is restored, so a failed access still leaves
        // the host's mask in place.
        check(result);
    }

    private Mask6cTarget sessionTarget() throws ReaderException {
        // The session code is reused as the target code, e.g. session code 1 gives
        // Mask6cTarget.valueOf(1).
        return Mask6cTarget.valueOf(uhf().getSession().getCode());
    }

    /** A call made while an action runs fails with InOperation, so this waits for the Stop. */
    private void waitForStop() {
        // Polls every 10 ms, at most 500 times, and returns quietly when time runs out; a reader
        // closed meanwhile makes reader() throw.
        for (int waited = 0; reader().getAction() != ActionState.Stop && waited < ACTION_TIMEOUT_MS; waited += 10) {
            SysUtil.sleep(10);
        }
    }

    private void check(ResultCode result) {
        if (result != ResultCode.NoError) {
            throw new DeviceOperationException(result.toString());
        }
    }

    private RP300Reader reader() {
        // The field is read once, so a concurrent closeReader cannot null it between the check and
        // the return.
        RP300Reader reader = mReader;
        if (reader == null) {
            throw new DeviceOperationException(ResultCode.ConnectFail.toString());
        }
        return reader;
    }

    private BaseUHF uhf() {
        return reader().getRfidUhf();
    }

    @Override
    public void onReaderStateChanged(BaseReader reader, ConnectState state, Object param) {
        // States other than Connected and Disconnected are not passed on.
        if (reader != mReader) {
            return;
        }
        if (state == ConnectState.Connected) {
            mListener.onReaderStateChanged(RFID_DEVICE_STATE.Connected);
        } else if (state == ConnectState.Disconnected) {
            mListener.onReaderStateChanged(RFID_DEVICE_STATE.Disconnected);
        }
    }

    @Override
    public void onReaderKeyChanged(BaseReader reader, KeyType keyType, KeyState keyState, Object param) {
        mListener.onScanTriggerStateChanged(keyState == KeyState.KeyDown);
    }

    @Override
    public void onReadTag(BaseUHF uhf, String epc, TagExtParam tag) {
        // add returns false for an EPC already passed on, so with once-only on, the repeat read is
        // dropped.
        if (mTagAccessOnce && !mAccessedTags.add(epc)) {
            return;
        }
        // User data goes to the host only when it is non-empty; otherwise null is passed.
        mListener.onTagScanned(epc, null, tag.userData().length > 0 ? tag.getUserData() : null, tag.getRssi());
    }

    @Override
    public void onAccessResult(BaseUHF uhf, ResultCode code, ActionState action, String epc, String data, TagAccessResult result) {
        // The latch is read once; when no access has begun yet, only the code is stored.
        CountDownLatch done = mAccessDone;
        mAccessResult = code;
        if (done != null) {
            done.countDown();
        }
    }

    @Override
    public void onReaderActionChanged(BaseReader reader, ResultCode code, ActionState state, Object param) {
    }

    @Override
    public void onBatchDataEvent(BaseReader reader, BatchDataStatus status, Object param) {
    }

    @Override
    public void onAntennaStatus(BaseReader reader, AntennaStatusEventArgs status, Object param) {
    }

    @Override
    public void onReaderTemperatureState(BaseReader reader, double state, Object param) {
    }

    @Override
    public void onReaderBatteryState(BaseReader reader, int state, Object param) {
    }

    @Override
    public void onFirmwareUpdateProgress(BaseReader reader, FirmwareUpdateEventArgs status, Object param) {
    }

    @Override
    public void onNotificationState(NotificationState state, Object param) {
    }

    @Override
    public void onLBTStatus(BaseReader reader, LBTStatusEventArgs status, Object param) {
    }
}
