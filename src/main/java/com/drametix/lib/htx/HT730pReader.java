/*
 * Drives an RFID reader module that is powered over POGO pins and reached through a UART handle
 * opened with RfidUtils, and forwards device events to the listeners of BaseReader. Connecting
 * powers the module on, negotiates the UART speed and publishes the open handle to the protocol
 * and device layers. The Connected state then starts the device, runs initReader and starts a
 * background loop that reports the host battery level. The Disconnected state stops that loop,
 * stops the device and powers the module off. The numeric _handle is the shared state that marks a
 * live connection: 0 means none.
 */
package com.drametix.lib.htx;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.htx.device.DeviceHT730p;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.LBTStatusEventArgs;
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
import com.drametix.lib.uhf.impinj.UHFUTE7180;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;
import com.drametix.rfidsdk.RfidUtils.RfidUtilsException;

/**
 * Acts as both the reader facade and the IDeviceEventListener of its own transport and device, so
 * connection changes and protocol events come back into this object.
 */
public class HT730pReader extends BaseReader implements IDeviceEventListener {

    /**
     * Speed the module is reached at when the fast speed fails; tryBaudRateConnect only uses it to
     * switch the module to DEFAULT_FINAL_BAUD_RATE.
     */
    private static final int DEFAULT_BAUD_RATE = 115200;
    /**
     * Speed every working session runs at; connect tries it first and ends on it again after
     * falling back.
     */
    private static final int DEFAULT_FINAL_BAUD_RATE = 921600;

    //Activity
    private Context _activityContext;
    /**
     * Native RfidUtils handle; 0 means no open connection, and connect, disconnect and reconnect
     * test or reset it on that basis.
     */
    private int _handle = 0;
    private String _uartPath = "";
    /**
     * Speed used by the next setBaseTransport and tryBaudRateConnect; connect changes it while
     * retrying.
     */
    private int _currentBaudRate = DEFAULT_FINAL_BAUD_RATE;

    // BatteryDetectThread
    private static final int DETECT_BATTERY_LEVEL_INTERVAL  = 3000;
    /**
     * One Runnable instance reused for each new battery thread started on Connected.
     */
    private Runnable mBatteryBackground;
    /**
     * Loop flag of the battery thread; volatile because it is cleared from the event thread and
     * read inside the loop.
     */
    private volatile boolean mIsThreadAlive;
    /**
     * Null whenever no battery loop has been started since the last Disconnected.
     */
    private Thread mBatteryThread;

    // skip triggerActionChangedEvent
    private boolean skipInventoryActionStop = false;

    /**
     * Constructor of reader object
     *
     * @param context context used for POGO control and battery level detection.
     *
     */
    public HT730pReader(Context context) throws Exception {
        super(null);
        TAG = "HT730pReader";
        _activityContext = context;
        mBatteryBackground = new BatteryDetectThread();
        mIsThreadAlive = false;
        mBatteryThread = null;

        // The module is powered off before the transport is built, so each session starts from
        // power-off and connect can power it on.
        try {
            //Power off & Clock off
            powerCtrl(false);

            // PogoCtrl answers with a Bundle; a nonzero "errorCode" aborts construction and the
            // "UART" entry holds the path.
            Bundle rtn = PogoCtrl.getInstance(_activityContext).getUartPath();
            if (rtn.getInt("errorCode") != 0) {
                UniLog.e(TAG, "Get UART path fail: " + rtn.getString("errorMsg"));
                throw new Exception("Get UART path fail");
            }
            _uartPath = rtn.getString("UART");
            if (_uartPath != null && _uartPath.startsWith("ute://")) {
                _uartPath = _uartPath.substring(6);
            }

            // Builds the first transport at DEFAULT_FINAL_BAUD_RATE, since _currentBaudRate starts
            // at that value.
            setBaseTransport();
        } catch (Exception e) {
            UniLog.e(TAG, "PogoCtrl exception: " + e.getMessage());
            throw e;
        }

        // Bound to the current transport; connect rebuilds it when the transport is replaced or no
        // handle is open.
        _baseDevice = new DeviceHT730p(_baseTransport, this);
    }


