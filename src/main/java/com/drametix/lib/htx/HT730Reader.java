/*
 * Drives an HT730 UHF RFID reader reached over a UART whose path comes from PogoCtrl, wrapping the
 * native RfidApi radio calls in the BaseReader connect, disconnect and event lifecycle. The
 * constructor powers the module off, resolves the UART path and builds the transport, with this
 * reader as its state listener, and the device. connect() powers the module on, starts the RFID
 * library, opens the first radio, raises Connected on the transport and pushes the handle to
 * protocol and device. The Connected branch of onStateChanged then starts the device, initializes
 * the UHF module and launches the polling threads. Disconnected joins those threads, stops the
 * device and disconnects. _handle, _isDisconnecting, mIsThreadAlive and mLastTime are shared
 * between the event callbacks and the worker threads.
 */
package com.drametix.lib.htx;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.htx.device.DeviceHT730;
import com.drametix.lib.pogo.PogoCtrl;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.impinj.UHFRM100;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfid.RfidApi;

import java.nio.charset.StandardCharsets;

/**
 * HT730 reader
 */
public class HT730Reader extends BaseReader implements IDeviceEventListener {
    /**
     * Passed to TransportUART here, and read back through getBaudRate() when connect() builds the
     * RFID radio config.
     */
    private static final int DEFAULT_BAUD_RATE = 921600;
    /**
     * Battery poll period in milliseconds; BatteryDetectThread compares the elapsed time against
     * it, checking every 500 ms.
     */
    private static final int DETECT_BATTERY_LEVEL_INTERVAL = 3000; // 3 seconds

    /**
     * Written by the state callback and read in the loops of both worker threads, hence volatile;
     * setting it false ends both loops, and the Disconnected branch then joins the threads.
     */
    private volatile boolean mIsThreadAlive;
    /**
     * The Runnables are built once here, but a new Thread wraps them at each Connected event
     * because a finished Thread cannot be started again.
     */
    private Runnable mTemperatureBackground;
    private Thread mTemperatureThread;
    private Runnable mBatteryBackground;
    private Thread mBatteryThread;

    /**
     * Used for every PogoCtrl call and for looking up the battery service.
     */
    private Context _activityContext;

    /**
     * Native radio handle; 0 means no radio is open, and connect() treats any non-zero value as
     * already connected.
     */
    private int _handle = 0;

    public HT730Reader(Context activityContext) throws Exception {
        super(null);
        TAG = "HT730Reader";

        _activityContext = activityContext;

        mTemperatureBackground = new TemperatureThread();
        mBatteryBackground = new BatteryDetectThread();
        mIsThreadAlive = false;
        mTemperatureThread = null;
        mBatteryThread = null;

        try {
            // PowerOff UHF module
            powerCtrl(false);

            PogoCtrl pogoCtrl = PogoCtrl.getInstance(_activityContext);

            Bundle result = pogoCtrl.getUartPath();
            // A non-zero errorCode aborts construction, so no transport or device is created.
            if (result.getInt("errorCode") != 0) {
                String msg = result.getString("errorMsg");
                UniLog.e(TAG, "Get UART path fail: " + msg);
                throw new Exception("Get UART path fail");
            }

            String path = result.getString("UART");
            final String UTE_PREFIX = "ute://";
            if (path != null && path.startsWith(UTE_PREFIX)) {
                path = path.substring(UTE_PREFIX.length());
            }

            _baseTransport = new TransportUART(DeviceType.HT730, path, DEFAULT_BAUD_RATE);
            _baseTransport.setDeviceName(DeviceType.HT730.toString());
            _baseTransport.setStateListener(this);
        } catch (Exception ex) {
            // The exception is rethrown after logging, so the constructor fails instead of leaving
            // a reader without a transport.
            UniLog.e(TAG, String.format("PogoCtrl exception: %s", ex.getMessage()));
            throw ex;
        }

        // Built last because it needs the transport; this reader becomes its event listener.
        _baseDevice = new DeviceHT730(_baseTransport, this);
    }

    // region BaseReader Method

    /**
     * Connect device
     *
     * @return {@code true} if connect successfully, {@code false} for otherwise
     */
    @Override
    public synchronized boolean connect() {
        // The public call always raises the Connected state, which runs device start and reader
        // initialization; reconnect() uses connect(false) to skip that.
        return connect(true);
    }

