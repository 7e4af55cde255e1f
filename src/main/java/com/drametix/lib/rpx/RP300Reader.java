/*
 * Drives an RP300 RFID radio through an RfidUtils handle and forwards device callbacks as reader
 * events. connect opens the radio, sends the handle to the protocol and the device, and moves the
 * transport to Connected. onStateChanged(Connected) then starts the device and runs initReader,
 * which sets up the UHF module and, where a scanner engine exists, finishes through
 * initEngineInfo. A keep-alive thread polls battery and temperature whenever no device activity
 * has refreshed mLastTime within _checkInterval. The thread, the event callbacks and
 * connect/disconnect all share _handle, mLastTime, _failCount and mIsThreadAlive.
 */
package com.drametix.lib.rpx;

import android.content.Context;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.BarcodeEventArgs;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.DeviceIndicator;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.BaseReader;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.device.DeviceRP300;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.TransportUsb;
import com.drametix.lib.transport.UteTransport;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.ActionUtil;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.TimeoutControl;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

/**
 * Registered as the device's event listener, so the DeviceRP300 built here reports actions, keys,
 * protocol events and state changes back through the on... methods below.
 */
public class RP300Reader extends BaseReader implements IDeviceEventListener {

	/**
	 * RFID handle
	 */
	private int _handle = 0;

	/**
	 * Engine initialization in progress
	 */
	private boolean _initEngine = false;

	/**
	 * Context of activity
	 */
	private Context _activityContext;

	/**
	 * keep alive thread
	 */
	private Runnable mBackground;

	/**
	 * Keep alive thread running flag
	 */
	private volatile boolean mIsThreadAlive;
	/**
	 * keep alive thread
	 */
	private Thread mKeepAliveThread;

	/**
	 * Set when initReader switches the connection mode to USB SPP; the next Disconnected state
	 * clears it, builds a new device and connects again in the new mode.
	 */
	private boolean _forceToUsb = false;
	/**
	 * When true, initReader only requests an engine-ready event and onEngineReadyEvent does the
	 * engine setup; when false (USB not forced to SPP), initReader polls initEngineInfo itself.
	 */
	private boolean _waitEngineReady = true;

	/**
	 * Read by the keep-alive thread, which probes the device only while this is stop or aborted.
	 */
	private FirmwareUpdateState _firmwareUpdateState = FirmwareUpdateState.stop;
	/***************************************************
	 * Construct
	 * 
	 * @param transport
	 *            Transport object
	 * @param context
	 *            Context of activity
	 */
	public RP300Reader(BaseTransport transport, Context context) {
		super(transport);

		TAG = "RP300Reader";
		_activityContext = context;

		// One Runnable is kept for the reader's lifetime; each start wraps it in a new Thread.
		mBackground = new KeepAliveThread();
		// connect replaces this device with a new DeviceRP300 each time it opens the radio.
		_baseDevice = new DeviceRP300(_baseTransport, this);

		// The keep-alive thread is started only after initialization succeeds, in initReader or
		// initEngineInfo.
		mIsThreadAlive = false;
		mKeepAliveThread = null;
	}

	/***************************************************
	 * Release module
	 */
	@Override
	public void destroy() {
		if (_baseDevice == null) {
			_lastError = ResultCode.InvalidModule;
			UniLog.e(TAG, "ERROR. destroy() - Failed to invalid module object");
		} else {

			// Closes the radio handle before the base class releases its resources.
			disconnect();
			UniLog.i(TAG, "INFO. destroy()");
			super.destroy();
		}
	}