    /**
     * When true, onActionChanged swallows Stop actions: listeners are not told and _actionState
     * keeps its previous value.
     */
    public void setSkipInventoryActionStop(boolean skip) {
        UniLog.d(TAG, "set skipInventoryActionStop: " + skip);
        skipInventoryActionStop = skip;
    }

    /**
     * Replaces the transport at _currentBaudRate and registers this reader for its state changes;
     * the DeviceHT730p must be rebuilt afterwards so it uses the new transport.
     */
    private void setBaseTransport() {
        _baseTransport = new TransportUART(DeviceType.HT730P, _uartPath, _currentBaudRate);
        _baseTransport.setDeviceName(DeviceType.HT730P.toString());
        _baseTransport.setStateListener(this);
    }

    /**
     * Connect to RFID reader device.
     *
     */
    @Override
    public synchronized boolean connect() {
        // Uses the variant that also publishes Connecting and Connected through the transport
        // state.
        return connect(true);
    }

    /**
     * Disconnect with RFID reader device. It closes the RFID handle and turns the module power off.
     *
     */
    @Override
    public synchronized void disconnect() {
        // Without a device object only the error is recorded, but the module is still powered off
        // below.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        } else {
            if (_isDisconnecting) {
                UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
            } else {
                // A nonzero handle means a live native session, which is closed before the
                // Disconnected state is published.
                if (_handle != 0) { //connect to real device
                    try {
                        RfidUtils.rfidClose(_handle);
                        _handle = 0;
                        // Set before the Disconnected state goes out, so a repeated disconnect
                        // through the state listener finds it set and only logs and powers off.
                        _isDisconnecting = true;
                        UniLog.i(TAG, "INFO. disconnect()");
                        _baseTransport.setState(ConnectState.Disconnected, null);
                    } catch (Exception e) {
                        UniLog.e(TAG, "ERROR. disconnect() exception - " + e.getMessage());
                    }
                } else { //not connect to real device
                    _isDisconnecting = true;
                    UniLog.i(TAG, "INFO. disconnect()");
                }
            }
        }