    /**
     * Runs power on, library startup, radio discovery and radio open in that order; each failure
     * sets _lastError, and an empty radio list also powers the module back off.
     */
    private synchronized boolean connect(boolean triggerEvent) {
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
            return false;
        }

        if (_handle != 0) {
            UniLog.i(TAG, "connect() - Already connected");
            return true;
        }

        boolean connected = false;
        try {
            // Power and UART clock go on first, followed by a 500 ms wait before the RFID library
            // is started on the port.
            powerCtrl(true);

            SysUtil.sleep(500);

            RfidApi.RfidVersion pVersion = new RfidApi.RfidVersion();
            RfidApi.RFIDStartup(pVersion, 1140850688);
            UniLog.d(TAG,
                    "RFID Version:" + pVersion.major + "." + pVersion.minor + "." + pVersion.maintenance + "." + pVersion.release);
            // The radio is configured with the same port path and baud rate the transport was
            // built with.
            RfidApi.RfidRadioConfig config = new RfidApi.RfidRadioConfig(((TransportUART) getTransport()).getPath(), ((TransportUART) getTransport()).getBaudRate());
            RfidApi.RFIDConfig(config);

            UniLog.i(TAG, "RFID Config: path: " + config.portName + " , baud rate: " + config.baudRate);

            RfidApi.RfidRadioEnum pEnum = new RfidApi.RfidRadioEnum();
            RfidApi.RFIDRetrieveAttachedRadiosList(pEnum, 0);

            UniLog.i(TAG, "Radio Num:" + pEnum.ppRadioInfo.length + "\n");

            // With no attached radio the module is powered off again and ConnectFail is returned.
            if (pEnum.ppRadioInfo.length <= 0) {
                _lastError = ResultCode.ConnectFail;
                powerCtrl(false);
                UniLog.e(TAG, "ERROR. connect() - No devices");
                return false;
            }

            // Because of the i < 1 bound, the loop logs only the first radio, the one that is
            // opened below.
            int i = 0;
            do {
                UniLog.i(TAG, "Radio " + (i + 1));
                UniLog.i(TAG, "\tCookie: " + pEnum.ppRadioInfo[i].cookie);
                UniLog.i(TAG, "\tDriver Version:\n");
                UniLog.i(TAG, "\t\tMajor: " + pEnum.ppRadioInfo[i].driverVersion.major);
                UniLog.i(TAG, "\t\tMinor: " + pEnum.ppRadioInfo[i].driverVersion.minor);
                UniLog.i(TAG, "\t\tMaintenance: " + pEnum.ppRadioInfo[i].driverVersion.maintenance);
                UniLog.i(TAG, "\t\tRelease: " + pEnum.ppRadioInfo[i].driverVersion.release);
                UniLog.i(TAG, "\tUnique ID Length: " + pEnum.ppRadioInfo[i].pUniqueId.length);
                // The unique ID bytes are decoded as UTF-8 only for the log line.
                UniLog.i(TAG, "\tUnique ID: " + new String(pEnum.ppRadioInfo[i].pUniqueId, StandardCharsets.UTF_8));
                i++;
            } while (i < pEnum.ppRadioInfo.length && i < 1);

            // Open the first radio
            _handle = RfidApi.RFIDRadioOpen(pEnum.ppRadioInfo[0].cookie, 0);
            // Both 0 and -1 count as failure; the handle goes back to 0 so a later connect()
            // retries instead of returning "Already connected".
            if (_handle == 0 || _handle == -1) {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);
                _handle = 0;
                return false;
            }

            // Clearing the flag lets a later disconnect() close the radio again.
            _isDisconnecting = false;
            UniLog.i(TAG, "INFO. connect()");
            // The radio is open; a later failure still reports connected
            connected = true;

            if (triggerEvent) {
                ((TransportUART) _baseTransport).changeState(ConnectState.Connected, null);
            }

