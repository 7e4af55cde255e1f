/*
 * Drives an RFID UHF module on an Android host. PogoCtrl switches the module's power and UART
 * clock, RfidUtils opens and closes a native radio handle, and device, protocol and transport
 * callbacks are relayed to the BaseReader listeners. The constructor powers the module off and
 * builds the UART transport and DevicePA768e. connect() powers on, opens the handle and sets the
 * transport to Connected; because this reader is the transport's state listener, onStateChanged
 * then starts the device, runs initReader and starts a battery polling thread. _handle (0 when
 * closed), _isDisconnecting and mIsThreadAlive are the state these paths share.
 */
package com.drametix.lib.pax;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.pax.device.DevicePA768e;
import com.drametix.lib.pogo.PogoCtrl;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.UteTransport;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.FirmwareUpdateMode;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.impinj.UHFUTE1717;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

public class PA768eReader extends BaseReader implements IDeviceEventListener {

    /**
     * Port name passed to RfidUtils.rfidOpen; the UART transport instead uses the path that
     * PogoCtrl reports.
     */
    private static final String DEFAULT_COM_PORT = "/dev/ttyHS2";
    /**
     * Used both for the UART transport and for RfidUtils.rfidOpen.
     */
    private static final int DEFAULT_BAUD_RATE = 115200;

    private Context _activityContext;
    /**
     * Native radio handle; 0 means no open radio, and connect turns a failed open (0 or -1) back
     * into 0.
     */
    private int _handle = 0;

    private Runnable mBatteryBackground;
    /**
     * Volatile so the battery loop sees the flag cleared by onStateChanged on another thread.
     */
    private volatile boolean mIsThreadAlive;
    private Thread mBatteryThread;

    /**
     * Milliseconds between battery level reads in BatteryDetectThread.
     */
    private final static int DETECT_BATTERY_LEVEL_INTERVAL = 3000;

    public PA768eReader(final Context activityContext) throws Exception {
        super(null);
        TAG = "PA768eReader";
        _activityContext = activityContext;
        mBatteryBackground = new BatteryDetectThread();
        mIsThreadAlive = false;
        mBatteryThread = null;
        try {
            // Starts from the powered-off state so that connect's power-on sequence runs from a
            // known point; any failure here aborts construction.
            powerCtrl(false);

            Bundle bd = PogoCtrl.getInstance(_activityContext).getUartPath();
            // A nonzero errorCode in the Bundle aborts construction, and the message is only
            // logged.
            if ( bd.getInt("errorCode") != 0 ) {
                String errorMsg = bd.getString("errorMsg");
                UniLog.e(TAG, "Get UART path fail: " + errorMsg);
                throw new Exception("Get UART path fail");
            }
            String uartPath = bd.getString("UART");
            if ( uartPath != null && uartPath.startsWith("ute://") ) {
                uartPath = uartPath.substring(6);
            }
            _baseTransport = new TransportUART(DeviceType.PA768E,uartPath,DEFAULT_BAUD_RATE);
            _baseTransport.setDeviceName(DeviceType.PA768E.toString());
            // Transport state changes come back to onStateChanged on this reader.
            _baseTransport.setStateListener(this);
        } catch (Exception e) {
            UniLog.e(TAG, "PogoCtrl exception: " + e.getMessage());
            throw e;
        }
        // Built after the transport because the device wraps it; connect(true) rebuilds it
        // whenever _handle is 0.
        _baseDevice = new DevicePA768e(_baseTransport, this);
    }

    @Override
    public synchronized boolean connect() {
        // Uses the event-triggering path, so the transport reports Connecting and then Connected.
        return connect(true);
    }

