/*
 * Carries reader, RFID and barcode events from whichever thread raises them onto the Android main
 * thread. Each generate method first checks that its listener list is non-empty, then packs its
 * arguments into a small holder object and posts it as a Message whose what code names the event
 * kind. The Handler callback switches on that code and calls the matching private on method. That
 * method hands the event to only the last listener in the relevant list and logs any exception the
 * listener throws. The three listener lists are kept apart, and destroy nulls them, after which
 * every public method here does nothing.
 */
package com.drametix.lib.reader.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drametix.lib.event.IBarcodeEventListener;
import com.drametix.lib.event.IRfidEventListener;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.BarcodeEventArgs;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.FirmwareUpdateEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.types.AntennaBeginEnd;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Locale;

public class ReaderEventManager {
    private static final String TAG = ReaderEventManager.class
            .getSimpleName();

    /**
     * Message what codes shared by the generate methods and the switch in the Handler callback;
     * they only need to differ from each other, and 1002 and 1005 are not used in this class.
     */
    private static final int EVENT_STATE_CHANGED = 1000;
    private static final int EVENT_ACTION_CHANGED = 1001;
    private static final int EVENT_BATTERY_STATE = 1003;
    private static final int EVENT_KEY_CHANGED = 1004;
    private static final int EVENT_NOTIFICATION_STATE = 1006;
    private static final int EVENT_TEMPERATURE_STATE = 1007;
    private static final int EVENT_ANTENNA_STATUS = 1008;
    private static final int EVENT_LBT_STATUS = 1009;
    private static final int EVENT_FIRMWARE_UPDATE_STATE = 1010;
    private static final int EVENT_BATCH_DATA_STATUS = 1011;
    private static final int EVENT_TAG_INFO = 1012;
    private static final int EVENT_ACCESS_RESULT = 1013;
    /**
     * Barcode events go to the barcode listener list, not to the reader listener list.
     */
    private static final int EVENt_BARCODE_DATA = 1014;