            // The protocol and the device both receive the open handle through the same RFIDHandle
            // event.
            ProtocolEventArgs eventArgs = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);
            getProtocol().pumpEvent(eventArgs);
            _baseDevice.pumpEvent(eventArgs);
        } catch (Exception ex) {
            // connected is false for a failure before the radio opened and true after it, so an
            // exception in the state change or event pumping returns true while _lastError still
            // reads ConnectFail.
            _lastError = ResultCode.ConnectFail;
            UniLog.e(TAG, "ERROR. connect() exception - " + ex.getMessage());
            return connected;
        }

        return true;
    }

    /**
     * Disconnect device
     */
    @Override
    public synchronized void disconnect() {
        // Only a non-zero handle with the flag clear leads to closing the radio; with handle 0 the
        // call just marks the reader disconnected.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        } else if (_isDisconnecting) {
            UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
        } else { // Not disconnected
            if (_handle == 0) {
                _isDisconnecting = true;
                UniLog.i(TAG, "INFO. disconnect()");
            } else {
                try {
                    // Handle and flag are updated before the Disconnected state is raised, so if
                    // that state change calls back into disconnect(), the nested call takes the
                    // already-disconnected branch.
                    RfidApi.RFIDRadioClose(_handle);
                    RfidApi.RFIDShutdown();
                    _handle = 0;
                    _isDisconnecting = true;
                    UniLog.i(TAG, "INFO. disconnect()");
                    ((TransportUART) _baseTransport).changeState(ConnectState.Disconnected, null);
                } catch (Exception ex) {
                    // If close or shutdown throws, the handle stays non-zero and the flag stays
                    // clear, so a later disconnect() tries to close again.
                    UniLog.e(TAG, String.format("ERROR. disconnect() exception - %s", ex.getMessage()));
                }
            }
        }

        // Power off runs on every path, including a null device or an earlier disconnect.
        try {
            powerCtrl(false);
        } catch (Exception ex) {
            UniLog.e(TAG, String.format("ERROR. disconnect() power off exception: %s", ex.getMessage()));
        }
    }

    /**
     * Each teardown step sits in its own try, so a failure in one still lets the rest run before
     * the radio is reopened.
     */
    private void reconnect() {
        UniLog.d(TAG, "reconnect()");

        try {
            RfidApi.RFIDMacClearError(_handle);
        } catch (Exception ex) {
            UniLog.e(TAG, String.format("ERROR. reconnect() - Failed to clear RFID Mac error: %s", ex.getMessage()));
        }

        try {
            RfidApi.RFIDRadioClose(_handle);
        } catch (Exception ex) {
            UniLog.e(TAG, String.format("ERROR. reconnect() - Failed to close RFID radio: %s", ex.getMessage()));
        }

        try {
            // Clearing the handle and setting the flag before shutdown makes connect(false) below
            // treat the reader as not connected.
            _handle = 0;
            _isDisconnecting = true;
            RfidApi.RFIDShutdown();
        } catch (Exception ex) {
            UniLog.e(TAG, String.format("ERROR. reconnect() - Failed to shutdown RFID: %s", ex.getMessage()));
        }

        try {
            powerCtrl(false);
            // The module stays off for 200 ms before connect(false) powers it on again.
            SysUtil.sleep(200);
        } catch (Exception ex) {
            UniLog.e(TAG, String.format("ERROR. reconnect() - Failed to power off RFID: %s", ex.getMessage()));
        }
        // On failure the handle is already 0 and the flag is set, so disconnect() only powers the
        // module off; the Disconnected state is set here.
        if (connect(false))
            ((UHFRM100) _baseUHF).updateHandle(_handle);
        else {
            // The worker threads were never stopped, so raising Disconnected here runs the thread
            // join and device stop path.
            UniLog.e(TAG, "ERROR. Failed to connect");
            ((TransportUART) _baseTransport).changeState(ConnectState.Disconnected, null);
            disconnect();
        }
    }

    /**
     * Destroy reader object
     */
    @Override
    public void destroy() {
        // disconnect() releases the radio and power before the base class is destroyed.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. destroy() - Failed to invalid module object");
        } else {
            disconnect();
            UniLog.i(TAG, "INFO. destroy()");
            super.destroy();
        }
    }

    /**
     * State changed event
     *
     * @param state  connect state
     * @param object event object
     */
    @Override
    public void onStateChanged(ConnectState state, Object object) {
        // A failure in the Connected branch disconnects and returns early, so listeners get no
        // Connected event in that case.
        switch (state) {
            case Connected:
                if (!_baseDevice.start()) {    // Start device
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to start module", state);
                    disconnect();
                    return;
                } else {
                    if (!initReader()) { // Initialize reader
                        UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to initialize reader", state);
                        disconnect();
                        return;
                    }

                    // Resetting mLastTime makes the first temperature poll wait a full
                    // _checkInterval.
                    _failCount = 0;
                    mLastTime = System.currentTimeMillis();
                    mIsThreadAlive = true;

                    // The temperature thread runs only when _checkInterval is positive; the
                    // battery thread below is always started.
                    if (_checkInterval > 0) {
                        mTemperatureThread = new Thread(mTemperatureBackground);
                        mTemperatureThread.start();
                    } else {
                        mTemperatureThread = null;
                    }

                    mBatteryThread = new Thread(mBatteryBackground);
                    mBatteryThread.start();
                }
                break;

            case Disconnected:
                // The flag goes false before the joins so both loops exit; the wait is about one
                // sleep, 200 ms for temperature and 500 ms for battery, plus any call in progress.
                mIsThreadAlive = false;
                if (mTemperatureThread != null && mTemperatureThread.isAlive()) {
                    try {
                        mTemperatureThread.join();
                    } catch (InterruptedException ex) {
                        UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to join temperature thread: %s", state, ex.getMessage());
                    }
                }

                if (mBatteryThread != null && mBatteryThread.isAlive()) {
                    try {
                        mBatteryThread.join();
                    } catch (InterruptedException ex) {
                        UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to join battery thread: %s", state, ex.getMessage());
                    }
                }

                mTemperatureThread = null;
                mBatteryThread = null;

                // The action state is set to Stop and the handle is then released by disconnect().
                _baseDevice.stop();         // Stop device
                _actionState = ActionState.Stop;
                disconnect();
                break;

            default:
                break;
        }

        // Listeners hear every state that reaches this point, including states the switch ignores.
        triggerConnectStateChangedEvent(state, object);
        UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
    }

    /**
     * Action changed event
     *
     * @param resultCode     action change result
     * @param actionType     action type
     * @param parameterMatch parameter match
     */
    @Override
    public void onActionChanged(ResultCode resultCode, ActionType actionType, Object parameterMatch) {
        // Reset fail count
        _failCount = 0;
        // Refreshing mLastTime here and in the other event handlers postpones the next temperature
        // poll while the device keeps reporting.
        mLastTime = System.currentTimeMillis();

        // The listener receives the action state derived from actionType, not the raw type.
        _actionState = ActionUtil.getAction(actionType);
        triggerActionChangedEvent(resultCode, _actionState, parameterMatch);
        // Only a successful DefaultParameter action stops the UHF module afterwards.
        if (resultCode == ResultCode.NoError && actionType == ActionType.DefaultParameter && _baseUHF != null) {
            _baseUHF.stop();
        }

        UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", resultCode, actionType);
    }

    /**
     * Battery state changed event
     *
     * @param batteryLevel  battery level(In percentage)
     * @param indicatorRate indicator rate
     */
    @Override
    public void onBatteryState(int batteryLevel, Object indicatorRate) {
        // Forwarded without touching the fail count or mLastTime.
        triggerBatteryStateEvent(batteryLevel, indicatorRate);
        UniLog.i(TAG, "EVENT. onBatteryState(%d)", batteryLevel);
    }

    /**
     * Engine ready event (not handled)
     */
    @Override
    public void onEngineReadyEvent(boolean state, Object object) {

    }
    /**
     * Key event
     *
     * @param keyType key type
     * @param keyState key state
     */
    @Override
    public void onKeyEvent(KeyType keyType, KeyState keyState, Object param) {
        // Forwarded as is, with no change to the fail count or timers.
        triggerKeyChangedEvent(keyType, keyState, param);
        UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", keyType, keyState);
    }

    /**
     * Reader notification state event
     *
     * @param notificationState reader notification state
     * @param param             notification state related parameter
     */
    @Override
    public void onNotificationState(NotificationState notificationState, Object param) {
        // Reset fail count
        _failCount = 0;
        // Same timer reset as onActionChanged, before notifying listeners.
        mLastTime = System.currentTimeMillis();
        triggerNotificationStateEvent(notificationState, param);
        UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", notificationState);
    }

    /**
     * Temperature change event
     *
     * @param celsius target in c degree temperature
     * @param object  event object
     */
    @Override
    public void onTemperatureState(double celsius, Object object) {
        // Reset fail count
        _failCount = 0;
        // A temperature report counts as activity, so it also resets the fail count and delays the
        // next poll.
        mLastTime = System.currentTimeMillis();

        triggerTemperatureStateEvent(celsius, object);
        UniLog.i(TAG, "EVENT. onTemperatureState(%f)", celsius);
    }

    /**
     * Firmware update event
     *
     * @param state Firmware update state
     */
    @Override
    public void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object object) {
        // Reset fail count
        _failCount = 0;
        // Progress events keep resetting mLastTime, so temperature polling stays paused while they
        // arrive.
        mLastTime = System.currentTimeMillis();

        triggerFirmwareUpdateEvent(state, progress, object);
        UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, progress);
    }

    /**
     * RFID event
     *
     * @param eventId RFID event ID
     */
    @Override
    public void onEvent(ProtocolEventId eventId, Object args) {
        // All three ids go to the UHF module first; only TagInfo and AccessResult are then passed
        // on to listeners, each cast to its argument type, while ChangeDutyCycle stops at the
        // module.
        switch (eventId) {
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
                if (_baseUHF != null)
                    _baseUHF.pumpEvent(eventId, args);

                if (eventId == ProtocolEventId.TagInfo) {
                    TagExtParam tagParam = (TagExtParam) args;
                    triggerReadTagEvent(_baseUHF, tagParam);
                } else if (eventId == ProtocolEventId.AccessResult) {
                    TagAccessResult accessResult = (TagAccessResult) args;
                    triggerAccessResultEvent(_baseUHF, accessResult);
                }
                break;
            case Reconnect:

                // The radio is reopened first, and only then is the UHF module sent
                // RecoverSetting.
                reconnect();
                if (_baseUHF != null)
                    _baseUHF.pumpEvent(ProtocolEventId.RecoverSetting, null);
                break;
            default:
                // Unlisted ids are logged and dropped.
                UniLog.e(TAG, "onEvent(): Unknown event : %s", eventId);
                break;
        }
    }

    // endregion

    /**
     * Initialize Reader
     *
     * @return {@code true} if initialize Reader successfully, {@code false} for otherwise
     */
    @Override
    public synchronized boolean initReader() {
        // Must run after connect() has opened the radio, because the current _handle is passed
        // into allocateUHF().
        DeviceHT730 device = (DeviceHT730) _baseDevice;

        try {
            allocateUHF(device.getModuleInfo(DeviceOptionType.RFID_UHF), _handle);
        } catch (ReaderException ex) {
            UniLog.e(TAG, ex, "ERROR. initReader() - Failed to get RFID UHF module");
            return false;
        }

        // If no UHF module was allocated, initialization still succeeds, but _fwVersion is not
        // read.
        if (_baseUHF != null) {
            if (false == _baseUHF.initModule()) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UHF module");
                return false;
            }

            try {
                // A failed version read fails the whole initialization, which makes onStateChanged
                // disconnect.
                _fwVersion = _baseUHF.getVersion();
            } catch (ReaderException ex) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to get firmware version: " + ex.getMessage());
                return false;
            }
        }

        return true;
    }

    /**
     * RFID power control
     *
     * @param powerOn {@code true} - power on RFID module, {@code false} - power off RFID module
     */
    private void powerCtrl(boolean powerOn) throws Exception {
        // Power on enables module power and then the UART clock; power off reverses this, clock
        // first and then power, and a failing step throws before the next one runs.
        final String powerOnMsg = "RFID module power on";
        final String powerOffMsg = "RFID module power off";
        final String msg = powerOn ? powerOnMsg : powerOffMsg;

        final String uartOnMsg = "RFID UART clock on";
        final String uartOffMsg = "RFID UART clock off";
        final String uartMsg = powerOn ? uartOnMsg : uartOffMsg;

        try {
            PogoCtrl pogoCtrl = PogoCtrl.getInstance(_activityContext);
            if (powerOn) {
                Bundle result = pogoCtrl.powerOn(); // RFID module power on
                if (result.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", msg, result.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", msg));
                } else {
                    UniLog.i(TAG, "[Info] %s", msg);
                }

                result = pogoCtrl.clockOn();  // UART Clock on
                if (result.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", uartMsg, result.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", uartMsg));
                } else {
                    UniLog.i(TAG, "[Info] %s", uartMsg);
                }
            } else {
                Bundle result = pogoCtrl.clockOff();  // UART Clock off
                if (result.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", uartMsg, result.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", uartMsg));
                } else {
                    UniLog.i(TAG, "[Info] %s", uartMsg);
                }

                result = pogoCtrl.powerOff(); // RFID module power off
                if (result.getInt("errorCode") != 0) {
                    UniLog.e(TAG, "%s fail: %s", msg, result.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", msg));
                } else {
                    UniLog.i(TAG, "[Info] %s", msg);
                }
            }
        } catch (Exception ex) {
            // Rethrown after logging; the constructor and connect() pass it to their own catch
            // blocks, while disconnect() and reconnect() log and continue.
            UniLog.e(TAG, "powerCtrl() exception: %s", ex.getMessage());
            throw ex;
        }
    }

    /**
     * Polls temperature only while no action is running and more than _checkInterval ms have
     * passed since mLastTime; with an interval of 5000 and mLastTime set 6000 ms ago, one poll is
     * made.
     */
    class TemperatureThread implements Runnable {
        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. TemperatureThread.run()");

            while (mIsThreadAlive) {
                if (_actionState == ActionState.Stop) {
                    long interval = System.currentTimeMillis() - mLastTime;
                    // The elapsed milliseconds are narrowed to int before the comparison.
                    if ((int) interval > _checkInterval) {
                        try {
                            getTemperature();
                        } catch (ReaderException ex) {
                            // The error code is stored and checked; resetError() then runs after
                            // both successful and failed polls.
                            _lastError = ex.getCode();
                            checkError();
                            UniLog.e(TAG, ex, "ERROR. TemperatureThread.run() - Failed to get temperature state [%s]", _lastError);
                        }

                        resetError();
                    } else {
                        // Sleeps 200 ms between checks both while an action runs and while the
                        // interval has not yet passed.
                        SysUtil.sleep(200);
                    }
                } else {
                    SysUtil.sleep(200);
                }
            }

            UniLog.i(TAG, "--- INFO. TemperatureThread.run()");
        }
    }

    /**
     * Reads the device battery capacity and raises BatteryPercentage and ChangeDutyCycle protocol
     * events with it while mIsThreadAlive holds.
     */
    class BatteryDetectThread implements Runnable {
        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. BatteryDetectThread.run()");

            // Starting startTs 3100 ms in the future makes the first read happen once more than
            // 6100 ms have passed; later reads come about every 3500 ms, since the 3000 ms limit
            // is checked in 500 ms steps.
            long currTs, startTs = System.currentTimeMillis() + DETECT_BATTERY_LEVEL_INTERVAL + 100;
            int currBatteryLevel = 0;
            // The battery manager belongs to the host device and is found through the stored
            // context.
            BatteryManager bm = (BatteryManager) _activityContext.getSystemService(Context.BATTERY_SERVICE);

            while (mIsThreadAlive) {
                currTs = System.currentTimeMillis() - startTs;
                if (currTs > DETECT_BATTERY_LEVEL_INTERVAL) {
                    startTs = System.currentTimeMillis();
                    int newBatteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // The level is logged only when it changes, but both events below are raised
                    // on every read, even with an unchanged value.
                    if (currBatteryLevel != newBatteryLevel) {
                        currBatteryLevel = newBatteryLevel;
                        UniLog.d(TAG, "Battery level: %d", currBatteryLevel);
                    }
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, currBatteryLevel));
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.ChangeDutyCycle, currBatteryLevel));
                }

                // This fixed 500 ms sleep also limits how quickly the loop notices mIsThreadAlive
                // going false.
                SysUtil.sleep(500);
            }

            UniLog.i(TAG, "--- INFO. BatteryDetectThread.run()");
        }
    }
}
