/*
 * Drives an RFID reader module that is powered through a pogo controller and reached over a UART
 * path obtained from that controller. The constructor powers the module off, then builds the UART
 * transport and a DeviceEA530, with this reader as listener for both. connect() powers on, opens a
 * radio handle through RfidUtils and hands that handle to the protocol and the device.
 * onStateChanged starts the device, the UHF module and a battery polling thread on Connected, and
 * stops them on Disconnected. In _handle, 0 means no radio is open.
 */
package com.drametix.lib.eax;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.eax.device.DeviceEA530;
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
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.impinj.UHFUTE1717;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

public class EA530Reader extends BaseReader implements IDeviceEventListener {
    /**
     * Baud rate used both for the UART transport and for opening the radio through RfidUtils.
     */
    private static final int DEFAULT_BAUD_RATE = 115200;
    /**
     * Port name passed to RfidUtils.rfidOpen; the UART transport uses the path from the pogo
     * controller instead.
     */
    private static final String DEFAULT_COM_PORT = "/dev/ttyS0";
    /**
     * Used for pogo controller access, the UteTransport instance and the battery service.
     */
    private Context _activityContext;

    /**
     * Milliseconds between battery level reads in BatteryDetectThread.
     */
    private static final int DETECT_BATTERY_LEVEL_INTERVAL = 3000;
    private Runnable mBatteryBackground;
    /**
     * Loop flag for the battery thread; volatile because onStateChanged clears it on one thread
     * while the battery loop reads it on another.
     */
    private volatile boolean mIsThreadAlive;
    private Thread mBatteryThread;

    /**
     * Radio handle from RfidUtils.rfidOpen; a failed open (0 or -1) is stored back as 0.
     */
    private int _handle = 0;

    public EA530Reader(Context context) throws Exception {
        super(null);
        TAG = "EA530Reader";
        _activityContext = context;
        mBatteryBackground = new BatteryDetectThread();
        mIsThreadAlive = false;
        mBatteryThread = null;
        try {
            // The module is switched off first, so it is powered only once connect() calls
            // powerCtrl(true).
            powerCtrl(false);

            PogoCtrl pogoCtrl = PogoCtrl.getInstance(_activityContext);
            Bundle bundle = pogoCtrl.getUartPath();
            // A non-zero errorCode aborts construction; errorMsg is logged but not put into the
            // thrown exception.
            int errNo = bundle.getInt("errorCode");
            if (errNo != 0) {
                UniLog.e(TAG, "Get UART path fail: " + bundle.getString("errorMsg"));
                throw new Exception("Get UART path fail");
            }
            String uartPort = bundle.getString("UART");
            if (uartPort != null && uartPort.startsWith("ute://")) {
                uartPort = uartPort.substring(6);
            }
            _baseTransport = new TransportUART(DeviceType.EA530, uartPort, DEFAULT_BAUD_RATE);
            _baseTransport.setDeviceName(DeviceType.EA530.toString());
            // Registers this reader as the transport's state listener, through onStateChanged.
            _baseTransport.setStateListener(this);
        }
        catch (Exception e) {
            UniLog.e(TAG, "PogoCtrl exception: " + e.getMessage());
            // Rethrown after logging, so a failed lookup leaves the reader unconstructed and no
            // device is built.
            throw e;
        }
        // Built after the transport because the device wraps it.
        _baseDevice = new DeviceEA530(_baseTransport, this);
    }

    /**
     * Open connection to the MT device.
     *
     * @return true:returns true when success, false:otherwise
     */
    @Override
    public synchronized boolean connect() {
        // Delegates with triggerEvent true, the only caller that raises Connecting and Connected
        // transport states.
        return connect(true);
    }

