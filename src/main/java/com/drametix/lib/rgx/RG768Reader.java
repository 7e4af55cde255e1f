/*
 * Drives a handheld RFID reader that may be one of two hardware variants sharing a single UART,
 * and turns driver callbacks into the reader events of its base class. The constructor powers the
 * module off, reads the UART path from the power controller and builds a transport and device for
 * the first variant. connect() powers the module on and tries each variant and baud rate in turn
 * until a native handle opens. The Connected state then starts the device, initializes the UHF
 * module and starts the battery and temperature polling threads. Disconnected stops those threads
 * before closing the handle and cutting power. Callbacks also reset the idle timer that the
 * temperature thread reads.
 */
package com.drametix.lib.rgx;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.pogo.PogoCtrl;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rgx.device.DeviceRG768;
import com.drametix.lib.rgx.device.DeviceRG768p;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.SerialPort;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.UteTransport;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.impinj.UHFRM100;
import com.drametix.lib.uhf.impinj.UHFUTE7180;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.types.PowerDutyLimitationMap;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfid.RfidApi;
import com.drametix.rfidsdk.RfidUtils;

import java.nio.charset.StandardCharsets;

public class RG768Reader extends BaseReader implements IDeviceEventListener {
    /**
     * Native radio handle; 0 means not connected, and every close path resets it to 0 so connect()
     * can tell a fresh connection from an existing one.
     */
    private int _handle = 0;
    private Context _activityContext;
    /**
     * Milliseconds between battery readings in BatteryDetectThread; the loop checks it in 500 ms
     * steps, so real spacing is 3.0 to about 3.5 seconds.
     */
    private static final int DETECT_BATTERY_LEVEL_INTERVAL = 3000;
    private Runnable mBatteryBackground;
    private Thread mBatteryThread;
    private Runnable mTemperatureBackground;
    private Thread mTemperatureThread;
    /**
     * Run flag for both polling threads; volatile so a false written by onStateChanged on another
     * thread is seen and both loops exit before being joined.
     */
    private volatile boolean mIsThreadAlive;
    private static final int DEFAULT_BAUD_RATE = 921600;
    private static final int DEFAULT_RG768P_BAUD_RATE = 115200;
    private String uartPath = "";
    private static final String DEFAULT_RG768P_COM_PORT = "/dev/ttyHS1";
    /**
     * Selects which native stack, transport and device class are used; connect() flips it to false
     * after the first variant fails, and nothing sets it back to true, so later connects go
     * straight to the second variant.
     */
    private boolean isRG768 = true;
    /**
     * Baud rate for the second variant; starts at 921600 and is set to 115200 for one connect
     * attempt only, then restored.
     */
    private int rg768pBaudRate = DEFAULT_BAUD_RATE;

    /**
     * When true, onActionChanged does not forward a Stop action or update _actionState from it.
     */
    private boolean skipInventoryActionStop = false;

    /**
     * Takes effect on the next action callback; no state other than the flag changes.
     */
    public void setSkipInventoryActionStop(boolean value) {
        UniLog.d(TAG, "set skipInventoryActionStop: " + value);
        skipInventoryActionStop = value;
    }