        // Runs on every path, including repeated calls, so the POGO power and clock end up off
        // even when closing the handle failed.
        try {
            powerCtrl(false);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. disconnect() power off exception: " + e.getMessage());
        }
    }

    /**
     * Initialize RFID reader device. It's only called after connected to RFID reader device
     *
     * @return true for successful. false for fail.
     */
    @Override
    public boolean initReader() {
        // Requires a live _handle, because allocateUHF and the serial-number read both use it;
        // onStateChanged calls this only after the device starts.
        DeviceHT730p m = (DeviceHT730p) _baseDevice;
        try {
            // Binds the UHF module object to the current handle; a ReaderException here fails
            // initialization.
            allocateUHF(m.getModuleInfo(DeviceOptionType.RFID_UHF), _handle);
        } catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
            return false;
        }

        // If no UHF module was allocated, initialization still reports success, with no firmware
        // version or serial number read.
        if (_baseUHF != null) {
            if (!_baseUHF.initModule()) {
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
                // Native errors are converted to a ResultCode only so they can be logged; the
                // method just returns false.
                _serialNo = RfidUtils.rfidReadSerialNumber(_handle);
            } catch (RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get serial no [%s]", ex);
                return false;
            }
        }
        return true;
    }

    /**
     * Each firmware method wraps one native call in the same way: lock on _baseUHF, record and
     * check the error and rethrow on failure, or clear the last error on success.
     */
    public void startFwFileTransfer(String destinationFilePath, long fileLength) throws ReaderException {
        assertAction();

        // Locking on _baseUHF requires initReader to have allocated the module; a null monitor
        // throws NullPointerException.
        synchronized (_baseUHF) {
            try {
                RfidUtils.rfidStartFwFileTransfer(_handle, destinationFilePath, fileLength);
            } catch (RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                setLastError(ex.getCode());
                // The last error is recorded before checkError so that check sees the failing
                // code, and the same code is then logged and thrown.
                checkError();
                UniLog.e(TAG, ex, "ERROR. startFwFileTransfer(%s, %d) - Failed to set firmware file [%s]", destinationFilePath, fileLength, getLastError());
                throw ex;
            }

            // Only reached when the native call succeeded, so an earlier error does not outlive a
            // good transfer.
            resetError();
        }
        UniLog.i(TAG, "INFO. startFwFileTransfer(%s, %d) ", destinationFilePath, fileLength);
    }

    /**
     * Sends the whole array in one native call, with its length taken from the array.
     */
    public void sendFwFileData(byte[] data) throws ReaderException {
        assertAction();

        synchronized (_baseUHF) {
            try {
                RfidUtils.rfidSendFwFileData(_handle, data, data.length);
            } catch (RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                setLastError(ex.getCode());
                checkError();
                UniLog.e(TAG, ex, "ERROR. sendFwFileData() - Failed to send firmware file [%s]", getLastError());
                throw ex;
            }

            resetError();
        }
        String rawData = BitConvert.toRawString(data);
        // Logs at most the first five characters of the raw string; Math.min keeps an empty or
        // short array from making substring throw.
        UniLog.i(TAG, "INFO. sendFwFileData(%s......) ", rawData.substring(0, Math.min(5, rawData.length())));
    }

    /**
     * The mode's code is narrowed to a short for the native call.
     */
    public void startFwUpdate(FirmwareUpdateMode updateMode) throws ReaderException {
        assertAction();

        // YModem is rejected before any lock or native call, so the last error is left unchanged.
        if (updateMode == FirmwareUpdateMode.YModem) {
            throw new ReaderException(ResultCode.NotSupported, "YModem firmware update is not supported in HT730pReader");
        }

        synchronized (_baseUHF) {
            try {
                RfidUtils.rfidStartFwUpdate(_handle, (short) updateMode.getCode());
            } catch (RfidUtilsException e) {
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                setLastError(ex.getCode());
                checkError();
                UniLog.e(TAG, ex, "ERROR. startFwUpdate(%s) - Failed to start firmware update [%s]", updateMode, getLastError());
                throw ex;
            }

            resetError();
        }
        UniLog.i(TAG, "INFO. startFwUpdate(%s) ", updateMode);
    }

    //------------------------------------------------------------------------------------------------------------
    //IDeviceEventListener
    @Override
    public void onStateChanged(ConnectState state, Object obj) {
        // Only Disconnected and Connected get extra handling; every state, such as Connecting, is
        // still forwarded to listeners at the end.
        switch (state) {
            case Disconnected:
                // Clearing the flag ends the battery loop within one 500 ms sleep, and join waits
                // for that before the device is stopped.
                mIsThreadAlive = false;
                if (mBatteryThread != null) {
                    if (mBatteryThread.isAlive()) {
                        try {
                            mBatteryThread.join();
                        } catch (InterruptedException e) {
                            // nothing to do here
                        }
                    }
                }
                mBatteryThread = null;

                // The device is stopped and the action state forced to Stop before disconnect
                // closes the handle and powers the module off.
                _baseDevice.stop();
                _actionState = ActionState.Stop;
                disconnect();
                break;
            case Connected:
                // On a failed start or a failed initReader it returns early, so listeners never
                // get this Connected event and no battery thread starts.
                if (!_baseDevice.start()) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to start module", state);
                    disconnect();
                    return;
                }
                if (!initReader()) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to initialize reader", state);
                    disconnect();
                    return;
                }
                // Resets the fail counter and activity time inherited from BaseReader, as the
                // other event handlers do on device activity.
                _failCount = 0;
                mLastTime = System.currentTimeMillis();
                mIsThreadAlive = true;
                // A fresh Thread is made for each connection, because a finished Thread cannot be
                // started again.
                mBatteryThread = new Thread(mBatteryBackground);
                mBatteryThread.start();
                break;
        }
        triggerConnectStateChangedEvent(state, obj);
        UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
    }

    @Override
    public void onActionChanged(ResultCode resultCode, ActionType actionType, Object obj) {
        // Any action report counts as activity, even a Stop that is not passed on.
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        // Only Stop is suppressed; every other action type updates _actionState and reaches
        // listeners.
        if (skipInventoryActionStop && actionType == ActionType.Stop) {
            UniLog.d(TAG, "skip triggerActionChangedEvent " + actionType);
        } else {
            _actionState = ActionUtil.getAction(actionType);
            triggerActionChangedEvent(resultCode, _actionState, obj);
        }
        // After a successful DefaultParameter action the UHF module is stopped, whether or not the
        // event went to listeners.
        if (resultCode == ResultCode.NoError && actionType == ActionType.DefaultParameter) {
            if (_baseUHF != null) {
                _baseUHF.stop();
            }
        }
        UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", resultCode, actionType);
    }

    @Override
    public void onBatteryState(int battery, Object obj) {
        // The level and payload are passed through unchanged.
        triggerBatteryStateEvent(battery, obj);
        UniLog.i(TAG, "EVENT. onBatteryState(%d)", battery);
    }

    @Override
    public void onEngineReadyEvent(boolean successful, Object obj) {
        // Do nothing
    }

    @Override
    public void onEvent(ProtocolEventId e, Object obj) {
        // The payload in obj is cast to the type each event carries, so a wrong payload type
        // throws ClassCastException.
        switch (e) {
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(e, obj);
                }

                // The UHF module gets the event first; tag and access results then go to
                // listeners, while ChangeDutyCycle is only given to the module.
                if (e == ProtocolEventId.TagInfo) {
                    TagExtParam res = (TagExtParam) obj;
                    triggerReadTagEvent(_baseUHF, res);
                } else if (e == ProtocolEventId.AccessResult) {
                    TagAccessResult res = (TagAccessResult) obj;
                    triggerAccessResultEvent(_baseUHF, res);
                }
                break;

            // Reopens the native session and then pumps RecoverSetting into the UHF module, which
            // now holds the new handle.
            case Reconnect:
                UniLog.w(TAG, "onEvent() Reconnect need edit");
                reconnect();
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(ProtocolEventId.RecoverSetting, null);
                }
                break;

            // Handled the same as a user disconnect: the handle is closed and the module powered
            // off.
            case Disconnect:
                UniLog.i(TAG, "onEvent(): disconnect with firmware update");
                disconnect();
                break;

            case AntennaBeginEnd:
                // Both status events go to listeners with a null sender object.
                AntennaStatusEventArgs antennaStatus = (AntennaStatusEventArgs) obj;
                triggerAntennaStatusEvent(antennaStatus, null);
                break;

            case LBTStatus:
                LBTStatusEventArgs lbtStatus = (LBTStatusEventArgs) obj;
                triggerLBTStatusEvent(lbtStatus, null);
                break;

            default:
                UniLog.e(TAG, "onEvent(): Unknown event : %s", e.toString());
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyType keyCode, KeyState keyAction, Object obj) {
        triggerKeyChangedEvent(keyCode, keyAction, obj);
        UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", keyCode, keyAction);
    }

    @Override
    public void onNotificationState(NotificationState notificationState, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerNotificationStateEvent(notificationState, obj);
        UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", notificationState);
    }

    @Override
    public void onTemperatureState(double temperature, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerTemperatureStateEvent(temperature, obj);
        UniLog.i(TAG, "EVENT. onTemperatureState(%f)", temperature);
    }

    @Override
    public void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerFirmwareUpdateEvent(state, progress, obj);
        UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, progress);
    }
    //------------------------------------------------------------------------------------------------------------

    /**
     * POGO Control. Turn power on/off POGO PIN
     *
     * @param powerOn : power-on(true)/power-off(false)
     */
    public void powerCtrl(boolean powerOn) throws Exception {
        // Power-on applies module power before the UART clock; power-off stops the clock before
        // cutting power. Any nonzero "errorCode" stops the sequence with an exception.
        try {
            String modulePwrMsg = (powerOn) ? "RFID module power on" : "RFID module power off";
            String uartClkMsg = (powerOn) ? "RFID UART clock on" : "RFID UART clock off";
            PogoCtrl pogo = PogoCtrl.getInstance(_activityContext);
            Bundle rtn;

            if (powerOn) {
                rtn = pogo.powerOn();
                if (rtn.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", modulePwrMsg, rtn.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", modulePwrMsg));
                }
                UniLog.i(TAG, "[Info] %s", modulePwrMsg);

                rtn = pogo.clockOn();
                if (rtn.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", uartClkMsg, rtn.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", uartClkMsg));
                }
                UniLog.i(TAG, "[Info] %s", uartClkMsg);
            } else {
                rtn = pogo.clockOff();
                if (rtn.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", uartClkMsg, rtn.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", uartClkMsg));
                }
                UniLog.i(TAG, "[Info] %s", uartClkMsg);

                rtn = pogo.powerOff();
                if (rtn.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", modulePwrMsg, rtn.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", modulePwrMsg));
                }
                UniLog.i(TAG, "[Info] %s", modulePwrMsg);
            }
        } catch (Exception e) {
            UniLog.e(TAG, "powerCtrl() exception: %s", e.getMessage());
            throw e;
        }
    }

    /**
     * The flag decides whether Connecting and Connected are set on the transport; reconnect passes
     * false so the reopen is not reported as a new connection.
     */
    private boolean connect(boolean isNeedChangeState) {
        boolean ret = false;

        // Outside the lock, a fresh device object replaces the old one whenever no handle is open.
        if (_handle == 0) {
            _baseDevice = new DeviceHT730p(_baseTransport, this);
        }

        synchronized (this) {
            if (_baseDevice == null) {
                _lastError = ResultCode.InvalidModule;
                UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
            } else {
                // An open handle means the module is already connected, so no power or baud
                // changes are made.
                if (_handle != 0) {
                    UniLog.i(TAG, "connect() - Already connected");
                    return true;
                }

                try {
                    if (isNeedChangeState) {
                        _baseTransport.setState(ConnectState.Connecting, null);
                    }
                    // The module is powered on and given 500 ms before the first open attempt.
                    powerCtrl(true);
                    SysUtil.sleep(500);
                    UniLog.d(TAG, "try connect ht730p " + _currentBaudRate);
                    ret = tryBaudRateConnect(isNeedChangeState);
                    // Fallback, for example with the module at 115200: the 921600 open fails, the
                    // 115200 attempt switches the module to 921600 and returns false, then the
                    // third attempt opens at 921600. Each step rebuilds the transport and the
                    // device for the new speed.
                    if (!ret && _currentBaudRate == DEFAULT_FINAL_BAUD_RATE) {
                        _currentBaudRate = DEFAULT_BAUD_RATE;
                        setBaseTransport();
                        _baseDevice = new DeviceHT730p(_baseTransport, this);
                        UniLog.d(TAG, "retry connect ht730p " + _currentBaudRate);
                        ret = tryBaudRateConnect(isNeedChangeState);
                        if (!ret) {
                            _currentBaudRate = DEFAULT_FINAL_BAUD_RATE;
                            setBaseTransport();
                            _baseDevice = new DeviceHT730p(_baseTransport, this);
                            UniLog.d(TAG, "final connect ht730p " + _currentBaudRate);
                            ret = tryBaudRateConnect(isNeedChangeState);
                        }
                    }

                    // Any final failure powers the module off again, so a failed connect does not
                    // leave it on.
                    if (!ret) {
                        _lastError = ResultCode.ConnectFail;
                        powerCtrl(false);
                    }
                } catch (Exception e) {
                    _lastError = ResultCode.ConnectFail;
                    UniLog.e(TAG, "ERROR. connect() exception - " + e.getMessage());
                }
            }
        }

        return ret;
    }

    /**
     * Returns true only at DEFAULT_FINAL_BAUD_RATE after a model-name read succeeds; every failure
     * leaves _handle at 0.
     */
    private boolean tryBaudRateConnect(boolean isNeedChangeState) {
        // The custom transport is set again before each open, so every retry uses the same
        // UteTransport instance.
        RfidUtils.setCustomTransport(UteTransport.getInstance(_activityContext));

        try {
            _handle = RfidUtils.rfidOpen(_uartPath, _currentBaudRate);
            // Both 0 and -1 count as a failed open; -1 is reset to 0 so other methods do not take
            // it for a live handle.
            if ((_handle == 0) || (_handle == -1)) {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);
                _handle = 0;
                return false;
            }

            try {
                // At the default baud rate, switch the module to the final baud rate and reopen later
                long hostBaudRate = DEFAULT_FINAL_BAUD_RATE;
                // At the fallback speed this only tells the module to use DEFAULT_FINAL_BAUD_RATE,
                // then closes and returns false, so connect has to open again at that speed.
                if (_currentBaudRate == DEFAULT_BAUD_RATE) {
                    RfidUtils.rfidSetUartBaudRate(_handle, hostBaudRate);
                    RfidUtils.rfidClose(_handle);
                    _handle = 0;
                    return false;
                }

                // Reading the model name checks that the module really answers at this speed; if
                // it throws, the handle is closed below.
                RfidUtils.rfidReadModelName(_handle);

                // Cleared only once the link is confirmed, so a later disconnect performs a full
                // close.
                _isDisconnecting = false;
                UniLog.i(TAG, "INFO. connect()");
                if (isNeedChangeState) {
                    _baseTransport.setState(ConnectState.Connected, null);
                }

                // The new handle is pumped into both the protocol and the device, so both use the
                // same native session.
                ProtocolEventArgs evtArgs = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);
                getProtocol().pumpEvent(evtArgs);
                _baseDevice.pumpEvent(evtArgs);
                return true;
            } catch (RfidUtilsException e) {
                // The handle is closed before it is zeroed, so a session that opened but does not
                // answer is not left open.
                RfidUtils.rfidClose(_handle);
                _handle = 0;

                UniLog.e(TAG, "ERROR. connect() rfidReadModelName Failed (%s)", e.getMessage());
                return false;
            }
        } catch (RfidUtilsException e) {
            UniLog.e(TAG, "ERROR. connect() rfidOpen Failed (%s)", e.getMessage());
            return false;
        }
    }

    /**
     * Power-cycles the module and reopens it without publishing Connecting or Connected; the
     * battery thread and listener state stay as they were.
     */
    private void reconnect() {
        UniLog.d(TAG, "reconnect()");
        // The device is stopped before its handle is closed underneath it.
        _baseDevice.stop();

        try {
            RfidUtils.rfidClose(_handle);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() rfidClose exception - " + e.getMessage());
        }
        _handle = 0;
        // Marks the old session as gone, so a disconnect during the reopen does not close the
        // handle again.
        _isDisconnecting = true;

        try {
            // The 200 ms pause after power-off comes before connect powers the module on again.
            powerCtrl(false);
            SysUtil.sleep(200);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() power off exception: " + e.getMessage());
        }

        // On success the UHF module is switched to the new handle and the device restarted; a
        // failed restart falls back to a full disconnect.
        if (connect(false)) {
            ((UHFUTE7180) _baseUHF).updateHandle(_handle);
            if (!_baseDevice.start()) {
                UniLog.e(TAG, "ERROR. reconnect() - Failed to start module");
                disconnect();
            }
        } else {
            UniLog.e(TAG, "ERROR. Failed to connect");
            // When the reopen fails, setting Disconnected on the transport hands the cleanup to
            // the state listener.
            _baseTransport.setState(ConnectState.Disconnected, null);
        }
    }

    /**
     * Polls the host's BatteryManager capacity and feeds it into the protocol as both a battery
     * percentage and a duty-cycle event.
     */
    class BatteryDetectThread implements Runnable {

        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. BatteryDetectThread.run()");
            int lastLevel = 0;
            BatteryManager bm;
            long lastUpdate = 0;
            long timestamp;
            // Starting lastUpdate one interval plus 100 ms ahead delays the first report: started
            // at t=0, lastUpdate is 3100 and the first report comes after t=6100 ms.
            lastUpdate = System.currentTimeMillis() + DETECT_BATTERY_LEVEL_INTERVAL + 100;

            // Reads the battery of the Android host through the context, not through the RFID
            // module.
            bm = (BatteryManager) _activityContext.getSystemService(Context.BATTERY_SERVICE);
            while (mIsThreadAlive) {
                timestamp = System.currentTimeMillis();
                // Checked every 500 ms, so reports come roughly every 3.0 to 3.5 seconds.
                if (timestamp - lastUpdate > DETECT_BATTERY_LEVEL_INTERVAL) {
                    lastUpdate = System.currentTimeMillis();
                    int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // Only the log line is deduplicated; lastLevel starts at 0, so the first
                    // reading is always logged.
                    if (lastLevel != level) {
                        UniLog.d(TAG, "Battery level: %d", level);
                        lastLevel = level;
                    }

                    // Both events are sent on every interval even when the level has not changed,
                    // and the duty-cycle event carries the same level.
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, lastLevel));
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.ChangeDutyCycle, lastLevel));
                }

                SysUtil.sleep(500);
            }

            UniLog.i(TAG, "--- INFO. BatteryDetectThread.run()");
        }
    }
}