	/***************************************************
	 * Disconnect
	 */
	@Override
	synchronized public void disconnect() {

		if (_baseDevice == null) {
			_lastError = ResultCode.InvalidModule;
			UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
		} else if (_isDisconnecting) {
			UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
		} else {

			// connect treats both 0 and -1 from rfidOpen as "no radio", so neither is closed here;
			// only the disconnecting flag is set, which makes repeat calls no-ops until connect
			// clears it.
			if (_handle == 0 || _handle == -1) {
				_isDisconnecting = true;
				UniLog.i(TAG, "INFO. disconnect() - handle is 0");
			} else {

				// If rfidClose throws, _handle and _isDisconnecting keep their old values, so a
				// later call tries the close again.
				try {
					_baseTransport.setState(ConnectState.Disconnecting, null);
					RfidUtils.rfidClose(_handle);
					_handle = 0;
					_isDisconnecting = true;
					UniLog.i(TAG, "INFO. disconnect()");

					_baseTransport.setState(ConnectState.Disconnected, null);
				} catch (Exception e) {
					UniLog.e(TAG, "ERROR. disconnect() exception - " + e.getMessage());
				}

			}
		}
	}

	@Override
	public boolean initReader() {
		/**初始化RFID設備*/
		try {
			_baseDevice.initDevice();
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to initialize device");
			return false;
		}

		_waitEngineReady = true;

		// Only USB connections go through the connection-mode check; other transports go straight
		// to UHF setup.
		if (getConnectType() == ConnectType.USB) {
			// Check connection mode

			if ((_baseTransport == null) || !(_baseTransport instanceof TransportUsb)) {
				UniLog.e(TAG, "ERROR. initReader() - Base transport is not TransportUsb");
			} else {

				try {
					boolean isForceToUsb = ((TransportUsb) _baseTransport).isForceToUsb();

					if (isForceToUsb) {
						UniLog.i(TAG, "INFO. initReader() - Force to USB SPP connection");
						if (_baseDevice.getConnectionMode() != ConnectionMode.usbSPP) {
							// Set connection mode
							setConnectionMode(ConnectionMode.usbSPP);
							_forceToUsb = true;
							UniLog.d(TAG, "DEBUG. initReader() - Set connection mode to USB SPP");
							// Returning false makes onStateChanged(Connected) disconnect; that
							// Disconnected state sees _forceToUsb and reconnects in USB SPP mode.
							return false;
						}
					} else {
						// In plain USB mode the engine is polled below instead of waiting for the
						// ready event.
						_waitEngineReady = false;
						// no need to check
						UniLog.d(TAG, "DEBUG. initReader() - Not forcing to USB SPP connection");
					}
				} catch (ReaderException e) {
					UniLog.e(TAG, e, "ERROR. initReader() - Failed to get connection mode");
					return false;
				}
			}
		}

		/**初始化UHF Module*/
		try {
			// The UHF module is bound to the handle that connect obtained, so initReader must run
			// after a successful rfidOpen.
			allocateUHF(_baseDevice.getModuleInfo(DeviceOptionType.RFID_UHF), this._handle);
		} catch (ReaderException e) {
			UniLog.e(TAG, e, "ERROR. initReader() - Failed to get RFID UHF module");
			return false;
		}

		// Without a UHF module, firmware version and serial number are not read and setup
		// continues with the engine step.
		if (_baseUHF != null) {

			/**初始化UHF Module info*/
			if (!_baseUHF.initModule()) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to initialize RFID UTE module");
				return false;
			}

			try {
				_fwVersion = _baseDevice.getFirmwareVersion();
			} catch (ReaderException e1) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to get firmware version: " + e1.getMessage());
				return false;
			}