    @Override
    public synchronized void disconnect() {
        // With no device, only InvalidModule is recorded, but the power-off below still runs.
        if ( _baseDevice == null ) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        } else {
            if (_isDisconnecting) {
                UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
            } else {
                // No open handle, so only the flag is set; nothing needs closing.
                if ( _handle == 0 ) {
                    _isDisconnecting = true;
                    UniLog.i(TAG, "INFO. disconnect()");
                } else {
                    try {
                        RfidUtils.rfidClose(_handle);
                        _handle = 0;
                        // The flag is set before setState(Disconnected) because that call
                        // re-enters disconnect via onStateChanged, and the flag makes the nested
                        // call only log "Already disconnect". If rfidClose throws, _handle keeps
                        // its value and the flag stays unchanged.
                        _isDisconnecting = true;
                        UniLog.i(TAG, "INFO. disconnect()");
                        _baseTransport.setState(ConnectState.Disconnected, null);
                    } catch (Exception e) {
                        UniLog.e(TAG, "ERROR. disconnect() exception - " + e.getMessage());
                    }
                }
            }
        }
        // Runs on every path, including the nested call, so the module may be powered off more
        // than once.
        try {
            powerCtrl(false);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. disconnect() power off exception: " + e.getMessage());
        }
    }

    @Override
    public boolean initReader() {
        DevicePA768e device = (DevicePA768e)_baseDevice;
        try {
            allocateUHF(device.getModuleInfo(DeviceOptionType.RFID_UHF),_handle);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
            return false;
        }

        if (_baseUHF != null) {

            if ( !_baseUHF.initModule() ) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UTE module");
                return false;
            }

            try {
                _fwVersion = _baseUHF.getVersion();
            } catch (ReaderException e) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to get firmware version: " + e.getMessage());
                return false;
            }

            try {
                _serialNo = RfidUtils.rfidReadSerialNumber(_handle);
            } catch (RfidUtils.RfidUtilsException e) {
                // Converts the native exception into a ResultCode so it can be logged in the
                // reader's error form.
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get serial no [%s]", ex);
                return false;
            }
        }
        return true;
    }

    public void startFwFileTransfer(String fileName, long length) throws ReaderException {
        // Each firmware call first runs assertAction, then makes its native call while holding the
        // _baseUHF monitor; _baseUHF must be non-null, because synchronizing on null throws
        // NullPointerException.
        assertAction();

        synchronized (_baseUHF) {
            try {
                RfidUtils.rfidStartFwFileTransfer(_handle, fileName, length);
            } catch (RfidUtils.RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                // Failure path shared by the firmware calls: record the code, run checkError, log,
                // then rethrow. Success clears the error with resetError.
                setLastError(ex.getCode());
                checkError();
                UniLog.e(TAG, ex, "ERROR. %s(%s, %d) - Failed to set firmware file [%s]", "startFwFileTransfer", fileName, length, getLastError());
                throw ex;
            }
            resetError();
        }
        UniLog.i(TAG, "INFO. %s(%s, %d) ", "startFwFileTransfer", fileName, length);
    }

    public void sendFwFileData(byte[] data) throws ReaderException {
        assertAction();
        synchronized (_baseUHF) {
            try {
                // The whole array is sent, using its own length as the count.
                RfidUtils.rfidSendFwFileData(_handle, data, data.length);
            } catch (RfidUtils.RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                setLastError(ex.getCode());
                checkError();
                UniLog.e(TAG, ex, "ERROR. %s() - Failed to %s [%s]", "sendFwFileData", "send firmware file", getLastError());
                throw ex;
            }
            resetError();
        }
        String rawData = BitConvert.toRawString(data);
        // Logs at most the first five characters; for a three-character string Math.min gives 3,
        // so substring stays in range.
        UniLog.i(TAG, "INFO. %s(%s......) ", "sendFwFileData", rawData.substring(0, Math.min(5, rawData.length())));
    }

    public void startFwUpdate(FirmwareUpdateMode mode) throws ReaderException {
        assertAction();
        // YModem is rejected before any lock is taken; every other mode reaches the native call.
        if (mode == FirmwareUpdateMode.YModem) {
            throw new ReaderException(ResultCode.NotSupported, "YModem firmware update is not supported in PA768eReader");
        }

        synchronized (_baseUHF) {
            try {
                // The mode code is narrowed to short for the native call.
                RfidUtils.rfidStartFwUpdate(_handle, (short)mode.getCode());
            } catch (RfidUtils.RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                setLastError(ex.getCode());
                checkError();
                UniLog.e(TAG, ex, "ERROR. startFwUpdate(%s) - Failed to %s [%s]", mode, "start firmware update", getLastError());
                throw ex;
            }
            resetError();
        }
        UniLog.i(TAG, "INFO. %s(%s) ", "startFwUpdate", mode);
    }

    @Override
    public void onStateChanged(ConnectState state, Object data) {
        // A failure while handling Connected disconnects and returns early, so listeners never get
        // that Connected event.
        switch (state) {
            case Connected:
                if ( !_baseDevice.start() ) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to start module", state);
                    disconnect();
                    return;
                }

                if ( !initReader() ) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to initialize reader", state);
                    disconnect();
                    return;
                }
                // Same reset of _failCount and mLastTime as in the other event handlers, done here
                // once the reader is initialized.
                _failCount = 0;
                mLastTime = System.currentTimeMillis();
                mIsThreadAlive = true;
                // A new Thread is created on each connect because a finished Java Thread cannot be
                // restarted.
                mBatteryThread = new Thread(mBatteryBackground);
                mBatteryThread.start();
                break;
            case Disconnected:
                // Clearing the flag ends the battery loop, and join then waits at most about one
                // 500 ms sleep plus one pass of the loop; an interrupt only ends the wait early.
                mIsThreadAlive = false;
                if (mBatteryThread != null && mBatteryThread.isAlive()) {
                    try {
                        mBatteryThread.join();
                    } catch (InterruptedException e) {
                    }
                }
                mBatteryThread = null;
                _baseDevice.stop();
                _actionState = ActionState.Stop;
                // With _isDisconnecting already set by an earlier disconnect, this call only logs
                // and powers off.
                disconnect();
                break;
            case Connecting:
                break;
        }
        triggerConnectStateChangedEvent(state, data);
        UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
    }

    @Override
    public void onActionChanged(ResultCode code, ActionType action, Object data) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        // Maps the ActionType to the reader's ActionState before listeners are told.
        _actionState = ActionUtil.getAction(action);
        triggerActionChangedEvent(code, _actionState, data);
        // Only after a DefaultParameter action that succeeds is the UHF module stopped.
        if ( (code == ResultCode.NoError) && (action == ActionType.DefaultParameter) ) {
            if (_baseUHF != null) {
                _baseUHF.stop();
            }
        }
        UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", code, action);
    }

    @Override
    public void onBatteryState(int vol, Object data) {
        triggerBatteryStateEvent(vol, data);
        UniLog.i(TAG, "EVENT. onBatteryState(%d)", vol);
    }

    @Override
    public void onKeyEvent(KeyType keyType, KeyState keyState, Object data) {
        triggerKeyChangedEvent(keyType, keyState, data);
        UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", keyType, keyState);
    }

    @Override
    public void onNotificationState(NotificationState notifyState, Object extra) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerNotificationStateEvent(notifyState, extra);
        UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", notifyState);
    }

    @Override
    public void onTemperatureState(double temperature, Object extra) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerTemperatureStateEvent(temperature, extra);
        UniLog.i(TAG, "EVENT. onTemperatureState(%f)", temperature);
    }

    @Override
    public void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object extra) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerFirmwareUpdateEvent(state, progress, extra);
        UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, progress);
    }

    @Override
    public void onEvent(ProtocolEventId eventId, Object data) {
        // Tag and access events go to the UHF module first and then to listeners. Listeners
        // receive _baseUHF even when it is null.
        switch (eventId) {
            case TagInfo:
                if (_baseUHF != null ) {
                    _baseUHF.pumpEvent(eventId, data);
                }
                TagExtParam param = (TagExtParam)data;
                triggerReadTagEvent(_baseUHF, param);
                break;
            case AccessResult:
                if (_baseUHF != null ) {
                    _baseUHF.pumpEvent(eventId, data);
                }
                TagAccessResult accessResult = (TagAccessResult)data;
                triggerAccessResultEvent(_baseUHF, accessResult);
                break;
            // Duty cycle changes only go to the UHF module; listeners are not told.
            case ChangeDutyCycle:
                    if (_baseUHF != null ) {
                        _baseUHF.pumpEvent(eventId, data);
                }
                break;
            case Reconnect:
                UniLog.w(TAG, "onEvent() Reconnect need edit");
                // After reconnect, the module is asked to recover its settings through a
                // RecoverSetting event.
                reconnect();
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(ProtocolEventId.RecoverSetting, null);
                }
                break;
            case Disconnect:
                UniLog.i(TAG, "onEvent(): disconnect with firmware update");
                disconnect();
                break;
            case AntennaBeginEnd:
                // The data is cast to the event's argument type; a different type throws
                // ClassCastException.
                triggerAntennaStatusEvent((AntennaStatusEventArgs) data, null);
                break;
            case LBTStatus:
                triggerLBTStatusEvent((LBTStatusEventArgs) data, null);
                break;
            default:
                UniLog.e(TAG, "onEvent(): Unknown event : %s", eventId.toString());
                break;
        }

    }

    public void onEngineReadyEvent(boolean isReady, Object extra) {

    }

    public void powerCtrl(boolean isPowerOn) throws Exception {
        // Power-on switches power and then the clock; power-off switches the clock and then power.
        // The first step that fails throws, so the second step does not run. Each exception is
        // logged and rethrown to the caller.
        try {
            final String POWER_ON_STR = "RFID module power on";
            final String POWER_OFF_STR = "RFID module power off";
            final String CLK_ON_STR = "RFID UART clock on";
            final String CLK_OFF_STR = "RFID UART clock off";

            final String POWER_STR = (isPowerOn) ? POWER_ON_STR : POWER_OFF_STR;
            final String CLK_STR = (isPowerOn) ? CLK_ON_STR : CLK_OFF_STR;

            PogoCtrl pc = PogoCtrl.getInstance(_activityContext);
            // Called before every power or clock change.
            pc.hasModuleWithPA768e(true);

            if ( isPowerOn ) {
                Bundle bd = pc.powerOn();
                if ( bd.getInt("errorCode") != 0 ) {
                    String errorMsg = bd.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", POWER_STR, errorMsg);
                    throw new Exception(String.format("%s fail", POWER_STR));
                } else {
                    UniLog.i(TAG, "[Info] %s", POWER_STR);
                    bd = pc.clockOn();
                    if ( bd.getInt("errorCode") != 0 ) {
                        String errorMsg = bd.getString("errorMsg");
                        UniLog.e(TAG, "%s fail: %s", CLK_STR, errorMsg);
                        throw new Exception(String.format("%s fail", CLK_STR));
                    } else {
                        UniLog.i(TAG, "[Info] %s", CLK_STR);
                    }
                }
            } else {
                Bundle bd = pc.clockOff();
                if ( bd.getInt("errorCode") != 0 ) {
                    String errorMsg = bd.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", CLK_STR, errorMsg);
                    throw new Exception(String.format("%s fail", CLK_STR));
                } else {
                    UniLog.i(TAG, "[Info] %s", CLK_STR);
                    bd = pc.powerOff();
                    if ( bd.getInt("errorCode") != 0 ) {
                        String errorMsg = bd.getString("errorMsg");
                        UniLog.e(TAG, "%s fail: %s", POWER_STR, errorMsg);
                        throw new Exception(String.format("%s fail", POWER_STR));
                    } else {
                        UniLog.i(TAG, "[Info] %s", POWER_STR);
                    }
                }
            }
        } catch ( Exception e ) {
            UniLog.e(TAG, "powerCtrl() exception: %s", e.getMessage());
            throw e;
        }
    }

    private boolean connect(boolean isTriggerEvent) {

        if ( isTriggerEvent && _handle == 0 ) {
            _baseDevice = new DevicePA768e(_baseTransport, this);
        }

        // The public connect already holds this monitor, and Java monitors are reentrant, so that
        // nested lock does not block.
        synchronized (this) {

            if ( _baseDevice == null ) {
                _lastError = ResultCode.InvalidModule;
                UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
                return false;
            }

            // A nonzero handle means the radio is already open, so the call succeeds without power
            // or transport changes.
            if (_handle != 0) {
                UniLog.i(TAG, "connect() - Already connected");
                return true;
            }

            boolean isConnected = false;
            try {
                if ( isTriggerEvent ) {
                    _baseTransport.setState(ConnectState.Connecting, null);
                }
                powerCtrl(true);

                // Gives the module 500 ms after power-on before the radio is opened.
                SysUtil.sleep(500);

                // Installs the custom transport before rfidOpen so the open goes through it.
                RfidUtils.setCustomTransport(UteTransport.getInstance(_activityContext));
                _handle = RfidUtils.rfidOpen(DEFAULT_COM_PORT, DEFAULT_BAUD_RATE);
                if (_handle == 0 || _handle == -1) {
                    _lastError = ResultCode.ConnectFail;
                    UniLog.e(TAG, "ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);
                    // Both failure values are turned into 0, so every later check that treats 0 as
                    // closed still holds.
                    _handle = 0; // Force handle to 0 to prevent get error value.
                    return false;
                }

                // The model name is not kept; if this call throws, the catch returns false because
                // isConnected is still false.
                RfidUtils.rfidReadModelName(_handle);

                // Cleared only after a successful open, so disconnect runs fully again next time.
                _isDisconnecting = false;
                UniLog.i(TAG, "INFO. connect()");
                // The radio is open; failures after this point still report success
                isConnected = true;

                if ( isTriggerEvent ) {
                    _baseTransport.setState(ConnectState.Connected, null);
                }

                // Gives the protocol and the device the new handle through an RFIDHandle event.
                ProtocolEventArgs pumpEventArgs = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);
                getProtocol().pumpEvent(pumpEventArgs);
                _baseDevice.pumpEvent(pumpEventArgs);
                return true;
            } catch (Exception e) {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() exception - " + e.getMessage());
                // Returns false for failures before the radio opened and true for failures after
                // it.
                return isConnected;
            }
        }
    }

    /**
     * Closes the radio, power-cycles the module with a 200 ms pause, and reopens through
     * connect(false), so no transport state events and no new device object. On success the UHF
     * module, cast to UHFUTE1717, gets the new handle. On failure the transport is set to
     * Disconnected, which reaches disconnect through onStateChanged, and disconnect is then called
     * again directly.
     */
    private void reconnect() {
        UniLog.d(TAG, "reconnect()");
        try {
            RfidUtils.rfidClose(_handle);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() rfidClose exception - " + e.getMessage());
        }
        _handle = 0;
        // Set before reconnecting; a successful connect clears it again.
        _isDisconnecting = true;
        try {
            powerCtrl(false);
            SysUtil.sleep(200);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() power off exception: " + e.getMessage());
        }

        if (this.connect(false)) {
            UHFUTE1717 module1717 = (UHFUTE1717)_baseUHF;
            module1717.updateHandle(_handle);
        } else {
            UniLog.e(TAG, "ERROR. Failed to connect");
            _baseTransport.setState(ConnectState.Disconnected, null);
            disconnect();
        }
    }

    /**
     * Inner (non-static) class so the loop can read mIsThreadAlive, _activityContext and
     * getProtocol on the enclosing reader.
     */
    class BatteryDetectThread implements Runnable {

        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. BatteryDetectThread.run()");
            // Starting the timestamp interval+100 ms ahead delays the first read: with a start at
            // time T, the check needs now − (T+3100) > 3000, so the first read comes after about
            // T+6100 ms.
            long prevCheckTime = System.currentTimeMillis()+DETECT_BATTERY_LEVEL_INTERVAL+100;
            int level, prevLevel = 0;

            BatteryManager bm = (BatteryManager) _activityContext.getSystemService(Context.BATTERY_SERVICE);

            while (mIsThreadAlive) {
                if ((System.currentTimeMillis()-prevCheckTime) > DETECT_BATTERY_LEVEL_INTERVAL) {
                    prevCheckTime = System.currentTimeMillis();

                    // Battery capacity as a percentage, read from the Android BatteryManager.
                    level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

                    // Only the log depends on a change; the event below is sent on every interval
                    // with the current level.
                    if (prevLevel != level) {
                        UniLog.d(TAG, "Battery level: %d", level);
                        prevLevel = level;
                    }
                    ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, prevLevel);
                    // Sent about every 3000 ms through the protocol whether or not the level
                    // changed.
                    getProtocol().triggerProtocolEvent(args);
                }
                // This 500 ms sleep sets how quickly the loop sees the cleared flag, and so how
                // long join in onStateChanged waits.
                SysUtil.sleep(500);
            }
            UniLog.i(TAG, "--- INFO. BatteryDetectThread.run()");
        }
    }
}