    /**
     * Disconnect connection between the MT and device.
     */
    @Override
    public synchronized void disconnect() {
        // With no device the call records InvalidModule, yet still falls through to the power-off
        // at the end.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        }
        else {
            // The flag guards against a second close; connect sets it back to false only after a
            // successful open.
            if (_isDisconnecting) {
                UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
            }
            else {
                // An open handle is closed and zeroed, and _isDisconnecting is set before
                // Disconnected is raised, so a nested disconnect() reached through onStateChanged
                // sees the flag and only powers off.
                if (_handle != 0) {
                    try {
                        RfidUtils.rfidClose(_handle);
                        _handle = 0;
                        _isDisconnecting = true;
                        UniLog.i(TAG, "INFO. disconnect()");
                        _baseTransport.setState(ConnectState.Disconnected, null);
                    }
                    catch (Exception e) {
                        UniLog.e(TAG, "ERROR. disconnect() exception - " + e.getMessage());
                    }
                }
                else {
                    // With no open handle there is nothing to close, and no Disconnected state is
                    // raised here.
                    _isDisconnecting = true;
                    UniLog.i(TAG, "INFO. disconnect()");
                }
            }
        }
        // Power-off runs on every path, including when no device exists or the reader was already
        // disconnecting; its failure is only logged.
        try {
            powerCtrl(false);
        }
        catch (Exception e) {
            UniLog.e(TAG, "ERROR. disconnect() power off exception: " + e.getMessage());
        }
    }