			try {
				_serialNo = _baseDevice.getSerialNumber();
			} catch (ReaderException e1) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to get serial number: " + e1.getMessage());
				return false;
			}

			try {
				// A failed module version read is only logged and does not stop initialization.
				UniLog.d(TAG, "INFO. initReader() - Module version: %s", _baseUHF.getVersion());
			} catch (ReaderException e1) {
				UniLog.e(TAG, "ERROR. initReader() - Failed to get module version: " + e1.getMessage());
			}

		}

		if (_baseDevice.hasEngine()) {
			if (_waitEngineReady) {
				UniLog.i(TAG, "Waiting for engine to be ready...");
				// The engine is set up later in onEngineReadyEvent, which also starts the
				// keep-alive thread and fires Connected.
				this.getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.SetEngineReadyEvent, null));
			} else {
				UniLog.i(TAG, "Skipping engine ready wait.");
				// Retries initEngineInfo with 500 ms sleeps until the 5000 TimeoutControl reports
				// timeout, about ten tries.
				TimeoutControl timeout = new TimeoutControl(5000);
				boolean initState = false;
				while (!timeout.isTimeout()) {

					// The assignment keeps the last attempt's result, so the check after the loop
					// sees whether any try succeeded.
					if (initState = initEngineInfo()) {
						break;
					}
					SysUtil.sleep(500);
				}
				if (!initState) {
					UniLog.e(TAG, "ERROR. initReader() - Failed to initialize engine");
					disconnect();
					return false;
				}
			}
		} else {
			// With no engine, this repeats the final steps of initEngineInfo: reset the idle
			// timer, start keep-alive if _checkInterval > 0, then announce completion.
			_failCount = 0;
			mLastTime = System.currentTimeMillis();

			if (_checkInterval > 0) {
				mIsThreadAlive = true;
				mKeepAliveThread = new Thread(mBackground);
				mKeepAliveThread.start();
			} else {
				mKeepAliveThread = null;
			}

			getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.InitialFinished, null));

			// Connected is announced here rather than in onStateChanged, which holds it back until
			// initialization is done.
			triggerConnectStateChangedEvent(ConnectState.Connected, null);
		}

		return true;
	}

	/***************************************************
	 * 設置設備指示燈
	 * 
	 * @param devInd
	 *            設備指示燈
	 * @throws ReaderException
	 *             Reader exception
	 */
	@Override
	public void setDeviceIndicator(DeviceIndicator devInd) throws ReaderException {
		// Locks the device object so indicator commands are serialised with other code that locks
		// the same object.
		synchronized (_baseDevice) {
			try {
				_baseDevice.setDeviceIndicator(devInd);
				resetError();
				UniLog.i(TAG, "INFO. setDeviceIndicator(%s)", devInd);
			} catch (ReaderException e) {
				UniLog.e(TAG, "ERROR. setDeviceIndicator() - Failed to set device indicator: %s", e.getMessage());
				// The error code is recorded and checked before the exception is rethrown to the
				// caller.
				setLastError(e.getCode());
				checkError();

				throw e;
			}
		}
	}

	/***************************************************
	 * Action changed event
	 * 
	 * @param result
	 *            Action result
	 * @param action
	 *            Action type
	 * @param param
	 *            Parameter
	 */
	@Override
	public void onActionChanged(ResultCode result, ActionType action, Object param) {

		// Device activity resets the fail count and idle timer, which postpones the next
		// keep-alive probe.
		_failCount = 0;
		mLastTime = System.currentTimeMillis();

		_actionState = ActionUtil.getAction(action);
		// Trigger event
		triggerActionChangedEvent(result, _actionState, param);
		// After parameters are restored to defaults successfully, the UHF module is stopped.
		if (result == ResultCode.NoError && action == ActionType.DefaultParameter && _baseUHF != null) {
			_baseUHF.stop();
		}

		UniLog.i(TAG, "EVENT. onActionChanged([%s], %s)", result, action);
	}

	/***************************************************
	 * Battery state changed event
	 * 
	 * @param percentage
	 *            Battery percentage
	 * @param param
	 *            Parameter
	 */
	@Override
	public void onBatteryState(int percentage, Object param) {
		triggerBatteryStateEvent(percentage, param);

		UniLog.i(TAG, "EVENT. onBatteryState(%d)", percentage);
	}

	/***************************************************
	 * 處理模組事件
	 * 
	 * @param id
	 *            Event id
	 * @param param
	 *            Parameter
	 */
	@Override
	public void onEvent(ProtocolEventId id, Object param) {

		switch (id) {
		case TagInfo:
		case AccessResult:
		case ChangeDutyCycle:
			// The UHF module sees the event before listeners; ChangeDutyCycle goes only to the
			// module.
			if (_baseUHF != null) {
				_baseUHF.pumpEvent(id, param);
			}

			if (id == ProtocolEventId.TagInfo) {
				TagExtParam tag = (TagExtParam) param;
				// Tag and access results are raised even when _baseUHF is null, with a null module
				// passed along.
				triggerReadTagEvent(_baseUHF, tag);
			} else if (id == ProtocolEventId.AccessResult) {
				TagAccessResult result = (TagAccessResult) param;
				triggerAccessResultEvent(_baseUHF, result);
			}
			break;

		case Reconnect:
			UniLog.w(TAG, "onEvent() Reconnect need edit");
			// reconnect only logs, so this case amounts to asking the UHF module to restore its
			// settings.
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
			triggerAntennaStatusEvent((AntennaStatusEventArgs) param, null);
			break;
		case LBTStatus:
			triggerLBTStatusEvent((LBTStatusEventArgs) param, null);
			break;

		case BarcodeData:
			triggerBarcodeDataEvent((BarcodeEventArgs) param);
			break;
		case BatchDataStatus:
			triggerBatchDataEvent((BatchDataStatus) param, null);
			break;

		case SystemError:
			// The parameter must be a ResultCode; it becomes the last error before checkError
			// runs.
			_lastError = (ResultCode) param;
			checkError();
			break;

		default:
			UniLog.e(TAG, "onEvent(): Unknown event : %d", id);
			break;

		}
	}

	/**
	 * Does nothing beyond logging; the Reconnect event relies on RecoverSetting instead.
	 */
	private void reconnect() {
		UniLog.d(TAG, "reconnect() - skip");
	}

	@Override
	public void onKeyEvent(KeyType type, KeyState state, Object param) {
		triggerKeyChangedEvent(type, state, param);

		UniLog.i(TAG, "EVENT. onKeyEvent(%s, %s)", type, state);
	}

	@Override
	public void onNotificationState(NotificationState state, Object param) {

		// Like the other device callbacks, a notification counts as activity and delays the
		// keep-alive probe.
		_failCount = 0;
		mLastTime = System.currentTimeMillis();

		triggerNotificationStateEvent(state, param);

		UniLog.i(TAG, "EVENT. onReaderNotificationState(%s)", state);
	}

	@Override
	public void onTemperatureState(double percentage, Object param) {

		_failCount = 0;
		mLastTime = System.currentTimeMillis();

		triggerTemperatureStateEvent(percentage, param);

		UniLog.i(TAG, "EVENT. onTemperatureState(%f)", percentage);
	}

	@Override
	public void onFirmwareUpdate(FirmwareUpdateState type, int value, Object param) {

		_failCount = 0;
		mLastTime = System.currentTimeMillis();

		// Stored so the keep-alive thread pauses its probes while an update runs.
		_firmwareUpdateState = type;
		triggerFirmwareUpdateEvent(type, value, param);

		UniLog.i(TAG, "EVENT. onFirmwareUpdate(%s, %d)", type, value);
	}

	@Override
	public void onEngineReadyEvent(boolean erroCode, Object param) {
		// _initEngine is true while initEngineInfo runs, so a second ready event during setup is
		// ignored; on failure the radio is disconnected.
		if (erroCode) {
			if (_initEngine) {
				UniLog.i(TAG, "Engine is already initialized.");
				return;
			}

			if (!initEngineInfo()) {
				UniLog.e(TAG, "ERROR. onEngineReadyEvent() - Failed to initialize engine");
				disconnect();
				return;
			}

			UniLog.i(TAG, "INFO. onEngineReadyEvent() - Engine initialized successfully");
		}
	}

	@Override
	public void onStateChanged(ConnectState state, Object param) {

		switch (state) {
		case Disconnected:
			// Clearing the flag ends the keep-alive loop and join waits for it to exit; an
			// interrupt stops only the wait.
			mIsThreadAlive = false;
			if (mKeepAliveThread != null) {
				if (mKeepAliveThread.isAlive()) {
					try {
						mKeepAliveThread.join();
					} catch (InterruptedException e) {
					}
				}
			}

			mKeepAliveThread = null;

			// The device is stopped and the action reset before disconnect closes the handle;
			// disconnect returns early if it already ran.
			_baseDevice.stop();
			_actionState = ActionState.Stop;

			disconnect();

			if (_forceToUsb) {
				UniLog.i(TAG, "INFO. onStateChanged(%s) - Force to USB SPP connection", state);
				_forceToUsb = false;

				// A new device object is needed because connect sends the new handle to whichever
				// device is current.
				_baseDevice = new DeviceRP300(_baseTransport, this);
				connect();
			}
			break;

		case Disconnecting:
			mIsThreadAlive = false;
			break;

		case Connecting:
			// Connecting needs no work here; it is still forwarded to listeners below.
			UniLog.d(TAG, "Skip connect(true)");
			break;

		case Connected:
			// The device must be started before initReader sends commands; either failure
			// disconnects and returns, so no state event is forwarded.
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

			break;
		default:
			break;

		}

		// Connected is not forwarded here because initReader or initEngineInfo raises it once
		// setup completes.
		if (state != ConnectState.Connected) {
			triggerConnectStateChangedEvent(state, param);

			UniLog.i(TAG, "EVENT. onStateChanged(%s)", state);
		}
	}

	@Override
	public boolean connect() {
		boolean result;

		synchronized (this) {
			result = false;

			// Clears any engine setup flag left from an earlier session so onEngineReadyEvent is
			// not ignored.
			_initEngine = false;

			// Initialize baseDevice
			if (_handle == 0) {
				_baseDevice = new DeviceRP300(_baseTransport, this);
			}

			if (_baseDevice == null) {
				_lastError = ResultCode.InvalidModule;
				UniLog.e(TAG, "-- ERROR. connect() - Failed to invalid module object");
			} else {

				if (_handle == 0) {

					String RP300Version = "";

					// Set custom transport and open RP300
					RfidUtils.setCustomTransport(UteTransport.getInstance(this._activityContext));

					try {
						_baseTransport.setState(ConnectState.Connecting, null);

						// Opens the radio at the transport address with 115200 as the speed; the
						// returned handle identifies it in every later RfidUtils call.
						_handle = RfidUtils.rfidOpen(_baseTransport.getAddress(), 115200L);

						if ((_handle == 0) || (_handle == -1)) {
							_lastError = ResultCode.ConnectFail;
							UniLog.e(TAG, "-- ERROR. connect() - RFIDRadioOpen Failed (%d)", _handle);

							// A failed open is normalised to 0, so a later connect tries again and
							// disconnect treats the radio as closed.
							_handle = 0;
						} else {
							RP300Version = RfidUtils.rfidReadModelName(_handle);

							result = true;
							// Clearing the flag lets the next disconnect actually close this
							// handle.
							_isDisconnecting = false;

							// 送出 RFID Handle
							UniLog.e(TAG, "Going to send handle to protocol, handle: " + _handle);
							// The protocol and the device both receive the new handle through the
							// same event, before the Connected state starts sending commands.
							ProtocolEventArgs args = new ProtocolEventArgs(ProtocolEventId.RFIDHandle, _handle);

							getProtocol().pumpEvent(args);
							_baseDevice.pumpEvent(args);
							// 連線狀態變更
							_baseTransport.setState(ConnectState.Connected, null);
							UniLog.i(TAG, "-- INFO. connect() " + RP300Version);
						}
					} catch (RfidUtils.RfidUtilsException e) {
						_lastError = ResultCode.ConnectFail;
						UniLog.e(TAG, "-- ERROR. connect() exception - " + e.getMessage());

						// An open that throws leaves the transport Disconnected and returns false.
						_baseTransport.setState(ConnectState.Disconnected, null);
					}

				} else {
					// An open handle makes connect return true without reopening or re-announcing
					// anything.
					UniLog.i(TAG, "-- connect() - Already connected");
					result = true;
				}
			}
		}

		return result;
	}

	boolean initEngineInfo() {
		// The flag stays true for the whole call and is cleared on every exit, success or failure.
		_initEngine = true;
		EngineModel model = EngineModel.Unknown;

		try {
			// The scanner module info selects the EngineModel, which both allocates the engine and
			// is sent to the protocol.
			model = EngineModel.fromValue(_baseDevice.getModuleInfo(DeviceOptionType.Scanner));
			this.allocateEngine(model.getCode());

			this.getProtocol().pumpEvent(new ProtocolEventArgs(ProtocolEventId.EngineModel, model));
		} catch (ReaderException e) {
			_initEngine = false;

			UniLog.e(TAG, "ERROR. initEngineInfo() - Failed to get model number: " + e.getMessage());
			return false;
		}

		try {
			String version = _baseDevice.getEngineVersion();
			// An empty or null version counts as failure, so the polling loop in initReader tries
			// again.
			if (version == null || version.isEmpty()) {
				_initEngine = false;
				UniLog.e(TAG, "ERROR. initEngineInfo() - Engine version is empty");
				return false;
			}

			_baseEngine.pumpEvent(new ProtocolEventArgs(ProtocolEventId.EngineVersion, version));
		} catch (ReaderException e) {
			_initEngine = false;

			UniLog.e(TAG, "ERROR. initEngineInfo() - Failed to get engine version: " + e.getMessage());
			return false;
		}

		_failCount = 0;
		mLastTime = System.currentTimeMillis();

		// Same finishing steps as the no-engine path in initReader: start keep-alive, announce
		// InitialFinished, then Connected.
		if (_checkInterval > 0) {
			mIsThreadAlive = true;
			mKeepAliveThread = new Thread(mBackground);
			mKeepAliveThread.start();
		} else {
			mKeepAliveThread = null;
		}

		getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.InitialFinished, null));

		triggerConnectStateChangedEvent(ConnectState.Connected, null);

		_initEngine = false;
		return true;
	}

	class KeepAliveThread implements Runnable {
		@Override
		public void run() {

			UniLog.i(TAG, "+++ INFO. mBackground.run()");

			// The device is read once when the thread starts and used for every probe in this run.
			DeviceRP300 device = ((DeviceRP300) _baseDevice);

			while (mIsThreadAlive) {

				if ((_firmwareUpdateState == FirmwareUpdateState.stop) || (_firmwareUpdateState == FirmwareUpdateState.aborted)) {

					if (getState() == ConnectState.Connected) {
						// Probes only after a quiet period; with _checkInterval 5000 and the last
						// event 6000 ms ago it probes, at 4000 ms it sleeps 200 ms and checks
						// again.
						if ((int) (System.currentTimeMillis() - mLastTime) > _checkInterval) {

							try {
								// A null battery status is only logged and still counts as
								// success, resetting the error.
								if (device.getBatteryStatus() == null) {
									UniLog.e(TAG, "ERROR. mBackground.run() - Failed to send battery state command");
								}

								resetError();
							} catch (ReaderException e) {
								// A battery failure runs checkError, while a temperature failure
								// below only records the code.
								_lastError = e.getCode();
								checkError();

								UniLog.e(TAG, e, "ERROR. mBackground.run() - Failed to get battery state [%s]", _lastError);
							}
							
							try {
								device.getTemperature();
								resetError();
							} catch (ReaderException e) {
								_lastError = e.getCode();
								UniLog.e(TAG, e, "ERROR. mBackground.run() - Failed to get temperature state [%s]", _lastError);
							}
						} else {
							SysUtil.sleep(200);
						}
					} else {
						SysUtil.sleep(200);
					}
				} else {
					// This message is logged on every 200 ms pass for as long as the update runs.
					UniLog.i(TAG, "mBackground.run() - Firmware update in progress, skipping keep-alive checks.");
					SysUtil.sleep(200);
				}
			}

			UniLog.i(TAG, "--- INFO. mBackground.run()");
		}
	}
}