    /**
     * RG768Reader constructor
     * @param activityContext Application context is passed as activity context
     * @throws Exception 發生例外時異常狀況回報
     */
    public RG768Reader(Context activityContext) throws Exception {
        // No transport is passed up; the transport and device are built below once the UART path
        // is known.
        super(null);
        TAG = "RG768Reader";
        _activityContext = activityContext;
        mTemperatureBackground = new TemperatureThread();
        mBatteryBackground = new BatteryDetectThread();
        mIsThreadAlive = false;
        mTemperatureThread = null;
        mBatteryThread = null;
        isRG768 = true;
        try {
            // Start from a powered-off module so that connect() always performs a full power-on
            // sequence; a failure here throws out of the constructor.
            powerCtrl(false);

            // The bundle reports failure through a nonzero errorCode, and the path is read only
            // when it is 0.
            Bundle bundle = PogoCtrl.getInstance(_activityContext).getUartPath();
            int errCode = bundle.getInt("errorCode");
            if (errCode != 0) {
                String errMsg = bundle.getString("errorMsg");
                UniLog.e(TAG, "Get UART path fail: " + errMsg);
                throw new Exception("Get UART path fail");
            }

            uartPath = bundle.getString("UART");
            if (uartPath != null && uartPath.startsWith("ute://")) {
                uartPath = uartPath.substring(6);
            }
            // The transport must exist before the device, because setBaseDevice hands
            // _baseTransport to the device constructor.
            setBaseTransport(uartPath);
            setBaseDevice();
        } catch (Exception e) {
            UniLog.e(TAG, "PogoCtrl exception: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Rebuilds the transport for the current isRG768 and rg768pBaudRate, registering this object
     * as its state listener; connect() calls it again whenever it switches variant or baud rate.
     */
    private void setBaseTransport(String uartPath) {
        if (isRG768) {
            _baseTransport = new TransportUART(DeviceType.RG768, uartPath, DEFAULT_BAUD_RATE);
            _baseTransport.setDeviceName(DeviceType.RG768.toString());
        } else {
            _baseTransport = new TransportUART(DeviceType.RG768P, uartPath, rg768pBaudRate);
            _baseTransport.setDeviceName(DeviceType.RG768P.toString());
        }
        _baseTransport.setStateListener(this);
    }

    /**
     * Must run after setBaseTransport, since each device wraps the transport that is current at
     * the time of the call.
     */
    private void setBaseDevice() {
        if (isRG768) {
            _baseDevice = new DeviceRG768(_baseTransport, this);
        } else {
            _baseDevice = new DeviceRG768p(_baseTransport, this);
        }
    }

    /**
     * Power on the native RFID reader module and establish the connection
     * with the application.
     *
     * @return true : Connection with application, false : fail to connect.
     */
    @Override
    public synchronized boolean connect() {
        return connect(true);
    }

    /**
     * Shared body of connect() and reconnect(); setNotificationState controls whether a Connected
     * state is pushed to the transport, which reconnect() suppresses so the device is not started
     * twice.
     */
    private boolean connect(boolean setNotificationState) {
        synchronized (this) {
            // An open handle is treated as already connected and nothing is powered or reopened.
            if (_baseDevice == null) {
                _lastError = ResultCode.InvalidModule;
                UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
                return false;
            } else if (_handle != 0) {
                UniLog.i(TAG, "connect() - Already connected");
                return true;
            }

            boolean result = false;
            try {
                // The 500 ms pause after power-on gives the module time to come up before the
                // first open attempt.
                powerCtrl(true);
                SysUtil.sleep(500);
                result = connectGun(setNotificationState);

                // Fallback chain: first variant at 921600, then second variant at 921600, then at
                // 115200 (which only resets the module to 921600 and reports failure), then at
                // 921600 once more. Because rg768pBaudRate is back at 921600 afterwards, the same
                // chain runs on the next connect.
                if (!result && isRG768) {
                    isRG768 = false;
                    setBaseTransport(this.uartPath);
                    setBaseDevice();
                    UniLog.d(TAG, "try connect rg768p " + rg768pBaudRate);
                    result = connectGun(setNotificationState);
                }

                // Runs only while the rate is still at its default, so the 115200 pass is tried at
                // most once per connect.
                if (!result && !isRG768 && rg768pBaudRate == DEFAULT_BAUD_RATE) {
                    rg768pBaudRate = DEFAULT_RG768P_BAUD_RATE;
                    setBaseTransport(this.uartPath);
                    setBaseDevice();
                    UniLog.d(TAG, "retry connect rg768p " + rg768pBaudRate);
                    result = connectGun(setNotificationState);
                    if (!result) {
                        rg768pBaudRate = DEFAULT_BAUD_RATE;
                        setBaseTransport(this.uartPath);
                        setBaseDevice();
                        UniLog.d(TAG, "final connect rg768p " + rg768pBaudRate);
                        result = connectGun(setNotificationState);
                    }
                }

                // Any path that ends without a handle powers the module off again, so a failed
                // connect leaves it unpowered; the exception path below does not do this.
                if (!result) {
                    _lastError = ResultCode.ConnectFail;
                    powerCtrl(false);
                }
            } catch (Exception e) {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() exception - " + e.getMessage());
            }
            return result;
        }
    }

    /**
     * Opens the native handle for the current variant and returns true only when it is valid. On
     * success it broadcasts an RFIDHandle event with the handle to both the protocol and the
     * device.
     */
    private boolean connectGun(boolean setNotificationState) {
        boolean result = false;
        if (isRG768) {
            try {
                // Opens the port only to set it to 921600 and closes it at once; the native
                // library opens the port itself using the path and rate from the transport.
                SerialPort serialPort = new SerialPort(((TransportUART) getTransport()).getPath(), 0);
                serialPort.setBaudRate(DEFAULT_BAUD_RATE);
                serialPort.close();

                RfidApi.RfidVersion rfidVersion = new RfidApi.RfidVersion();
                RfidApi.RFIDStartup(rfidVersion, 1140850688);
                UniLog.d(TAG, "RFID Version:" + rfidVersion.major + "." + rfidVersion.minor + "." + rfidVersion.maintenance + "." + rfidVersion.release);

                // The native config takes both its path and its baud rate from the transport, so
                // they match whatever setBaseTransport last built.
                RfidApi.RfidRadioConfig config = new RfidApi.RfidRadioConfig(((TransportUART) getTransport()).getPath(), ((TransportUART) getTransport()).getBaudRate());
                RfidApi.RFIDConfig(config);

                UniLog.i(TAG, "RFID Config: path: " + config.portName + " , baud rate: " + config.baudRate);

                RfidApi.RfidRadioEnum radioEnum = new RfidApi.RfidRadioEnum();
                RfidApi.RFIDRetrieveAttachedRadiosList(radioEnum, 0);
                UniLog.i(TAG, "Radio Num:" + radioEnum.ppRadioInfo.length + "\n");

                // Only the first attached radio is logged and opened; with an empty list, any open
                // handle is closed and the library shut down.
                if (radioEnum.ppRadioInfo.length > 0) {
                    UniLog.i(TAG, "Radio 1");
                    UniLog.i(TAG, "\tCookie: " + radioEnum.ppRadioInfo[0].cookie);
                    UniLog.i(TAG, "\tDriver Version:\n");
                    UniLog.i(TAG, "\t\tMajor: " + radioEnum.ppRadioInfo[0].driverVersion.major);
                    UniLog.i(TAG, "\t\tMinor: " + radioEnum.ppRadioInfo[0].driverVersion.minor);
                    UniLog.i(TAG, "\t\tMaintenance: " + radioEnum.ppRadioInfo[0].driverVersion.maintenance);
                    UniLog.i(TAG, "\t\tRelease: " + radioEnum.ppRadioInfo[0].driverVersion.release);
                    UniLog.i(TAG, "\tUnique ID Length: " + radioEnum.ppRadioInfo[0].pUniqueId.length);
                    UniLog.i(TAG, "\tUnique ID: " + new String(radioEnum.ppRadioInfo[0].pUniqueId, StandardCharsets.UTF_8));

                    _handle = RfidApi.RFIDRadioOpen(radioEnum.ppRadioInfo[0].cookie, 0);
                    // Both 0 and -1 count as failure, and _handle is forced back to 0 so the
                    // not-connected check in connect() stays valid.
                    if (_handle != 0 && _handle != -1) { // Open success
                        _isDisconnecting = false;
                        UniLog.i(TAG, "INFO. rg768 connect()");
                        result = true;
                        if (setNotificationState) {
                            ((TransportUART) _baseTransport).changeState(ConnectState.Connected, null);
                        }
                        // The handle is passed as an event so the protocol and device can issue
                        // native calls without holding a reference to this reader.
                        ProtocolEventArgs event = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);
                        getProtocol().pumpEvent(event);
                        _baseDevice.pumpEvent(event);
                    } else {
                        UniLog.e(TAG, "ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);
                        _handle = 0;
                    }
                } else {
                    if (_handle > 0) {
                        RfidApi.RFIDRadioClose(_handle);
                    }
                    RfidApi.RFIDShutdown();
                    _handle = 0;
                    UniLog.e(TAG, "ERROR. connect() - No rg768 devices");
                }
            } catch (Exception e) {
                UniLog.e(TAG, "ERROR. connect() rg768 exception - " + e.getMessage());
            }
        } else {
            int nDeviceHandle = 0;
            // The second variant goes through a shared custom transport and opens the fixed port
            // constant rather than uartPath.
            RfidUtils.setCustomTransport(UteTransport.getInstance(_activityContext));
            try {
                nDeviceHandle = RfidUtils.rfidOpen(DEFAULT_RG768P_COM_PORT, rg768pBaudRate);
                _handle = nDeviceHandle;

                if (nDeviceHandle != -1 && nDeviceHandle != 0) {
                    try {
                        // At 115200 the open serves only to move the module to 921600, so result
                        // stays false and the caller opens it again at the new rate.
                        if (rg768pBaudRate == DEFAULT_RG768P_BAUD_RATE) {
                            // Switch the module back to the default baud rate; the caller reconnects afterwards
                            RfidUtils.rfidSetUartBaudRate(nDeviceHandle, DEFAULT_BAUD_RATE);
                            RfidUtils.rfidClose(_handle);
                            _handle = 0;
                        } else {
                            // Reading the model name acts as a liveness check: if it throws, the
                            // handle is closed and the attempt counts as failed.
                            RfidUtils.rfidReadModelName(nDeviceHandle);
                            UniLog.i(TAG, "INFO. rg768p connect()");
                            _isDisconnecting = false;
                            result = true;
                            if (setNotificationState) {
                                _baseTransport.setState(ConnectState.Connected, null);
                            }
                            ProtocolEventArgs event = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);
                            getProtocol().pumpEvent(event);
                            _baseDevice.pumpEvent(event);
                        }
                    } catch (RfidUtils.RfidUtilsException e1) {
                        RfidUtils.rfidClose(_handle);
                        _handle = 0;
                        UniLog.e(TAG, "ERROR. connect() rfidReadModelName Failed (%s)", e1.getMessage());
                    }
                } else {
                    UniLog.e(TAG, "ERROR. connect() - rfidOpen Failed (%d)", _handle);
                    _handle = 0;
                }
            } catch (RfidUtils.RfidUtilsException e) {
                UniLog.e(TAG, "ERROR. connect() rfidOpen Failed (%s)", e.getMessage());
            }
        }
        return result;
    }

    /**
     * After the native RFID reader module and this application are disconnected,
     * turn off the native RFID reader module.
     */
    @Override
    public synchronized void disconnect() {
        // The branches differ in what they close, but every call ends by trying to power the
        // module off, including when there is no device or no handle.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        } else if (_isDisconnecting) {
            UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
        } else if (_handle == 0) {
            _isDisconnecting = true;
            UniLog.i(TAG, "INFO. disconnect()");
        } else {
            // Each variant is closed through its own native stack; on an exception _handle keeps
            // its value, and _isDisconnecting stays false.
            try {
                if (isRG768) {
                    RfidApi.RFIDRadioClose(_handle);
                    RfidApi.RFIDShutdown();
                } else {
                    RfidUtils.rfidClose(_handle);
                }
                _handle = 0;
                _isDisconnecting = true;
                UniLog.i(TAG, "INFO. %s disconnect()", isRG768 ? DeviceType.RG768 : DeviceType.RG768P);
                ((TransportUART) _baseTransport).changeState(ConnectState.Disconnected, null);
            } catch (Exception e) {
                UniLog.e(TAG, "ERROR. disconnect() exception - " + e.getMessage());
            }
        }
        try {
            powerCtrl(false);
        } catch (Exception e) {
            UniLog.e(TAG, "ERROR. disconnect() power off exception: " + e.getMessage());
        }
    }

    /**
     * Recovery after a Reconnect event: every close step has its own try so one failure does not
     * stop the rest, then power is cycled and connect(false) runs again.
     */
    private void reconnect() {
        UniLog.d(TAG, "reconnect()");
        if (isRG768) {
            try {
                RfidApi.RFIDMacClearError(_handle);
            } catch (Exception e) {
            }

            try {
                RfidApi.RFIDRadioClose(_handle);
            } catch (Exception e) {
            }

            try {
                // _isDisconnecting is set so the power-off is not mistaken for a live connection;
                // connectGun clears it again on success.
                _handle = 0;
                _isDisconnecting = true;
                RfidApi.RFIDShutdown();
            } catch (Exception e) {
            }
        } else {
            try {
                RfidUtils.rfidClose(_handle);
                _handle = 0;
                _isDisconnecting = true;
            } catch (RfidUtils.RfidUtilsException e1) {
            }
        }

        try {
            powerCtrl(false);
            SysUtil.sleep(200);
        } catch (Exception e) {
        }

        // Because connect(false) sends no Connected state, the device is not restarted; only the
        // UHF module gets the new handle, cast to the class matching the current variant.
        if (connect(false)) {
            if (isRG768) {
                ((UHFRM100)_baseUHF).updateHandle(_handle);
            } else {
                ((UHFUTE7180)_baseUHF).updateHandle(_handle);
            }
        } else {
            // A failed recovery reports Disconnected and then runs the full disconnect path.
            UniLog.e(TAG, "ERROR. Failed to connect");
            ((TransportUART) _baseTransport).changeState(ConnectState.Disconnected, null);
            disconnect();
        }
    }

    /**
     * This release method will release the resources occupied by the reader components.
     * Be sure to disconnect it first to turn off the reader component module.
     * If the user needs to connect to the reader component again, the connect method must be called.
     */
    @Override
    public void destroy() {
        // Without a device nothing is disconnected, and super.destroy() is skipped as well.
        if (_baseDevice == null) {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. destroy() - Failed to invalid module object");
            return;
        }

        disconnect();
        UniLog.i(TAG, "INFO. destroy()");
        super.destroy();
    }

    /**
     * Returns an empty power and duty limitation map.
     * @return reserved, not used
     */
    public PowerDutyLimitationMap getPowerAndDutyLimitationMapInfo() {
        // A new empty map is returned on each call.
        return new PowerDutyLimitationMap();
    }

    @Override
    public void onStateChanged(ConnectState state, Object obj) {
        // Callback from the transport listener set in setBaseTransport; it decides whether the
        // reader can be used and whether the polling threads run.
        switch(state) {
            case Connected:
                // A failed start or initialization disconnects and returns before the Connected
                // event is triggered, so listeners never see that state.
                if (!_baseDevice.start()) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to start module", state);
                    disconnect();
                    return;
                } else if (!initReader()) {
                    UniLog.e(TAG, "ERROR. onStateChanged(%s) - Failed to initialize reader", state);
                    disconnect();
                    return;
                }
                // Resets the failure count and idle timer so the temperature thread waits a full
                // interval before its first poll.
                _failCount = 0;
                mLastTime = System.currentTimeMillis();
                mIsThreadAlive = true;
                // Temperature polling runs only when _checkInterval is positive; the battery
                // thread always runs.
                if (_checkInterval > 0) {
                    mTemperatureThread = new Thread(mTemperatureBackground);
                    mTemperatureThread.start();
                } else {
                    mTemperatureThread = null;
                }
                mBatteryThread = new Thread(mBatteryBackground);
                mBatteryThread.start();
                break;
            case Disconnected:
                // Clearing the flag first lets both loops end within one sleep step (200 or 500
                // ms), so the joins below return.
                mIsThreadAlive = false;
                if ((mTemperatureThread != null) && (mTemperatureThread.isAlive() == true)) {
                    try {
                        mTemperatureThread.join();
                    } catch (InterruptedException e) {
                    }
                }
                if ((mBatteryThread != null) && (mBatteryThread.isAlive() == true)) {
                    try {
                        mBatteryThread.join();
                    } catch (InterruptedException e) {
                    }
                }
                mTemperatureThread = null;
                mBatteryThread = null;
                // The device is stopped only after both polling threads have ended, so neither of
                // them calls into it while it stops.
                _baseDevice.stop();
                _actionState = ActionState.Stop;
                disconnect();
                break;
            default:
                break;
        }
        // Every state, including ones with no case above, is forwarded to listeners.
        triggerConnectStateChangedEvent(state, obj);
        UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
    }