    /**
     * Initialize module
     *
     * @return true:returns true when success, false:otherwise
     */
    @Override
    public boolean initReader() {
        DeviceEA530 deviceEA530 = (DeviceEA530) _baseDevice;
        try {
            // Passes the current _handle, which connect() sets before it raises the Connected
            // state that leads here.
            allocateUHF(deviceEA530.getModuleInfo(DeviceOptionType.RFID_UHF), _handle);
        }
        catch (ReaderException e) {
            UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
            return false;
        }
        // If allocateUHF leaves _baseUHF null, the remaining steps are skipped and initReader
        // still returns true.
        if (_baseUHF != null) {
            // The steps run in order: module init, firmware version into _fwVersion, then serial
            // number into _serialNo; the first failure returns false.
            if (!_baseUHF.initModule()) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UTE module");
                return false;
            }
            try {
                _fwVersion = _baseUHF.getVersion();
            }
            catch (ReaderException e) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to get firmware version: " + e.getMessage());
                return false;
            }
            try {
                _serialNo = RfidUtils.rfidReadSerialNumber(_handle);
            }
            catch (RfidUtils.RfidUtilsException e) {
                // The RfidUtils error is turned into a ReaderException only so its ResultCode
                // appears in the log.
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get serial no [%s]",
                        new ReaderException(ResultCodeConvert.valueOf(e)));
                return false;
            }
        }
        return true;
    }

    /**
     * Get connection state when state changed
     *
     * @param state  {@link ConnectState}
     * @param object Object
     */
    @Override
    public void onStateChanged(ConnectState state, Object object) {
        // Each handled state is passed on to listeners at the end, unless Connected setup fails
        // and returns early.
        switch (state) {
            case Disconnected:
                // Clearing the flag before join lets the battery thread leave its loop within
                // about one 500 ms sleep.
                mIsThreadAlive = false;
                if (mBatteryThread != null && mBatteryThread.isAlive()) {
                    try {
                        mBatteryThread.join();
                    }
                    catch (InterruptedException e) {
                        UniLog.e(TAG, e, "ERROR. onStateChanged(%s) - Failed to wait terminate battery thread", state);
                    }
                }
                mBatteryThread = null;

                // The device is stopped and the action state reset before disconnect(), which
                // closes the radio handle and powers the module off.
                _baseDevice.stop();
                _actionState = ActionState.Stop;
                disconnect();
                break;
            case Connected:
                // If the device fails to start or the reader fails to initialise, the reader
                // disconnects and returns without raising Connected to listeners.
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
                // Resets _failCount and stamps mLastTime, as the other device callbacks here do.
                _failCount = 0;
                mLastTime = System.currentTimeMillis();

                // Set before start, so the new thread's loop does not exit on its first check.
                mIsThreadAlive = true;
                mBatteryThread = new Thread(mBatteryBackground);
                mBatteryThread.start();
                break;
            case Connecting:
                break;
        }
        triggerConnectStateChangedEvent(state, object);
        UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
    }

    /**
     * Get action when state changed
     *
     * @param code   {@link ResultCode}
     * @param action {@link ActionType}
     * @param object Object
     */
    @Override
    public void onActionChanged(ResultCode code, ActionType action, Object object) {
        // Every action report counts as device activity: the fail count is reset and mLastTime
        // stamped.
        _failCount = 0;
        mLastTime = System.currentTimeMillis();

        // Maps the device ActionType to the reader's ActionState before listeners are told, so
        // they see the updated _actionState.
        _actionState = ActionUtil.getAction(action);
        triggerActionChangedEvent(code, _actionState, object);
        // After a successful DefaultParameter action the UHF module is stopped, only after
        // listeners have been notified.
        if (code == ResultCode.NoError && action == ActionType.DefaultParameter) {
            if (_baseUHF != null) {
                _baseUHF.stop();
            }
        }
        UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", code, action);
    }

    /**
     * Get battery state when power status changed
     *
     * @param value  Battery level
     * @param object Object
     */
    @Override
    public void onBatteryState(int value, Object object) {
        // Forwards the level unchanged; unlike most device callbacks here it leaves _failCount and
        // mLastTime alone.
        triggerBatteryStateEvent(value, object);
        UniLog.i(TAG, "EVENT. onBatteryState(%d)", value);
    }

    /**
     * Handle events from the protocol.
     *
     * @param eventId {@link ProtocolEventId}
     * @param object  Object
     */
    @Override
    public void onEvent(ProtocolEventId eventId, Object object) {
        // Tag events go to the UHF module first; TagInfo and AccessResult are then also raised to
        // reader listeners, while ChangeDutyCycle only reaches the module.
        switch (eventId) {
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(eventId, object);
                }
                if (eventId == ProtocolEventId.TagInfo) {
                    // object must be a TagExtParam for TagInfo and a TagAccessResult for
                    // AccessResult, or the cast throws ClassCastException.
                    TagExtParam tagInfo = (TagExtParam) object;
                    triggerReadTagEvent(_baseUHF, tagInfo);
                }
                else if (eventId == ProtocolEventId.AccessResult) {
                    TagAccessResult tagAccessResult = (TagAccessResult) object;
                    triggerAccessResultEvent(_baseUHF, tagAccessResult);
                }
                break;
            case Reconnect:
                UniLog.w(TAG, "onEvent() Reconnect need edit");
                // Reopens the radio, then asks the UHF module to reapply its settings through
                // RecoverSetting.
                reconnect();
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(ProtocolEventId.RecoverSetting, null);
                }
                break;
            case Disconnect:
                UniLog.i(TAG, "onEvent(): disconnect with firmware update");
                // Closes the radio and powers the module off; no reconnect follows here.
                disconnect();
                break;
            case AntennaBeginEnd:
                // Antenna and LBT events carry their own argument types; object is cast and passed
                // with a null second argument.
                triggerAntennaStatusEvent((AntennaStatusEventArgs) object, null);
                break;
            case LBTStatus:
                triggerLBTStatusEvent((LBTStatusEventArgs) object, null);
                break;
            default:
                // Any other event id is only logged, not forwarded.
                UniLog.e(TAG, "onEvent(): Unknown event : %s", eventId.toString());
                break;
        }
    }

    /**
     * Get key state by pressing key.
     *
     * @param keyType  {@link KeyType}
     * @param keyState {@link KeyState}
     * @param object   Object
     */
    @Override
    public void onKeyEvent(KeyType keyType, KeyState keyState, Object object) {
        triggerKeyChangedEvent(keyType, keyState, object);
        UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", keyType, keyState);
    }

    /**
     * Get notifications from the reader.
     *
     * @param state  {@link NotificationState}
     * @param object Object
     */
    @Override
    public void onNotificationState(NotificationState state, Object object) {
        // Notification, temperature and firmware-update reports all reset _failCount and stamp
        // mLastTime before forwarding.
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerNotificationStateEvent(state, object);
        UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", state);
    }

    /**
     * Get temperature when power status changed
     *
     * @param value  Temperature
     * @param object Object
     */
    @Override
    public void onTemperatureState(double value, Object object) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerTemperatureStateEvent(value, object);
        UniLog.i(TAG, "EVENT. onTemperatureState(%f)", value);
    }

    /**
     * Get firmware update state when it changed
     *
     * @param state    {@link FirmwareUpdateState}
     * @param progress the progress for updating firmware.
     * @param object   Object
     */
    @Override
    public void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object object) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        // progress is forwarded as given.
        triggerFirmwareUpdateEvent(state, progress, object);
        UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, progress);
    }

    @Override
    public void onEngineReadyEvent(boolean isSuccess, Object object) {
    }

    /**
     * Polls the Android battery capacity and feeds it back into the protocol as BatteryPercentage
     * events while mIsThreadAlive holds.
     */
    class BatteryDetectThread implements Runnable {
        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. BatteryDetectThread.run()");
            // Starts the timer 3100 ms ahead, so with the > 3000 check the first read comes once
            // more than 6100 ms have passed; later reads come just over every 3000 ms, tested
            // every 500 ms.
            long lastTime = System.currentTimeMillis() + 100 + DETECT_BATTERY_LEVEL_INTERVAL; // Read battery level about 3 seconds.
            BatteryManager batMgr = (BatteryManager) _activityContext.getSystemService(Context.BATTERY_SERVICE);
            // Starting at 0 means the first read is logged unless the capacity is 0.
            int lastBatteryState = 0;
            while (mIsThreadAlive) {
                if (System.currentTimeMillis() - lastTime > DETECT_BATTERY_LEVEL_INTERVAL) {
                    lastTime = System.currentTimeMillis();
                    int batteryLevel = batMgr.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    if (lastBatteryState !=  batteryLevel) {
                        UniLog.d(TAG, "Battery level: %d", batteryLevel);
                        lastBatteryState = batteryLevel;
                    }
                    // Sent on every interval, whether or not the level changed; only the debug log
                    // depends on a change.
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, lastBatteryState));
                }
                // This 500 ms sleep sets both the polling step and roughly how long the join in
                // onStateChanged waits.
                SysUtil.sleep(500);
            }
            UniLog.i(TAG, "--- INFO. BatteryDetectThread.run()");
        }
    }

    /**
     * Power control
     *
     * @param enable : true for Power on
     * @throws Exception Exception
     */
    public void powerCtrl(boolean enable) throws Exception {
        String powerMsg;
        String clockMsg;
        try {
            // Power-on switches module power and then the UART clock; power-off reverses that
            // order, clock first and then power.
            if (enable) {
                powerMsg = "RFID module power on";
                clockMsg = "RFID UART clock on";
            }
            else {
                powerMsg = "RFID module power off";
                clockMsg = "RFID UART clock off";
            }
            PogoCtrl pogoCtrl = PogoCtrl.getInstance(_activityContext);
            if (enable) {
                Bundle bundle = pogoCtrl.powerOn();
                int errNo = bundle.getInt("errorCode");
                if (errNo != 0) {
                    UniLog.e(TAG, "%s fail: %s", powerMsg, bundle.getString("errorMsg"));
                    // The first failing step throws, so a failed power step skips clock-on, and on
                    // power-off a failed clock step leaves power on.
                    throw new Exception(String.format("%s fail", powerMsg));
                }
                else {
                    UniLog.i(TAG, "[Info] %s", powerMsg);
                }
                bundle = pogoCtrl.clockOn();
                errNo = bundle.getInt("errorCode");
                if (errNo != 0) {
                    UniLog.e(TAG, "%s fail: %s", clockMsg, bundle.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", clockMsg));
                }
                else {
                    UniLog.i(TAG, "[Info] %s", clockMsg);
                }
            }
            else {
                Bundle bundle = pogoCtrl.clockOff();
                int errNo = bundle.getInt("errorCode");
                if (errNo != 0) {
                    UniLog.e(TAG, "%s fail: %s", clockMsg, bundle.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", clockMsg));
                }
                else {
                    UniLog.i(TAG, "[Info] %s", clockMsg);
                }
                bundle = pogoCtrl.powerOff();
                errNo = bundle.getInt("errorCode");
                if (errNo != 0) {
                    UniLog.e(TAG, "%s fail: %s", powerMsg, bundle.getString("errorMsg"));
                    throw new Exception(String.format("%s fail", powerMsg));
                }
                else {
                    UniLog.i(TAG, "[Info] %s", powerMsg);
                }
            }
        }
        catch (Exception e) {
            // Each failure is logged twice, once with errorMsg and once here, and then rethrown to
            // the caller.
            UniLog.e(TAG, "powerCtrl() exception: %s", e.getMessage());
            throw e;
        }
    }

    /**
     * Open connection to the EX device.
     *
     * @return true:connection is made, false:otherwise
     */
    private boolean connect(boolean triggerEvent) {
        // A fresh DeviceEA530 is built only by the public entry when no handle is open.
        if (triggerEvent && _handle == 0) {
            _baseDevice = new DeviceEA530(_baseTransport, this);
        }

        synchronized (this) {
            if (_baseDevice == null) {
                _lastError = ResultCode.InvalidModule;
                UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
                return false;
            }
            if (_handle != 0) { // Handle if already open. Avoid re-open while handle is opened.
                UniLog.i(TAG, "connect() - Already connected");
                return true;
            }
            // Once the radio is open, a later failure still reports success
            boolean connected = false;
            try {
                if (triggerEvent) {
                    // reconnect passes false, so only the public connect() raises Connecting and
                    // Connected here.
                    _baseTransport.setState(ConnectState.Connecting, null);
                }
                powerCtrl(true);
                SysUtil.sleep(500); // Must delay 500 ms
                // Installed before rfidOpen, so the open is made with this transport in place.
                RfidUtils.setCustomTransport(UteTransport.getInstance(_activityContext));
                _handle = RfidUtils.rfidOpen(DEFAULT_COM_PORT, DEFAULT_BAUD_RATE);
                // Both 0 and -1 count as failure; _handle is reset to 0 so disconnect and
                // reconnect see no open radio.
                if (_handle == 0 || _handle == -1) {
                    _lastError = ResultCode.ConnectFail;
                    UniLog.e(TAG, "ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);
                    _handle = 0;
                    return false;
                }
                // The model name is discarded; if this read throws, connected is still false, so
                // the catch closes the new handle.
                RfidUtils.rfidReadModelName(_handle);
                _isDisconnecting = false;
                UniLog.i(TAG, "INFO. connect()");
                connected = true;
                // Raised only once _handle holds the open handle, which initReader then passes to
                // allocateUHF.
                if (triggerEvent) {
                    _baseTransport.setState(ConnectState.Connected, null);
                }
                // The handle is pumped into both the protocol and the device, so each keeps its
                // own copy.
                ProtocolEventArgs protocolEventArgs = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle); // Protocol::_rfidHandle
                getProtocol().pumpEvent(protocolEventArgs);
                _baseDevice.pumpEvent(protocolEventArgs); // DeviceEA530::_rfidHandle
            }
            catch (Exception e) {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() exception - " + e.getMessage());
                // Example: rfidOpen returns 5 and rfidReadModelName throws, so handle 5 is closed,
                // _handle becomes 0 and false is returned.
                if (!connected && _handle != 0) {
                    try {
                        RfidUtils.rfidClose(_handle);
                    }
                    catch (Exception ce) {
                        UniLog.e(TAG, "ERROR. connect() - Failed to close RFID radio: " + ce.getMessage());
                    }
                    _handle = 0;
                }
                return connected;
            }
        }
        return true;
    }

    /**
     * Reconnect connection to the device.
     * <br>For internal.(Used for firmware update and recover module)
     */
    private void reconnect() {
        UniLog.d(TAG, "reconnect()");
        try {
            // The old handle is closed whatever its value; a close failure is only logged before
            // _handle is zeroed.
            RfidUtils.rfidClose(_handle);
        }
        catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() - Failed to close RFID radio: " + e.getMessage());
        }
        _handle = 0;
        // Keeps any disconnect() during the reopen from closing again; connect(false) clears it on
        // success.
        _isDisconnecting = true;
        try {
            powerCtrl(false);
            // 200 ms of power-off before connect(false) powers the module on again.
            SysUtil.sleep(200);
        }
        catch (Exception e) {
            UniLog.e(TAG, "ERROR. reconnect() - Failed to power off RFID module: " + e.getMessage());
        }
        // connect(false) reuses the existing DeviceEA530 and raises no transport states; on
        // success the new handle is pushed into the UHF module, cast to UHFUTE1717.
        if (connect(false)) {
            ((UHFUTE1717) _baseUHF).updateHandle(_handle);
        }
        else {
            UniLog.e(TAG, "ERROR. Failed to connect");
            // On failure Disconnected is raised and disconnect() powers off; _isDisconnecting is
            // already true, so no second close happens.
            _baseTransport.setState(ConnectState.Disconnected, null);
            disconnect();
        }
    }
}