    // Dispatches queued events to the most recently added listener on the main thread
    private Handler.Callback mEventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each case casts msg.obj to the holder type that the matching generate method packed
            // for that code, so a code and its holder type must be changed together; a mismatch
            // would throw ClassCastException here, outside the try blocks of the on methods.
            switch (msg.what) {
                case EVENT_STATE_CHANGED:
                    onStateChanged((StateChangedEventArgs) msg.obj);
                    return true;
                case EVENT_ACTION_CHANGED:
                    onActionChanged((ActionChangedEventArgs) msg.obj);
                    return true;
                case EVENT_BATTERY_STATE:
                    onBatteryState((BatteryStateEventArgs) msg.obj);
                    return true;
                case EVENT_TEMPERATURE_STATE:
                    onTemperatureState((TemperatureStateEventArgs) msg.obj);
                    return true;
                case EVENT_KEY_CHANGED:
                    onKeyChanged((KeyChangedEventArgs) msg.obj);
                    return true;
                case EVENT_NOTIFICATION_STATE:
                    onNotificationState((NotificationStateEventArgs) msg.obj);
                    return true;
                case EVENT_ANTENNA_STATUS:
                    onAntennaStatus((AntennaStateEventArgs) msg.obj);
                    return true;
                case EVENT_LBT_STATUS:
                    onLbtStatus((LbtStatusEventArgs) msg.obj);
                    return true;
                case EVENT_FIRMWARE_UPDATE_STATE:
                    onFirmwareUpdateStatus((FirmwareUpdateStateEventArgs) msg.obj);
                    return true;
                case EVENT_BATCH_DATA_STATUS:
                    onBatchDataStatus((BatchDataStatusEventArgs) msg.obj);
                    return true;
                case EVENT_TAG_INFO:
                    onReadTag((ReadTagEventArgs) msg.obj);
                    return true;
                case EVENT_ACCESS_RESULT:
                    onAccessResult((AccessResultEventArgs) msg.obj);
                    return true;
                case EVENt_BARCODE_DATA:
                    onBarcodeData((BarcodeEventArgs) msg.obj);
                    return true;
            }
            // Returning false for an unknown code lets the Handler fall back to its own
            // handleMessage, which by default does nothing.
            return false;
        }
    };

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
     * called a generate method; events are delivered in the order they were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), mEventCallback);
    /**
     * Reader listeners get state, action, battery, key, notification, temperature, antenna, LBT,
     * firmware and batch-data events; tag and access events use the RFID list and barcode events
     * use the barcode list.
     */
    private ArrayList<IReaderEventListener> mListeners = new ArrayList<>();
    private ArrayList<IRfidEventListener> mRfidListeners = new ArrayList<>();
    private ArrayList<IBarcodeEventListener> mBarcodeListeners = new ArrayList<>();


    /**
     * Nulls all three lists, so later add, remove, clear and generate calls become no-ops.
     * Messages already queued are still dispatched, but the getLast methods then return null, so
     * those events are dropped without any listener being called.
     */
    public void destroy() {
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }

        if (mRfidListeners != null) {
            mRfidListeners.clear();
            mRfidListeners = null;
        }

        if (mBarcodeListeners != null) {
            mBarcodeListeners.clear();
            mBarcodeListeners = null;
        }
    }

    /**
     * No duplicate check, so the same listener can be added twice; since dispatch uses only the
     * last entry, the most recent add decides who receives events.
     */
    public void addListener(IReaderEventListener listener) {
        if (mListeners != null) {
            mListeners.add(listener);
        }
    }

    public void addListener(IRfidEventListener listener) {
        if (mRfidListeners != null) {
            mRfidListeners.add(listener);
        }
    }

    public void addListener(IBarcodeEventListener listener) {
        if (mBarcodeListeners != null) {
            mBarcodeListeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first equal entry. Example: after adding A, B, A the list is
     * [A, B, A]; removeListener(A) leaves [B, A], so A still receives every event.
     */
    public void removeListener(IReaderEventListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    public void removeListener(IRfidEventListener listener) {
        if (mRfidListeners != null) {
            mRfidListeners.remove(listener);
        }
    }

    public void removeListener(IBarcodeEventListener listener) {
        if (mBarcodeListeners != null) {
            mBarcodeListeners.remove(listener);
        }
    }

    /**
     * Unlike destroy, keeps the lists in place, so listeners can be added again afterwards.
     */
    public void clear() {
        if (mListeners != null) {
            mListeners.clear();
        }

        if (mRfidListeners != null) {
            mRfidListeners.clear();
        }

        if (mBarcodeListeners != null) {
            mBarcodeListeners.clear();
        }
    }

    /**
     * The empty check runs when the event is posted, not when it is delivered: if the listeners
     * are removed before the main thread handles the message, the on method finds no listener and
     * drops the event.
     */
    public void generateReaderStateChanged(BaseReader reader, ConnectState connectState, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_STATE_CHANGED,
                new StateChangedEventArgs(reader, connectState, params)));
    }

    public void generateReaderActionChanged(BaseReader reader, ResultCode code, ActionState state, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACTION_CHANGED,
                new ActionChangedEventArgs(reader, code, state, params)));
    }

    public void generateReaderBatteryState(BaseReader reader, int batteryState, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_BATTERY_STATE,
                new BatteryStateEventArgs(reader, batteryState, params)));
    }

    public void generateReaderKeyChanged(BaseReader reader, KeyType type, KeyState state, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_KEY_CHANGED,
                new KeyChangedEventArgs(reader, type, state, params)));
    }

    public void generateReaderNotificationState(BaseReader reader, NotificationState state, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_NOTIFICATION_STATE,
                new NotificationStateEventArgs(reader, state, params)));
    }

    public void generateReaderTemperatureState(BaseReader reader, double temperature, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_TEMPERATURE_STATE,
                new TemperatureStateEventArgs(reader, temperature, params)));
    }

    /**
     * Copies the antenna id and status out of args into a holder; onAntennaStatus builds a new
     * AntennaStatusEventArgs from them when it delivers the event. A null args throws here, in the
     * caller's thread.
     */
    public void generateAntennaStatusEvent(BaseReader reader, AntennaStatusEventArgs args, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_ANTENNA_STATUS,
                new AntennaStateEventArgs(reader, args.antennaId, args.status, params)));
    }

    /**
     * Like the antenna event, the interferer flag, RSSI and frequency are copied out here and
     * rebuilt into a new LBTStatusEventArgs at delivery.
     */
    public void generateLBTStatusEvent(BaseReader reader, LBTStatusEventArgs args, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_LBT_STATUS,
                new LbtStatusEventArgs(reader, args.interferer, args.rssi, args.frequency, params)));
    }

    /**
     * The state and percentage are wrapped into a FirmwareUpdateEventArgs only at delivery, in
     * onFirmwareUpdateStatus.
     */
    public void generateFirmwareUpdateStatus(BaseReader reader, FirmwareUpdateState state, int percentage, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_FIRMWARE_UPDATE_STATE,
                new FirmwareUpdateStateEventArgs(reader, state, percentage, params)));
    }

    public void generateBatchDataStatus(BaseReader reader, BatchDataStatus status, Object params) {
        if (mListeners == null || mListeners.isEmpty())
            return;
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_BATCH_DATA_STATUS,
                new BatchDataStatusEventArgs(reader, status, params)));
    }

    /**
     * Tag reads are gated on the RFID list, so they are posted even when no reader listener is
     * registered.
     */
    public void generateReadTag(BaseUHF baseUHF, TagExtParam tagExtParam) {
        if (mRfidListeners == null || mRfidListeners.isEmpty())
            return;

        ReadTagEventArgs args = new ReadTagEventArgs(baseUHF, tagExtParam);
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_TAG_INFO, args));
    }

    public void generateAccessResult(BaseUHF baseUHF, TagAccessResult tagAccessResult) {
        if (mRfidListeners == null || mRfidListeners.isEmpty())
            return;

        AccessResultEventArgs args = new AccessResultEventArgs(baseUHF, tagAccessResult);
        mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACCESS_RESULT, args));
    }

    /**
     * The caller's BarcodeEventArgs object itself is posted and later passed unchanged to the
     * listener, with no holder wrapped around it.
     */
    public void generateBarcodeData(BarcodeEventArgs args) {
        if (mBarcodeListeners == null || mBarcodeListeners.isEmpty())
            return;

        mHandler.sendMessage(mHandler.obtainMessage(EVENt_BARCODE_DATA, args));
    }


    /**
     * Returns the most recently added listener, or null when the list has been destroyed or is
     * empty (size 0 gives index -1). Every reader event goes through this method, so earlier
     * listeners in the list never receive events.
     */
    private IReaderEventListener getLastListener() {
        if (mListeners == null)
            return null;

        IReaderEventListener listener = null;
        int index = mListeners.size() - 1;
        if (index >= 0) {
            listener = mListeners.get(index);
        }
        return listener;
    }

    private IRfidEventListener getLastRfidListener() {
        if (mRfidListeners == null)
            return null;

        IRfidEventListener listener = null;
        int index = mRfidListeners.size() - 1;
        if (index >= 0) {
            listener = mRfidListeners.get(index);
        }
        return listener;
    }

    private IBarcodeEventListener getLastBarcodeListener() {
        if (mBarcodeListeners == null)
            return null;

        IBarcodeEventListener listener = null;
        int index = mBarcodeListeners.size() - 1;
        if (index >= 0) {
            listener = mBarcodeListeners.get(index);
        }
        return listener;
    }

    /**
     * A listener exception is caught and logged with the holder's toString, so a failing listener
     * cannot break the Handler's message loop or stop later events.
     */
    private void onStateChanged(final StateChangedEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onReaderStateChanged(args.Reader, args.State, args.Params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onReaderStateChange([%s])", args);
            }
        }
    }

    private void onActionChanged(final ActionChangedEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onReaderActionChanged(args.Reader, args.Code, args.Action, args.Params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onReaderActionChanged([%s])", args);
            }
        }
    }

    private void onBatteryState(final BatteryStateEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onReaderBatteryState(args._reader, args._batteryState, args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onBatteryState([%s])", args);
            }
        }
    }

    private void onTemperatureState(final TemperatureStateEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onReaderTemperatureState(args._reader, args._temperatureState, args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onTemperatureState([%s])", args);
            }
        }
    }

    private void onKeyChanged(final KeyChangedEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onReaderKeyChanged(args.Reader, args.Type, args.State, args.Params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onKeyChanged([%s])", args);
            }
        }
    }

    /**
     * The listener receives only the notification state and params; the reader stored in the
     * holder is not passed on.
     */
    private void onNotificationState(final NotificationStateEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onNotificationState(args._notificationState, args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onNotificationState([%s])", args);
            }
        }
    }

    /**
     * Delivers a freshly built AntennaStatusEventArgs holding the same id and status the generate
     * method received.
     */
    private void onAntennaStatus(final AntennaStateEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onAntennaStatus(args._reader,
                        new AntennaStatusEventArgs(args._antennaId,
                                args._status), args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onAntennaStatus([%s])", args);
            }
        }
    }

    private void onLbtStatus(final LbtStatusEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onLBTStatus(args._reader,
                        new LBTStatusEventArgs(args._interferer,
                                args._rssi, args._frequency), args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onLbtStatus([%s])", args);
            }
        }
    }

    private void onFirmwareUpdateStatus(final FirmwareUpdateStateEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onFirmwareUpdateProgress(args._reader,
                        new FirmwareUpdateEventArgs(args._state, args._percentage), args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onFirmwareUpdateStatus([%s])", args);
            }
        }
    }

    private void onBatchDataStatus(final BatchDataStatusEventArgs args) {
        IReaderEventListener listener = getLastListener();
        if (listener != null) {
            try {
                listener.onBatchDataEvent(args._reader, args._status, args._params);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onBatchDataStatus([%s])", args);
            }
        }
    }

    /**
     * The EPC is read from the tag parameters at delivery; a null TagExtParam therefore fails
     * inside the try and is logged, and the listener is not called.
     */
    private void onReadTag(final ReadTagEventArgs args) {
        IRfidEventListener listener = getLastRfidListener();
        if (listener != null) {
            try {
                listener.onReadTag(args._baseUHF, args._tagExtParam.getEpc(), args._tagExtParam);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onReadTag([%s])", args);
            }
        }
    }

    /**
     * Splits the access result into separate arguments (result code, action state, EPC, data) and
     * still passes the whole result last, so listeners can use either form.
     */
    private void onAccessResult(final AccessResultEventArgs args) {
        IRfidEventListener listener = getLastRfidListener();
        if (listener != null) {
            try {
                TagAccessResult tagAccessResult = args._tagAccessResult;
                ResultCode code = tagAccessResult.resultCode();
                // ActionUtil.getAction converts the result's action type into the ActionState the
                // listener expects.
                ActionState action = ActionUtil.getAction(tagAccessResult.actionType());
                String strEpc = tagAccessResult.getEpc();
                String strData = tagAccessResult.getData();

                listener.onAccessResult(args._baseUHF, code, action, strEpc, strData, args._tagAccessResult);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onAccessResult([%s])", args);
            }
        }
    }

    private void onBarcodeData(final BarcodeEventArgs args) {
        IBarcodeEventListener listener = getLastBarcodeListener();
        if (listener != null) {
            try {
                listener.onBarcodeEvent(args);
            } catch (Exception ex) {
                UniLog.e(TAG, ex, "ERROR. onBarcodeData([%s])", args);
            }
        }
    }

    /**
     * Holder for a connect-state event; like every holder in this class it only stores the values
     * between posting and delivery.
     */
    private class StateChangedEventArgs {
        private final BaseReader Reader;
        private final ConnectState State;
        private final Object Params;

        protected StateChangedEventArgs(BaseReader reader, ConnectState state, Object params) {
            this.Reader = reader;
            this.State = state;
            this.Params = params;
        }

        /**
         * Omits Params, so the error log for a failed state-change callback shows only the reader
         * and state.
         */
        @Override
        public String toString() {
            return String.format(Locale.US, "[%s], %s",
                    Reader,
                    State);
        }
    }

    /**
     * Has no toString, so an error log for a key event shows the default Object form of the
     * holder.
     */
    private class KeyChangedEventArgs {
        private final BaseReader Reader;
        private final KeyType Type;
        private final KeyState State;
        private final Object Params;

        protected KeyChangedEventArgs(BaseReader reader, KeyType type, KeyState state, Object params) {
            this.Reader = reader;
            this.Type = type;
            this.State = state;
            this.Params = params;
        }
    }

    private class BatteryStateEventArgs {
        private final BaseReader _reader;
        private final int _batteryState;
        private final Object _params;

        protected BatteryStateEventArgs(BaseReader reader, int batteryState, Object params) {
            this._reader = reader;
            this._batteryState = batteryState;
            this._params = params;
        }

        @Override
        public String toString() {
            // A null params prints as "NULL". Example: battery level 80 with no params logs as
            // "[reader], 80, [NULL]".
            return String.format(Locale.US, "[%s], %d, [%s]",
                    _reader,
                    _batteryState,
                    _params == null ? "NULL" : _params);
        }
    }

    private class TemperatureStateEventArgs {
        private final BaseReader _reader;
        private final double _temperatureState;
        private final Object _params;

        protected TemperatureStateEventArgs(BaseReader reader, double temperatureState, Object params) {
            this._reader = reader;
            this._temperatureState = temperatureState;
            this._params = params;
        }

        @Override
        public String toString() {
            // %f always prints six decimals with a period because of Locale.US. Example: 36.5 logs
            // as "36.500000".
            return String.format(Locale.US, "[%s], %f, [%s]",
                    _reader,
                    _temperatureState,
                    _params == null ? "NULL" : _params);
        }
    }

    /**
     * Stores the reader even though onNotificationState passes on only the state and params; there
     * is no toString, so the error log shows the default Object form.
     */
    private class NotificationStateEventArgs {
        private final BaseReader _reader;
        private final NotificationState _notificationState;
        private final Object _params;

        protected NotificationStateEventArgs(BaseReader reader, NotificationState notificationState, Object params) {
            this._reader = reader;
            this._notificationState = notificationState;
            this._params = params;
        }
    }

    private class AntennaStateEventArgs {
        private final BaseReader _reader;
        private final int _antennaId;
        private final AntennaBeginEnd _status;
        private final Object _params;

        protected AntennaStateEventArgs(BaseReader reader, int antennaId, AntennaBeginEnd status, Object params) {
            this._reader = reader;
            this._antennaId = antennaId;
            this._status = status;
            this._params = params;
        }

        @Override
        public String toString() {
            // Unlike the battery and temperature holders, a null params here prints as "null"
            // through %s, not "NULL".
            return String.format(Locale.US, "[%s], %d, %s, [%s]",
                    _reader,
                    _antennaId,
                    _status,
                    _params);
        }
    }

    /**
     * Holds the LBT values until onLbtStatus rebuilds them into an LBTStatusEventArgs; there is no
     * toString, so its error log shows the default Object form.
     */
    private class LbtStatusEventArgs {
        private final BaseReader _reader;
        private boolean _interferer;
        private int _rssi;
        private long _frequency;
        private final Object _params;

        public LbtStatusEventArgs(BaseReader reader, boolean interferer, int rssi, long frequency, Object params) {
            this._reader = reader;
            this._interferer = interferer;
            this._rssi = rssi;
            this._frequency = frequency;
            this._params = params;
        }
    }

    /**
     * The percentage is stored exactly as received; nothing here clamps it to a 0 to 100 range.
     */
    private class FirmwareUpdateStateEventArgs {
        private final BaseReader _reader;
        private final FirmwareUpdateState _state;
        private final int _percentage;
        private final Object _params;

        protected FirmwareUpdateStateEventArgs(BaseReader reader,
                                               FirmwareUpdateState state,
                                               int percentage,
                                               Object params) {
            this._reader = reader;
            this._state = state;
            this._percentage = percentage;
            this._params = params;
        }
    }

    /**
     * Holds a batch-data status until onBatchDataStatus passes it on with its reader and params.
     */
    private class BatchDataStatusEventArgs {
        private final BaseReader _reader;
        private final BatchDataStatus _status;
        private final Object _params;

        protected BatchDataStatusEventArgs(BaseReader reader,
                                           BatchDataStatus status,
                                           Object params) {
            this._reader = reader;
            this._status = status;
            this._params = params;
        }
    }

    /**
     * Holds the UHF reader and tag parameters for one tag read; the EPC is taken from the
     * parameters at delivery.
     */
    private class ReadTagEventArgs {
        private final BaseUHF _baseUHF;
        private final TagExtParam _tagExtParam;

        protected ReadTagEventArgs(BaseUHF baseUHF,
                                   TagExtParam tagExtParam) {
            this._baseUHF = baseUHF;
            this._tagExtParam = tagExtParam;
        }

        @Override
        public String toString() {
            // Logs only the tag parameters, leaving out the UHF reader.
            return String.format(Locale.US, "[%s]", _tagExtParam);
        }
    }

    /**
     * Holds one tag access result; onAccessResult unpacks it into the code, action, EPC and data
     * it passes to the listener.
     */
    private class AccessResultEventArgs {
        private final BaseUHF _baseUHF;
        private final TagAccessResult _tagAccessResult;

        protected AccessResultEventArgs(BaseUHF baseUHF, TagAccessResult tagAccessResult) {
            this._baseUHF = baseUHF;
            this._tagAccessResult = tagAccessResult;
        }

        @Override
        public String toString() {
            // Logs only the access result, leaving out the UHF reader.
            return String.format(Locale.US, "[%s]", _tagAccessResult);
        }
    }
}