    @Override
    public void onActionChanged(ResultCode result, ActionType action, Object obj) {
        // Any action callback counts as activity and postpones the next temperature poll.
        _failCount = 0;
        mLastTime = System.currentTimeMillis();

        // Optionally suppress the action event for Stop
        if (skipInventoryActionStop && action == ActionType.Stop) {
            UniLog.d(TAG, "skip triggerActionChangedEvent " + action);
        } else {
            _actionState = ActionUtil.getAction(action);
            triggerActionChangedEvent(result, _actionState, obj);
        }
        // After a successful DefaultParameter action the UHF module is stopped; this happens
        // whether or not the event was forwarded.
        if ((result == ResultCode.NoError) && (action == ActionType.DefaultParameter) && (_baseUHF != null)) {
            _baseUHF.stop();
        }
        UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", result, action);
    }

    @Override
    public void onBatteryState(int newPercentage, Object obj) {
        triggerBatteryStateEvent(newPercentage, obj);
        UniLog.i(TAG, "EVENT. onBatteryState(%d)", newPercentage);
    }

    @Override
    public void onKeyEvent(KeyType key, KeyState newState, Object obj) {
        triggerKeyChangedEvent(key, newState, obj);
        UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", key, newState);
    }

    @Override
    public void onNotificationState(NotificationState type, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerNotificationStateEvent(type, obj);
        UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", type);
    }

    @Override
    public void onTemperatureState(double celsius, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerTemperatureStateEvent(celsius, obj);
        UniLog.i(TAG, "EVENT. onTemperatureState(%f)", celsius);
    }

    @Override
    public void onFirmwareUpdate(FirmwareUpdateState state, int progress, Object obj) {
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
        triggerFirmwareUpdateEvent(state, progress, obj);
        UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", state, progress);
    }

    @Override
    public void onEvent(ProtocolEventId id, Object args) {
        // Routes protocol events: tag data goes to the UHF module and then out as reader events,
        // and Reconnect starts recovery.
        switch (id) {
            case TagInfo: // pass to UHF module
            case AccessResult: // pass to UHF module
            case ChangeDutyCycle: // pass to UHF module
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(id, args);
                }
                // ChangeDutyCycle reaches only the UHF module; tag and access results are also
                // raised as reader events after the UHF module has seen them.
                if (id == ProtocolEventId.TagInfo) {
                    TagExtParam tag = (TagExtParam) args;
                    triggerReadTagEvent(_baseUHF, tag);
                } else if (id == ProtocolEventId.AccessResult) {
                    TagAccessResult access = (TagAccessResult) args;
                    triggerAccessResultEvent(_baseUHF, access);
                }
                break;
            // After reconnect() the UHF module is asked to restore its settings, which the power
            // cycle clears.
            case Reconnect: // recover
                reconnect();
                if (_baseUHF != null) {
                    _baseUHF.pumpEvent(ProtocolEventId.RecoverSetting, null);
                }
                break;
            default:
                UniLog.e(TAG, "onEvent(): Unknown event : %s", id.toString());
                break;
        }
    }

    @Override
    public void onEngineReadyEvent(boolean isReady, Object obj) {
        // do nothing for RG768
    }

    @Override
    public synchronized boolean initReader() {
        // The first variant only allocates the UHF module; its firmware version comes later from
        // that module. The second variant reads the serial number and firmware version from the
        // device first, so any failing step aborts with false.
        if (isRG768) {
            DeviceRG768 deviceRG768 = (DeviceRG768) _baseDevice;
            try {
                allocateUHF(deviceRG768.getModuleInfo(DeviceOptionType.RFID_UHF), _handle);
            } catch (ReaderException e) {
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
                return false;
            }
        } else {
            DeviceRG768p deviceRG768p = (DeviceRG768p) _baseDevice;
            try {
                String serialNo = deviceRG768p.getSerialNumber();
                UniLog.i(TAG, "INFO. SerialNo : [%s]", serialNo);
                _serialNo = serialNo;
            } catch (ReaderException e) {
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get serial number");
                return false;
            }

            try {
                String version = deviceRG768p.getFirmwareVersion();
                UniLog.i(TAG, "INFO. FwVersion : [%s]", version);
                _fwVersion = version;
            } catch (ReaderException e) {
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get firmware version");
                return false;
            }

            try {
                allocateUHF(deviceRG768p.getModuleInfo(DeviceOptionType.RFID_UHF), _handle);
            } catch (ReaderException e) {
                UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
                return false;
            }
        }

        // initModule must succeed before the first variant can read its version from the UHF
        // module; a null UHF module skips both and still counts as success.
        if (_baseUHF != null) {
            if (!_baseUHF.initModule()) {
                UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UHF module");
                return false;
            }
            if (isRG768) {
                try {
                    String version = _baseUHF.getVersion();
                    _fwVersion = version;
                } catch (ReaderException e) {
                    UniLog.e(TAG, "ERROR. initReader() - Failed to get firmware version: " + e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Polls temperature only while no action runs and no callback has arrived for more than
     * _checkInterval ms. A failure stores its code and calls checkError, and a success calls
     * resetError.
     */
    class TemperatureThread implements Runnable {
        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. TemperatureThread.run()");
            while (mIsThreadAlive) {
                if (_actionState == ActionState.Stop) {
                    // With _checkInterval 5000 and mLastTime 2000 ms ago, the difference is under
                    // the limit, so the thread sleeps 200 ms and checks again.
                    if ((int)(System.currentTimeMillis() - mLastTime) > _checkInterval) {
                        try {
                            getTemperature();
                            resetError();
                        } catch (ReaderException e) {
                            _lastError = e.getCode();
                            checkError();
                            UniLog.e(TAG, e, "ERROR. TemperatureThread.run() - Failed to get temperature state [%s]", _lastError);
                        }
                    } else {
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
     * Reads the platform battery capacity about every 3 seconds and sends the percentage as both a
     * battery event and a duty-cycle event, even when it has not changed.
     */
    class BatteryDetectThread implements Runnable {
        @Override
        public void run() {
            UniLog.i(TAG, "+++ INFO. BatteryDetectThread.run()");

            long startTime = System.currentTimeMillis();
            int percentage = 0;
            int oldPercentage = 0;
            BatteryManager mBatManager = (BatteryManager) _activityContext.getSystemService(Context.BATTERY_SERVICE);
            // Moving the start 3100 ms into the future delays the first reading until about 6.1
            // seconds after the thread starts.
            startTime += (DETECT_BATTERY_LEVEL_INTERVAL + 100);
            while (mIsThreadAlive) {
                if (System.currentTimeMillis() -  startTime > DETECT_BATTERY_LEVEL_INTERVAL) {
                    startTime = System.currentTimeMillis();
                    percentage = mBatManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    if (oldPercentage != percentage) {
                        oldPercentage = percentage;
                        UniLog.d(TAG, "Battery level: %d", percentage);
                    }
                    percentage = oldPercentage;
                    // The same percentage drives both events; the duty-cycle one reaches the UHF
                    // module through onEvent.
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, percentage));
                    getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.ChangeDutyCycle, percentage));
                }
                SysUtil.sleep(500);
            }
            UniLog.i(TAG, "--- INFO. BatteryDetectThread.run()");
        }
    }

    /**
     * Power sequencing through the power controller: on means power then clock, off means clock
     * then power. Each step checks errorCode in its bundle and throws on the first nonzero value,
     * so later steps are skipped. Exceptions are logged and rethrown to the caller.
     */
    private void powerCtrl(boolean on) throws Exception {
        String func = "", msg = "";
        int errCode = -1;
        String errMsg = "";
        try {
            func = "RFID module power " + (on ? "on" : "off");
            msg = "RFID UART clock " + (on ? "on" : "off");
            PogoCtrl rpDev = PogoCtrl.getInstance(_activityContext);
            rpDev.hasModuleWithPA768e(false);
            Bundle bundle;
            // The clock is turned on only after power-on succeeds, and turned off before power is
            // cut.
            if(on) {
                bundle = rpDev.powerOn();
                errCode = bundle.getInt("errorCode");
                if (errCode != 0) {
                    errMsg = bundle.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", func, errMsg);
                    throw new Exception(String.format("%s fail", func));
                } else {
                    UniLog.i(TAG, "[Info] %s", func);
                }

                bundle = rpDev.clockOn();
                errCode = bundle.getInt("errorCode");
                if (errCode != 0) {
                    errMsg = bundle.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", msg, errMsg);
                    throw new Exception(String.format("%s fail", msg));
                } else {
                    UniLog.i(TAG, "[Info] %s", msg);
                }

            } else {
                bundle = rpDev.clockOff();
                errCode = bundle.getInt("errorCode");
                if (errCode != 0) {
                    errMsg = bundle.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", msg, errMsg);
                    throw new Exception(String.format("%s fail", msg));
                } else {
                    UniLog.i(TAG, "[Info] %s", msg);
                }

                bundle = rpDev.powerOff();
                errCode = bundle.getInt("errorCode");
                if (errCode != 0) {
                    errMsg = bundle.getString("errorMsg");
                    UniLog.e(TAG, "%s fail: %s", func, errMsg);
                    throw new Exception(String.format("%s fail", func));
                } else {
                    UniLog.i(TAG, "[Info] %s", func);
                }
            }

        } catch (Exception ex) {
            UniLog.e(TAG, "powerCtrl() exception: %s", ex.getMessage());
            throw ex;
        }
    }
}
