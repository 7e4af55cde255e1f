/*
 * Abstract base for one connected reader, sitting between application code and four collaborators:
 * a transport for the link, a device object for commands, an optional UHF module and an optional
 * barcode engine. Nearly every public getter and setter runs the same sequence: assertAction
 * refuses the call when no device exists or an action is running, the call takes the _baseDevice
 * monitor, the device is asked, and the outcome goes to the shared error state. A success calls
 * resetError, which zeroes the failure count, while a ReaderException is recorded, counted by
 * checkError (which disconnects after more than RETRY_COUNT failures in a row) and rethrown.
 * Outgoing events pass through one ReaderEventManager via the protected trigger methods, and the
 * asynchronous parameter methods run on fresh threads and report through listener callbacks
 * without taking the device lock. Subclasses supply initReader and onStateChanged and must assign
 * _baseDevice before connect or any wrapper does real work.
 */
package com.drametix.lib.reader;

import com.drametix.lib.device.IReader;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.eax.device.DeviceEA530;
import com.drametix.lib.engine.BaseEngine;
import com.drametix.lib.engine.ScannerIndicator;
import com.drametix.lib.engine.types.ControlCharacterFilter;
import com.drametix.lib.engine.types.GS1AI;
import com.drametix.lib.engine.types.HIDInterCharacterDelay;
import com.drametix.lib.engine.types.HIDKeyboardCase;
import com.drametix.lib.engine.types.HIDKeyboardLanguage;
import com.drametix.lib.engine.zebra.EngineSE4107;
import com.drametix.lib.engine.zebra.EngineSE5500;
import com.drametix.lib.event.IBarcodeEventListener;
import com.drametix.lib.event.IParameterEventListener;
import com.drametix.lib.event.IRfidEventListener;
import com.drametix.lib.event.params.BarcodeEventArgs;
import com.drametix.lib.htx.device.DeviceHT730;
import com.drametix.lib.params.AntennaStatusEventArgs;
import com.drametix.lib.params.BatteryStatus;
import com.drametix.lib.params.BatteryStatusExtended;
import com.drametix.lib.params.DeviceIndicator;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.params.EventNotification;
import com.drametix.lib.params.FindReplace;
import com.drametix.lib.params.LBTStatusEventArgs;
import com.drametix.lib.params.TriggerKeyStatus;
import com.drametix.lib.pax.device.DevicePA768e;
import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.event.IReaderEventListener;
import com.drametix.lib.reader.event.ReaderEventManager;
import com.drametix.lib.reader.params.DataRange;
import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.lib.reader.params.DisplayTags;
import com.drametix.lib.reader.params.FindDevice;
import com.drametix.lib.reader.params.ScreenOffTime;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.DataDisplayMode;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.reader.types.TagUnique;
import com.drametix.lib.reader.types.VibratorState;
import com.drametix.lib.rgx.device.DeviceRG768;
import com.drametix.lib.rpx.device.DeviceRP300;
import com.drametix.lib.rpx.device.DeviceRP902;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.event.IConnectStateEventListener;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.BatchDataStatus;
import com.drametix.lib.types.BatteryStatusExtendedType;
import com.drametix.lib.types.BatteryStatusId;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.DataCollectionMode;
import com.drametix.lib.types.DataFormat;
import com.drametix.lib.types.DataInfo;
import com.drametix.lib.types.DataTerminator;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EventNotifyId;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.InventoryDataFormat;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.OperatingMode;
import com.drametix.lib.types.ReadMode;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.ScannerDataFormat;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.uhf.impinj.UHFRM100;
import com.drametix.lib.uhf.impinj.UHFUTE1717;
import com.drametix.lib.uhf.impinj.UHFUTE7180;
import com.drametix.lib.uhf.params.TagAccessResult;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.uhf.stseries.UHFST25RU3993;
import com.drametix.lib.uhf.types.TemperatureProtectionMode;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing IConnectStateEventListener lets the constructor hand this reader to the transport
 * as its state listener, so transport connection changes arrive at onStateChanged.
 */
public abstract class BaseReader implements IReader, IConnectStateEventListener
{
    /**
     * With a value of 3, checkError lets three failures in a row pass; the fourth raises
     * _failCount to 4, which exceeds 3 and calls disconnect. Any success that goes through
     * resetError puts the count back to 0, so only unbroken runs of failures count.
     */
    protected static final int RETRY_COUNT = 3; // Consecutive failures tolerated before disconnecting
    /**
     * Read only by the constructor; setCheckInterval can replace the value at any time afterwards.
     */
    protected static final int DEFAULT_BATTERY_CHECK_INTERVAL = 3000; // Initial value of _checkInterval
    /**
     * Tag for every UniLog call made by instance methods. It is protected and not final, so a
     * subclass can assign its own; the static lookups log under a literal string because they
     * cannot reach an instance field.
     */
    protected String TAG = "BaseReader";
    /**
     * One manager per reader holds every listener added through addListener, setRfidEventListener
     * and setBarcodeEventListener, and fans out each event raised by the trigger methods.
     * destroy() tears it down.
     */
    private ReaderEventManager _readerEventManager = new ReaderEventManager();
    /**
     * Source of connection, device type, name and address. Most accessors below dereference it
     * with no null check, so they expect the constructor to have received a non-null transport.
     */
    protected BaseTransport _baseTransport;
    /**
     * Target of every device command and the monitor that each synchronized wrapper locks. In this
     * class only the constructor assigns it, to null, so a subclass must set it before connect,
     * listen, disconnect or the wrappers will do more than report InvalidModule.
     */
    protected BaseDevice _baseDevice;
    /**
     * Set by allocateUHF; stays null when the module type given there is not handled.
     */
    protected BaseUHF _baseUHF;
    /**
     * Set by allocateEngine; stays null for an engine model it does not handle.
     */
    protected BaseEngine _baseEngine;
    /**
     * Volatile so a write on one thread is seen by readers on others without locking. Only
     * triggerConnectStateChangedEvent writes it; getState reports the transport's state, not this
     * field.
     */
    private volatile ConnectState _connectState;
    /**
     * Any value other than Stop makes assertAction refuse the synchronous wrappers with
     * InOperation. Written by setAction and by triggerActionChangedEvent, and volatile so that
     * check sees writes from other threads.
     */
    protected volatile ActionState _actionState;
    /**
     * Starts empty and nothing in this class assigns it later, so getSerialNo returns an empty
     * string until a subclass fills it in.
     */
    protected String _serialNo;
    /**
     * Same as the serial number: empty until a subclass assigns it; getVersion returns it without
     * asking the device.
     */
    protected String _fwVersion;
    /**
     * Code of the latest failure, or NoError after the latest success; this is the value
     * getLastError reports.
     */
    protected ResultCode _lastError;
    /**
     * Kept here and exposed only through getCheckInterval and setCheckInterval; nothing else in
     * this class reads it.
     */
    protected int _checkInterval;
    protected int _failCount; // Counter for consecutive failures
    /**
     * Wall-clock milliseconds of the latest recorded device outcome, stamped by both resetError
     * and checkError.
     */
    protected long mLastTime;
    /**
     * Set once disconnect has asked the transport to close and cleared by a successful connect.
     * This keeps repeated disconnect calls, such as those checkError makes on each failure past
     * the threshold, from reaching the transport more than once per connection.
     */
    protected boolean _isDisconnecting;

    /**
     * Device, UHF module and engine start null for a subclass to fill in. Registering as the
     * transport's state listener here means connection changes reach onStateChanged from the
     * moment the reader exists; a null transport simply skips that registration.
     */
    public BaseReader(BaseTransport baseTransport)
    {
        _baseTransport = baseTransport;
        _baseDevice = null;
        _baseUHF = null;
        _baseEngine = null;
        _connectState = ConnectState.Disconnected;
        _actionState = ActionState.Stop;
        _serialNo = "";
        _fwVersion = "";
        _lastError = ResultCode.NoError;
        if (_baseTransport != null)
        {
            _baseTransport.setStateListener(this);
        }
        _checkInterval = DEFAULT_BATTERY_CHECK_INTERVAL;
        _failCount = 0;
        mLastTime = 0;
        _isDisconnecting = false;
    } //BaseReader

    /** Get an array of supported parameter IDs for this reader instance.
     *
     * @return DeviceParamID[] The supported parameter IDs for this reader.
     */
    public DeviceParamID[] getSupportedParameterIds()
    {
        // The instance form asks the attached device; with no device yet it returns an empty array
        // rather than null, so callers can loop over the result without a check.
        if (_baseDevice != null)
        {
            return _baseDevice.getSupportedParameterIds();
        }
        else
        {
            return new DeviceParamID[]{};
        }
    } // getSupportedParameterIds()

    /** Statically get an array of supported parameter IDs for a specific DeviceType.
     *
     * @param type The DeviceType to query for supported parameter IDs.
     * @return DeviceParamID[] The supported parameter IDs for the specified device type.
     */
    public static DeviceParamID[] getSupportedParameterIds(DeviceType type)
    {
        // The static form needs no connection and picks the device class from the type alone. A
        // null type makes the enum switch throw NullPointerException; a type without a case is
        // logged and yields an empty array.
        switch (type)
        {
            case RP902:
                return DeviceRP902.deviceSupportedParameterIds();
            case HT730:
                return DeviceHT730.deviceSupportedParameterIds();
            case RG768:
                return DeviceRG768.deviceSupportedParameterIds();
            case PA768E:
                return DevicePA768e.deviceSupportedParameterIds();
            case RP300:
                return DeviceRP300.deviceSupportedParameterIds();
            case EA530:
                return DeviceEA530.deviceSupportedParameterIds();
            default:
                // A literal tag, because a static method has no instance TAG to use.
                UniLog.e("BaseReader", "ERROR. getSupportedParameterIds() - Unsupported device type: %s", type);
                return new DeviceParamID[]{};
        }
    } //getSupportedParameterIds

    /** Get an array of supported parameters for this reader instance. Include parameter metadata.
     *
     * @return DeviceParam[] The supported parameters for this reader.
     */
    public DeviceParam[] getSupportedParameters()
    {
        // Same empty-array fallback as getSupportedParameterIds when no device is attached; the
        // metadata comes from the device object.
        if (_baseDevice != null)
        {
            return  _baseDevice.getSupportedParameters();
        }
        else
        {
            return new DeviceParam[]{};
        }
    } // getSupportedParameters()

    /** Statically get an array of supported parameters for a specific DeviceType. Includes parameter metadata.
     *
     * @param type The DeviceType to query for supported parameters with metadata.
     * @return DeviceParam[] The supported parameters for the specified device type with metadata.
     */
    public static DeviceParam[] getSupportedParameters(DeviceType type)
    {
        // Mirrors the static ID lookup case for case, so a device type added to one switch needs
        // the matching case in the other for both views to agree.
        switch (type)
        {
            case RP902:
                return DeviceRP902.deviceSupportedParameters();
            case HT730:
                return DeviceHT730.deviceSupportedParameters();
            case RG768:
                return DeviceRG768.deviceSupportedParameters();
            case PA768E:
                return DevicePA768e.deviceSupportedParameters();
            case RP300:
                return DeviceRP300.deviceSupportedParameters();
            case EA530:
                return DeviceEA530.deviceSupportedParameters();
            default:
                UniLog.e("BaseReader", "ERROR. getSupportedParameters() - Unsupported device type: %s", type);
                return new DeviceParam[]{};
        }
    } //getSupportedParameters()

    /**
     * Subclass hook for building the device-specific pieces; nothing in this class calls it.
     */
    public abstract boolean initReader();

    /**
     * Synchronized on the reader, so connect, listen and disconnect never overlap one another. A
     * missing device object fails at once with InvalidModule and never touches the transport; a
     * transport refusal records ConnectFail. Both failures return false and leave _failCount
     * unchanged.
     */
    public synchronized boolean connect()
    {
        boolean result = false;

        if (_baseDevice == null)
        {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. connect() - Failed to invalid module object");
        }
        else
        {
            if (!_baseTransport.connect())
            {
                _lastError = ResultCode.ConnectFail;
                UniLog.e(TAG, "ERROR. connect() - Failed to connect device");
            }
            else
            {
                result = true;
                // Clearing the flag re-arms disconnect for this new connection; without it a later
                // disconnect would only log "Already disconnect" and never reach the transport.
                _isDisconnecting = false;
                UniLog.i(TAG, "INFO. connect()");
            }
        }

        return (result);
    } //connect()

    /**
     * Same device gate as connect but with no return value, so a caller learns of a missing device
     * only through getLastError.
     */
    public synchronized void listen()
    {
        if (_baseDevice == null)
        {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. listen() - Failed to invalid module object");
        }
        else
        {
            _baseTransport.listen();
            UniLog.i(TAG, "INFO. listen()");
        }
    }

    /**
     * Also synchronized on the reader. It is reached while a wrapper still holds the _baseDevice
     * monitor (from checkError, or the reboot, reset and shutdown paths), so on those paths the
     * device lock is taken first and the reader lock second.
     */
    public synchronized void disconnect()
    {
        if (_baseDevice == null)
        {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. disconnect() - Failed to invalid module object");
        }
        else
        {
            // Every call after the first one, until the next successful connect, only logs and
            // does nothing else.
            if (_isDisconnecting)
            {
                UniLog.i(TAG, "INFO. disconnect() - Already disconnect!!!");
            }
            else
            {
                if (_baseTransport != null)
                {
                    _baseTransport.disconnect();
                    // The flag is set only when a transport exists, so with a null transport each
                    // call logs again without ever marking itself done.
                    _isDisconnecting = true;
                }

                UniLog.i(TAG, "INFO. disconnect()");
            }
        }
    } //disconnect()

    /**
     * Device type, name and address are stored in the transport, not the reader; this getter and
     * the setters and getters that follow forward to it in both directions.
     */
    public DeviceType getDeviceType()
    {
        return _baseTransport.getDeviceType();
    }

    public void setDeviceType(DeviceType deviceType)
    {
        _baseTransport.setDeviceType(deviceType);
    }

    public String getDeviceName()
    {
        return _baseTransport.getDeviceName();
    }

    public void setDeviceName(String deviceName)
    {
        _baseTransport.setDeviceName(deviceName);
    }

    /**
     * All listener methods act on the one shared manager, so removeListener and clearListener work
     * on the same set that the RFID and barcode setters add to.
     */
    public void addListener(IReaderEventListener readerEventListener)
    {
        _readerEventManager.addListener(readerEventListener);
    }

    public void removeListener(IReaderEventListener readerEventListener)
    {
        _readerEventManager.removeListener(readerEventListener);
    }

    public void clearListener()
    {
        _readerEventManager.clear();
    }

    public String getSerialNo()
    {
        return _serialNo;
    }

    public BaseTransport getTransport()
    {
        return _baseTransport;
    } //getTransport()

    public String getAddress()
    {
        return _baseTransport.getAddress();
    } //getAddress()

    public void setAddress(String address)
    {
        _baseTransport.setAddress(address);
    } //setAddress()

    public ConnectType getConnectType()
    {
        return _baseTransport.getConnectType();
    }

    /**
     * Asks the transport for its live state instead of returning _connectState.
     */
    public ConnectState getState()
    {
        return _baseTransport.getState();
    }//getState()

    /**
     * Null until allocateUHF builds a module, and null again if a later allocateUHF call gets a
     * type it does not handle.
     */
    public BaseUHF getRfidUhf()
    {
        return _baseUHF;
    } //getRfidUhf()

    /**
     * The transport calls this because the constructor registered this reader.
     * triggerConnectStateChangedEvent is the helper that stores a new state and passes it on to
     * reader listeners.
     */
    public abstract void onStateChanged(ConnectState newState, Object object);

    public BaseEngine getBaseEngine()
    {
        return _baseEngine;
    }

    /**
     * Releases module, engine, transport and then the event manager, in that order, skipping null
     * members. It does not call disconnect and leaves every reference in place.
     */
    public void destroy()
    {
        if (_baseUHF != null) _baseUHF.destroy();
        if (_baseEngine != null) _baseEngine.destroy();
        if (_baseTransport != null) _baseTransport.destroy();
        _readerEventManager.destroy();
    }

    /**
     * Reflects only the latest call: each successful wrapper resets it to NoError, so read it
     * straight after the call that failed.
     */
    public ResultCode getLastError()
    {
        return (_lastError);
    }

    /*****************************************************************************
     * * @order System parameter functions
     **** [*******>**>**>***>**>**>*******************************>**>>>>>>>>>>>>>>*/
    public String getVersion()
    {
        return _fwVersion;
    } //getVersion()

    public ActionState getAction()
    {
        return _actionState;
    }

    /**
     * Writes the value assertAction checks without notifying any listener;
     * triggerActionChangedEvent both writes it and notifies.
     */
    public void setAction(ActionState state)
    {
        _actionState = state;
    }

    public int getCheckInterval()
    {
        return _checkInterval;
    } // getCheckInterval()

    public void setCheckInterval(int interval)
    {
        _checkInterval = interval;
    } // setCheckInterval()

    /**
     * A non-null listener is added to the shared manager. A null argument is passed on to
     * removeListener as null, which names no particular listener, so detach a listener by passing
     * that listener to removeListener.
     */
    public void setRfidEventListener(IRfidEventListener eventListener)
    {
        if (eventListener != null)
            _readerEventManager.addListener(eventListener);
        else
            _readerEventManager.removeListener(eventListener);
    } // setRfidEventListener()

    /**
     * Same add-or-remove rule as setRfidEventListener, applied to barcode listeners in the same
     * manager.
     */
    public void setBarcodeEventListener(IBarcodeEventListener eventListener)
    {
        if (eventListener != null)
            _readerEventManager.addListener(eventListener);
        else
            _readerEventManager.removeListener(eventListener);
    } // setBarcodeEventListener()

    /*****************************************************************************
     * * @order Protected functions
     **** [*******>**>**>***>**>**>*******************************>**>>>>>>>>>>>>>>*/
    protected void allocateUHF(int nModuleType)
    {
        // This overload handles only ST25RU3993; the module types built with a reader instance
        // number use the two-argument overload. Any other value leaves _baseUHF null after
        // logging, so getRfidUhf then returns null. A module already held is replaced without
        // being destroyed.
        UniLog.i(TAG, "INFO. allocateUHF(%d)", nModuleType);
        ModuleUHFType moduleUHFType = ModuleUHFType.valueOf(nModuleType);

        switch (moduleUHFType)
        {
            case ST25RU3993:
                _baseUHF = new UHFST25RU3993(this);
                break;
            default:
                _baseUHF = null;
                UniLog.e(TAG, "ERROR. allocateUHF() - Unsupported module type: %s", moduleUHFType);
                break;
        } //case
    } // allocateUHF(int)

    /**
     * Handles RM100, UTE1717 and UTE7180 and passes readerInstanceNumber through to the module
     * constructor. ST25RU3993 has no case here and falls to the default branch, which clears
     * _baseUHF.
     */
    protected void allocateUHF(int nModuleType, int readerInstanceNumber)
    {
        UniLog.i(TAG, "INFO. allocateUHF(%d, %d)", nModuleType, readerInstanceNumber);
        ModuleUHFType moduleUHFType = ModuleUHFType.valueOf(nModuleType);

        switch (moduleUHFType)
        {
            case RM100:
                _baseUHF = new UHFRM100(this, readerInstanceNumber);
                break;
            case UTE1717:
                _baseUHF = new UHFUTE1717(this, readerInstanceNumber);
                break;
            case UTE7180:
                _baseUHF = new UHFUTE7180(this, readerInstanceNumber);
                break;
            default:
                _baseUHF = null;
                UniLog.e(TAG, "ERROR. allocateUHF() - Unsupported module type: %s", moduleUHFType);
                break;
        }
    } // allocateUHF(int, int)

    /**
     * Maps the integer through EngineModel.fromValue; SE4107 and SE5500 build an engine, and any
     * other model clears _baseEngine. An engine already held is replaced without being destroyed.
     */
    protected void allocateEngine(int nModuleType)
    {
        UniLog.i(TAG, "INFO. allocateEngine(%d)", nModuleType);
        EngineModel engineModel = EngineModel.fromValue(nModuleType);

        switch (engineModel)
        {
            case SE4107:
                _baseEngine = new EngineSE4107(this);
                break;
            case SE5500:
                _baseEngine = new EngineSE5500(this);
                break;
            default:
                _baseEngine = null;
                UniLog.e(TAG, "ERROR. allocateEngine() - Unsupported engine model: %s", engineModel);
                break;


        } //case
    } //allocateEngine(int)

    @Override
    public String toString()
    {
        // Locale.US keeps the formatting independent of the host locale. The result is the device
        // type name followed by the transport address in angle brackets, and it needs a non-null
        // transport.
        return String.format(Locale.US, "%s<%s>", _baseTransport.getDeviceType(), _baseTransport.getAddress());
    }

    /**
     * The state is stored before dispatch, so a listener reading it during the callback already
     * sees the new value.
     */
    protected void triggerConnectStateChangedEvent(ConnectState connectState, Object object)
    {
        _connectState = connectState;
        _readerEventManager.generateReaderStateChanged(this, connectState, object);
    } // triggerConnectStateChangedEvent(ConnectState, object)

    /**
     * Same order: _actionState changes before listeners run, so a listener that receives Stop can
     * call a synchronous wrapper at once without assertAction refusing it.
     */
    protected void triggerActionChangedEvent(ResultCode resultCode, ActionState actionState, Object object)
    {
        _actionState = actionState;
        _readerEventManager.generateReaderActionChanged(this, resultCode, actionState, object);
    } // triggerActionChangedEvent(ResultCode, ActionState, object)

    /**
     * This one and the status triggers that follow are one-line pass-throughs to the manager with
     * this reader as source; none of them touches the error state.
     */
    protected void triggerBatteryStateEvent(int value, Object object)
    {
        _readerEventManager.generateReaderBatteryState(this, value, object);
    } // triggerBatteryStateEvent(int, object)

    protected void triggerKeyChangedEvent(KeyType key, KeyState keyState, Object object)
    {
        _readerEventManager.generateReaderKeyChanged(this, key, keyState, object);
    } // triggerKeyChangedEvent(KeyType, KeyState, object)

    protected void triggerNotificationStateEvent(NotificationState notificationState, Object object)
    {
        _readerEventManager.generateReaderNotificationState(this, notificationState, object);
    } // triggerNotificationStateEvent(NotificationState, object)

    protected void triggerTemperatureStateEvent(double value, Object object)
    {
        _readerEventManager.generateReaderTemperatureState(this, value, object);
    } // triggerTemperatureStateEvent(double, object)

    protected void triggerAntennaStatusEvent(AntennaStatusEventArgs args, Object object)
    {
        _readerEventManager.generateAntennaStatusEvent(this, args, object);
    } // triggerAntennaStatusEvent(AntennaStatusEventArgs, object)

    protected void triggerLBTStatusEvent(LBTStatusEventArgs args, Object object)
    {
        _readerEventManager.generateLBTStatusEvent(this, args, object);
    } // triggerLBTStatusEvent(LBTStatusEventArgs, object)

    /**
     * Passes the update state and an integer status straight to listeners; this is the helper for
     * reporting firmware update progress.
     */
    protected void triggerFirmwareUpdateEvent(FirmwareUpdateState state, int status, Object object)
    {
        _readerEventManager.generateFirmwareUpdateStatus(this, state, status, object);
    } // triggerFirmwareUpdateEvent(FirmwareUpdateState, int, object)

    protected void triggerBatchDataEvent(BatchDataStatus batchDataStatus, Object object)
    {
        _readerEventManager.generateBatchDataStatus(this, batchDataStatus, object);
    } // triggerBatchDataEvent(BatchDataStatus, object)

    /**
     * Unlike the reader-level events, tag reads and access results name the UHF module as their
     * source rather than this reader.
     */
    protected void triggerReadTagEvent(BaseUHF baseUHF, TagExtParam tagExtParam)
    {
        _readerEventManager.generateReadTag(baseUHF, tagExtParam);
    } // triggerReadTagEvent(BaseUHF, TagExtParam)

    protected void triggerAccessResultEvent(BaseUHF baseUHF, TagAccessResult accessResult)
    {
        _readerEventManager.generateAccessResult(baseUHF, accessResult);
    } // triggerAccessResultEvent(BaseUHF, TagAccessResult)

    /**
     * Barcode events carry everything in the args object; no source reader is passed to the
     * manager.
     */
    protected void triggerBarcodeDataEvent(BarcodeEventArgs barcodeEventArgs)
    {
        _readerEventManager.generateBarcodeData(barcodeEventArgs);
    } // triggerBarcodeDataEvent(BarcodeEventArgs)

    /*****************************************************************************
     * * @order System parameter functions
     **** [*******>**>**>***>**>**>*******************************>**>>>>>>>>>>>>>>*/
    /**
     * Get the beeper state of the reader
     * @return BeeperState
     */
    public BeeperState getBeeper() throws ReaderException
    {
        BeeperState beeperState;

        // assertAction runs before the lock, so a refused call never waits for the device monitor
        // and does not change _failCount.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                // Runs under the _baseDevice monitor, so commands from the synchronous wrappers
                // reach the device one at a time.
                beeperState = _baseDevice.getBeeper();

                // resetError zeroes _failCount as well as the last error, which is what keeps the
                // disconnect threshold counting only failures in a row.
                resetError();
                UniLog.i(TAG, "INFO. getBeeper() - Beeper state: %s", beeperState);
            }
            catch (ReaderException re)
            {
                UniLog.e(TAG, "ERROR. getBeeper() - Failed to get beeper state: %s", re.getMessage());

                // Order matters: the code is recorded first, then checkError may disconnect on the
                // fourth failure in a row, then the original exception is rethrown so the caller
                // still sees its code.
                setLastError(re.getCode());
                checkError();
                throw re;
            }
        }
        return beeperState;
    } // getBeeper()

    /**
     * Set the beeper state of the reader
     * @param beeper the new BeeperState
     */
    public void setBeeper(BeeperState beeper) throws ReaderException
    {
        // The beeper value goes to the device unchecked; a value it rejects comes back as
        // ReaderException and counts toward checkError like any other failure.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setBeeper(beeper);

                resetError();
                UniLog.i(TAG, "INFO. setBeeper(%s)", beeper);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setBeeper() - Failed to set beeper state: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setBeeper(BeeperState)

    /**
     * Get the vibrator state of the reader
     *
     * @return VibratorState
     */
    public VibratorState getVibrator() throws ReaderException
    {
        // Same gate, lock and call steps as getBeeper; declaring the local after assertAction
        // makes no difference to the result.
        assertAction();

        VibratorState vibratorState;

        synchronized (_baseDevice)
        {
            try
            {
                vibratorState = _baseDevice.getVibrator();

                resetError();
                UniLog.i(TAG, "INFO. getVibrator() - Vibrator state: %s", vibratorState);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getVibrator() - Failed to get vibrator state: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return vibratorState;
    } // getVibrator()

    /**
     * Set the vibrator state of the reader
     * @param vibratorState the new VibratorState
     */
    public void setVibrator(VibratorState vibratorState) throws ReaderException
    {
        // Vibrator value is passed through unchecked; success resets the failure count, failure
        // counts toward disconnect and is rethrown.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setVibrator(vibratorState);

                resetError();
                UniLog.i(TAG, "INFO. setVibrator(%s)", vibratorState);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setVibrator() - Failed to set vibrator state: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setVibrator(VibratorState)

    /**
     * Get the battery state of the reader
     * @return The battery state of percentage
     */
    public int getBatteryState() throws ReaderException
    {
        // Reduces the full battery status to one percentage, with three outcomes: percentage
        // present gives that value and resets error state; status without a percentage gives 0
        // with a warning; a null status throws InvalidResponse.
        assertAction();

        int percentage = 0;

        synchronized (_baseDevice)
        {
            try
            {
                BatteryStatus batteryStatus = _baseDevice.getBatteryStatus();

                if (batteryStatus != null)
                {
                    // Because a missing field also returns 0, 0 cannot tell an empty battery from
                    // an absent value; getBatteryStatus returns the whole object for a caller that
                    // needs to tell them apart.
                    if (batteryStatus.isContains(BatteryStatusId.percentage))
                    {
                        percentage = batteryStatus.getPercentage();
                        resetError();
                        UniLog.i(TAG, "INFO. getBatteryState() - Battery percentage: %d%%", percentage);
                    }
                    else
                    {
                        // This path neither resets nor counts, so _lastError and _failCount keep
                        // whatever the previous call left.
                        percentage = 0;
                        UniLog.w(TAG, "WARNING. getBatteryState() - Battery percentage not available");
                    }
                }
                else
                {
                    UniLog.e(TAG, "ERROR. getBatteryState() - Failed to get battery status");

                    // The exception thrown here lands in the catch below, which calls checkError
                    // again, so a null status raises _failCount by two, for example from 2 to 4,
                    // which exceeds RETRY_COUNT and disconnects.
                    checkError();
                    throw new ReaderException(ResultCode.InvalidResponse);
                }
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBatteryState() - Failed to get battery state: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return percentage;
    } // getBatteryState()

    /**
     * Get the battery status
     * @return The BatteryStatus object containing battery information
     */
    public BatteryStatus getBatteryStatus() throws ReaderException
    {
        // Returns the device's status object as it comes; unlike getBatteryState, a null result
        // counts as a success here and resets error state.
        assertAction();

        BatteryStatus status;

        synchronized (_baseDevice)
        {
            try
            {
                status = _baseDevice.getBatteryStatus();

                resetError();
                UniLog.i(TAG, "INFO. getBatteryStatus() - Battery status: %s", status);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBatteryStatus() - Failed to get battery status: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return status;
    } // getBatteryStatus()

    /**
     * Get the real-time system
     * @return The current date and time
     */
    public Date getTime() throws ReaderException
    {
        // Reads the device clock and returns the Date the device object produced, with no
        // adjustment here.
        assertAction();

        Date time;

        synchronized (_baseDevice)
        {
            try
            {
                time = _baseDevice.getSystemTime();

                resetError();
                UniLog.i(TAG, "INFO. getTime() - Current device time: %s", time);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getTime() - Failed to get device time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return time;
    } // getTime()

    /**
     * Set the real-time system
     * @param time The new date and time to set
     */
    public void setTime(Date time) throws ReaderException
    {
        // The Date goes to the device unchanged; a rejection is recorded, counted and rethrown.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setSystemTime(time);

                resetError();
                UniLog.i(TAG, "INFO. setTime(%s)", time);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setTime() - Failed to set device time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setTime(Date)

    /**
     * Get the auto-off time list supported by the device.
     * @return An array of auto-off time values
     */
    public int[] getAutoOffTimeList()
    {
        // Differs from the wrappers: no assertAction, no device lock, and a failure returns an
        // empty array instead of throwing, though it still records the code and counts via
        // checkError. A success does not call resetError, so earlier failures stay counted.
        try
        {
            return _baseDevice.getAutoOffTimeList();
        }
        catch (ReaderException e)
        {
            UniLog.e(TAG, "ERROR. getAutoOffTimeList() - Failed to get auto off time list: %s", e.getMessage());

            setLastError(e.getCode());
            checkError();
            return new int[]{};
        }
    } // getAutoOffTimeList()

    /**
     * Get the currently configured auto-off time.
     * @return The current auto-off time value
     */
    public int getAutoOffTime() throws ReaderException
    {
        assertAction();

        int time;

        // Here resetError runs after the try block but still inside the lock, and the success log
        // is written after the lock is released.
        synchronized (_baseDevice)
        {
            try
            {
                time = _baseDevice.getAutoOffTime();
            }
            catch (ReaderException e)
            {
                // Direct assignment has the same effect as setLastError. The error is logged only
                // after checkError, so if this failure disconnects, the disconnect log appears
                // first.
                _lastError = e.getCode();
                checkError();
                UniLog.e(TAG, e, "ERROR. getAutoOffTime() - Failed to get auto off time [%s]", _lastError);
                throw e;
            }
            resetError();
        }
        UniLog.i(TAG, "INFO. getAutoOffTime() - [%d]", time);
        return time;
    } // getAutoOffTime()

    /**
     * Set the auto-off time for the device
     * @param time The new auto-off time
     */
    public void setAutoOffTime(int time) throws ReaderException
    {
        // The value is not checked against getAutoOffTimeList here; any rejection comes back from
        // the device as ReaderException.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setAutoOffTime(time);
            }
            catch (ReaderException e)
            {
                _lastError = e.getCode();
                checkError();
                UniLog.e(TAG, e, "ERROR. setAutoOffTime(%d) - Failed to set auto off time [%s]", time, _lastError);
                throw e;
            }
            resetError();
        }
        UniLog.i(TAG, "INFO. setAutoOffTime(%d)", time);
    } // setAutoOffTime(int)

    /**
     * Reset the device to factory default settings.
     *
     * @return The result of the reset operation.
     */
    public ResultCode factoryReset() throws ReaderException
    {
        // Failures throw rather than return a code, so when this method returns, the value is
        // always NoError.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.factoryReset();
            }
            catch (ReaderException e)
            {
                _lastError = e.getCode();
                checkError();
                UniLog.e(TAG, e, "ERROR. factoryReset() - Failed to factory reset [%s]", _lastError);
                throw e;
            }

            resetError();
            UniLog.i(TAG, "INFO. factoryReset()");
            UniLog.d(TAG, "factory reset takes some time (500ms)");
            // The 500 ms wait and the disconnect both happen while the device monitor is still
            // held, so any other wrapper blocks for that time. If a disconnect already ran, the
            // one here only logs.
            SysUtil.sleep(500);
            disconnect();

            return ResultCode.NoError;
        }
    } // factoryReset()

    /**
     * Reboot the device.
     *
     * @return The result of the reboot operation.
     */
    public ResultCode reboot() throws ReaderException
    {
        // Same shape as factoryReset: a rejected command throws, and success waits 500 ms under
        // the device lock, disconnects and returns NoError.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.reboot();
            }
            catch (ReaderException e)
            {
                _lastError = e.getCode();
                checkError();
                UniLog.e(TAG, e, "ERROR. reboot() - Failed to reboot device [%s]", _lastError);
                throw e;
            }
            resetError();
            UniLog.i(TAG, "INFO. reboot()");
            UniLog.d(TAG, "reboot takes some time (500ms)");
            SysUtil.sleep(500);
            disconnect();

            return ResultCode.NoError;
        }
    } // reboot()

    /**
     * Get the SKU type of the device.
     * @return The SKU type of the device
     */
    public SKUType getSKU() throws ReaderException
    {
        // Plain read through the shared gate, lock and error handling; the SKU comes from the
        // device object.
        assertAction();

        SKUType skuType;

        synchronized (_baseDevice)
        {
            try
            {
                skuType = _baseDevice.getSkuType();

                resetError();
                UniLog.i(TAG, "INFO. getSKU() - SKU type: %s", skuType);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getSKU() - Failed to get SKU type: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return skuType;
    } // getSKU()

    /**
     * Get the temperature of the device.
     * @return The temperature
     */
    public double getTemperature() throws ReaderException
    {
        assertAction();

        // Besides returning the reading, this is the one getter here that also publishes it as a
        // protocol event.
        double temperature;

        synchronized (_baseDevice)
        {
            try
            {
                temperature = _baseDevice.getTemperature();

                resetError();
                UniLog.i(TAG, "INFO. getTemperature() - Temperature: %.2f", temperature);

                // Raised after resetError and while the device lock is held; getProtocol asks the
                // same _baseDevice for its protocol.
                getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, temperature));
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getTemperature() - Failed to get temperature: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return temperature;
    } // getTemperature()

    /**
     * Get the ambient temperature around the device.
     * @return The ambient temperature
     */
    public double getAmbientTemperature() throws ReaderException
    {
        // Plain read with the shared handling; unlike getTemperature it raises no protocol event.
        assertAction();

        double ambientTemperature;

        synchronized (_baseDevice)
        {
            try
            {
                ambientTemperature = _baseDevice.getAmbientTemperature();

                resetError();
                UniLog.i(TAG, "INFO. getAmbientTemperature() - Ambient temperature: %.2f", ambientTemperature);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getAmbientTemperature() - Failed to get ambient temperature: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return ambientTemperature;
    } // getAmbientTemperature()

    /**
     * Get the PA (Power Amplifier) temperature of the device.
     * @return The PA temperature
     */
    public double getPATemperature() throws ReaderException
    {
        // Reads the power amplifier temperature; no protocol event is raised for it either.
        assertAction();

        double PATemperature;

        synchronized (_baseDevice)
        {
            try
            {
                PATemperature = _baseDevice.getPaTemperature();

                resetError();
                UniLog.i(TAG, "INFO. getPATemperature() - PA temperature: %.2f", PATemperature);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getPATemperature() - Failed to get PA temperature: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return PATemperature;
    } // getPATemperature()

    /**
     * Get the ambient temperature protection threshold of the device
     * @return The ambient temperature protection threshold
     */
    public int getAmbientTemperatureProtection() throws ReaderException
    {
        // Returns the threshold as an int, while the temperature readings above are doubles.
        assertAction();

        int ambientTemperatureProtection;

        synchronized (_baseDevice)
        {
            try
            {
                ambientTemperatureProtection = _baseDevice.getAmbientTemperatureProtection();

                resetError();
                UniLog.i(TAG, "INFO. getAmbientTemperatureProtection() - Protection: %d", ambientTemperatureProtection);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return ambientTemperatureProtection;
    } // getAmbientTemperatureProtection()

    /**
     * Set the ambient temperature protection threshold of the device
     * @param protection The ambient temperature protection threshold
     */
    public void setAmbientTemperatureProtection(int protection) throws ReaderException
    {
        // The threshold is passed through unchecked; a rejection is recorded, counted and
        // rethrown.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setAmbientTemperatureProtection(protection);

                resetError();
                UniLog.i(TAG, "INFO. setAmbientTemperatureProtection(%d)", protection);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setAmbientTemperatureProtection(int)

    /**
     * Get the PA (Power Amplifier) temperature protection threshold of the device
     * @return The PA temperature protection threshold
     */
    public int getPATemperatureProtection() throws ReaderException
    {
        // Integer threshold read under the shared gate, lock and error handling.
        assertAction();

        int PATemperatureProtection;

        synchronized (_baseDevice)
        {
            try
            {
                PATemperatureProtection = _baseDevice.getPaTemperatureProtection();

                resetError();
                UniLog.i(TAG, "INFO. getPATemperatureProtection() - Protection: %d", PATemperatureProtection);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getPATemperatureProtection() - Failed to get PA temperature protection: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return PATemperatureProtection;
    } // getPATemperatureProtection()

    /**
     * Set the PA (Power Amplifier) temperature protection threshold of the device
     * @param protection The PA temperature protection threshold
     */
    public void setPATemperatureProtection(int protection) throws ReaderException
    {
        // Counterpart setter; the int is handed to the device as given.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setPaTemperatureProtection(protection);

                resetError();
                UniLog.i(TAG, "INFO. setPATemperatureProtection(%d)", protection);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setPATemperatureProtection() - Failed to set PA temperature protection: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setPATemperatureProtection(int)

    /**
     * Get the temperature protection mode of the device.
     * @return The current temperature protection mode
     */
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException
    {
        // Reads which protection mode is active; the thresholds above are read and set separately.
        assertAction();

        TemperatureProtectionMode temperatureProtectionMode;

        synchronized (_baseDevice)
        {
            try
            {
                temperatureProtectionMode = _baseDevice.getTemperatureProtectionMode();

                resetError();
                UniLog.i(TAG, "INFO. getTemperatureProtectionMode() - Mode: %s", temperatureProtectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return temperatureProtectionMode;
    } // getTemperatureProtectionMode()

    /**
     * Set the temperature protection mode of the device.
     * @param temperatureProtectionMode The new temperature protection mode to set
     */
    public void setTemperatureProtectionMode(TemperatureProtectionMode temperatureProtectionMode) throws ReaderException
    {
        // Sets the mode only; the ambient and PA thresholds keep their own setters.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setTemperatureProtectionMode(temperatureProtectionMode);

                resetError();
                UniLog.i(TAG, "INFO. setTemperatureProtectionMode(%s)", temperatureProtectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setTemperatureProtectionMode(TemperatureProtectionMode)

    /**
     * Get the read mode.
     * @return The current read mode
     */
    public ReadMode getReadMode() throws ReaderException
    {
        // Read mode comes straight from the device object under the shared handling.
        assertAction();

        ReadMode readMode;

        synchronized (_baseDevice)
        {
            try
            {
                readMode = _baseDevice.getReadMode();

                resetError();
                UniLog.i(TAG, "INFO. getReadMode() - Read mode: %s", readMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getReadMode() - Failed to get read mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return readMode;
    } // getReadMode()

    /**
     * Set the read mode.
     * @param readMode The new read mode to set
     */
    public void setReadMode(ReadMode readMode) throws ReaderException
    {
        // An action running at the time makes assertAction refuse the change with InOperation
        // before the device is asked.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setReadMode(readMode);

                resetError();
                UniLog.i(TAG, "INFO. setReadMode(%s)", readMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setReadMode() - Failed to set read mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setReadMode(ReadMode)

    /**
     * Set the find device
     * @param findDevice The FindDevice object containing the device details
     */
    public void setFindDevice(FindDevice findDevice) throws ReaderException
    {
        // Write-only: this class has no matching getter for the find-device setting.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setFindDevice(findDevice);

                resetError();
                UniLog.i(TAG, "INFO. setFindDevice(%s)", findDevice);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setFindDevice() - Failed to set find device: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setFindDevice(FindDevice)

    /**
     * Get the data format
     * @return The DataFormat object containing the data format details
     */
    public DataFormat getDataFormat() throws ReaderException
    {
        // Returns the device's DataFormat object under the shared handling.
        assertAction();

        DataFormat dataFormat;

        synchronized (_baseDevice)
        {
            try
            {
                dataFormat = _baseDevice.getDataFormat();

                resetError();
                UniLog.i(TAG, "INFO. getDataFormat() - Data format: %s", dataFormat);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataFormat() - Failed to get data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataFormat;
    } // getDataFormat()

    /**
     * Set the data format
     * @param dataFormat The new DataFormat to set
     */
    public void setDataFormat(DataFormat dataFormat) throws ReaderException
    {
        // The format object is handed over unchecked; rejection counts toward the disconnect
        // threshold.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataFormat(dataFormat);

                resetError();
                UniLog.i(TAG, "INFO. setDataFormat(%s)", dataFormat);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataFormat() - Failed to set data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataFormat(DataFormat)

    /**
     * Get the data info
     * @return The DataInfo object containing the data info details
     */
    public DataInfo getDataInfo() throws ReaderException
    {
        // Plain read with the shared gate, lock and error handling.
        assertAction();

        DataInfo dataInfo;

        synchronized (_baseDevice)
        {
            try
            {
                dataInfo = _baseDevice.getDataInfo();

                resetError();
                UniLog.i(TAG, "INFO. getDataInfo() - Data info: %s", dataInfo);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataInfo() - Failed to get data info: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataInfo;
    } // getDataInfo()

    /**
     * Set the data info
     * @param dataInfo The new DataInfo to set
     */
    public void setDataInfo(DataInfo dataInfo) throws ReaderException
    {
        // Counterpart setter; the DataInfo object goes to the device as given.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataInfo(dataInfo);

                resetError();
                UniLog.i(TAG, "INFO. setDataInfo(%s)", dataInfo);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataInfo() - Failed to set data info: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataInfo(DataInfo)

    /**
     * Get the data range
     * @return The DataRange object containing the data range details
     */
    public DataRange getDataRange() throws ReaderException
    {
        // Plain read of the data range.
        assertAction();

        DataRange dataRange;

        synchronized (_baseDevice)
        {
            try
            {
                dataRange = _baseDevice.getDataRange();

                resetError();
                UniLog.i(TAG, "INFO. getDataRange() - Data range: %s", dataRange);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataRange() - Failed to get data range: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataRange;
    } // getDataRange()

    /**
     * Set the data range
     * @param dataRange The new DataRange to set
     */
    public void setDataRange(DataRange dataRange) throws ReaderException
    {
        // The range object is passed through; any validation is left to the device object.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataRange(dataRange);

                resetError();
                UniLog.i(TAG, "INFO. setDataRange(%s)", dataRange);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataRange() - Failed to set data range: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataRange(DataRange)

    /**
     * Get the data terminator
     * @return The DataTerminator object containing the data terminator details
     */
    public DataTerminator getDataTerminator() throws ReaderException
    {
        // Plain read of the terminator setting.
        assertAction();

        DataTerminator dataTerminator;

        synchronized (_baseDevice)
        {
            try
            {
                dataTerminator = _baseDevice.getDataTerminator();

                resetError();
                UniLog.i(TAG, "INFO. getDataTerminator() - Data terminator: %s", dataTerminator);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataTerminator() - Failed to get data terminator: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataTerminator;
    } // getDataTerminator()

    /**
     * Set the data terminator
     * @param dataTerminator The new DataTerminator to set
     */
    public void setDataTerminator(DataTerminator dataTerminator) throws ReaderException
    {
        // Counterpart setter with the same lock and error bookkeeping.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataTerminator(dataTerminator);

                resetError();
                UniLog.i(TAG, "INFO. setDataTerminator(%s)", dataTerminator);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataTerminator() - Failed to set data terminator: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataTerminator(DataTerminator)

    /**
     * Set the display output
     * @param displayOutput The new DisplayOutput to set
     */
    public void setDisplayOutput(DisplayOutput displayOutput) throws ReaderException
    {
        // Unlike its neighbours this setter has no assertAction call, so it is not refused with
        // InOperation while an action runs; it still takes the device lock and uses the same error
        // bookkeeping.
        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDisplayOutput(displayOutput);

                resetError();
                UniLog.i(TAG, "INFO. setDisplayOutput(%s)", displayOutput);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDisplayOutput() - Failed to set display output: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDisplayOutput(DisplayOutput)

    /**
     * Get the screen off time
     * @return The ScreenOffTime object containing the screen off time details
     */
    public ScreenOffTime getScreenOffTime() throws ReaderException
    {
        // Plain read of the screen-off time object.
        assertAction();

        ScreenOffTime screenOffTime;

        synchronized (_baseDevice)
        {
            try
            {
                screenOffTime = _baseDevice.getScreenOffTime();

                resetError();
                UniLog.i(TAG, "INFO. getScreenOffTime() - Screen off time: %s", screenOffTime);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getScreenOffTime() - Failed to get screen off time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return screenOffTime;
    } // getScreenOffTime()

    /**
     * Set the screen off time
     * @param screenOffTime The new ScreenOffTime to set
     */
    public void setScreenOffTime(ScreenOffTime screenOffTime) throws ReaderException
    {
        // Counterpart setter; a rejection is recorded, counted and rethrown.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setScreenOffTime(screenOffTime);

                resetError();
                UniLog.i(TAG, "INFO. setScreenOffTime(%s)", screenOffTime);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setScreenOffTime() - Failed to set screen off time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setScreenOffTime(ScreenOffTime)

    /**
     * Set the event notification
     * @param eventNotifyId The EventNotifyId to set
     * @param enable Whether to enable or disable the notification
     */
    public void eventNotify(EventNotifyId eventNotifyId, boolean enable) throws ReaderException
    {
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                // Each call wraps one id and one flag, so it toggles a single notification and
                // leaves the others as they were.
                EventNotification eventNotification = new EventNotification(eventNotifyId, enable);
                _baseDevice.setEventNotification(eventNotification);

                resetError();
                UniLog.i(TAG, "INFO. eventNotify(%s, %b)", eventNotifyId, enable);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. eventNotify() - Failed to set event notification: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // eventNotify(EventNotifyId, boolean)

    /**
     * Get the inventory data format for the current reader
     * @return The array of InventoryDataFormat
     */
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException
    {
        // The formats are logged with Arrays.toString, which prints "null" for a null array rather
        // than throwing.
        assertAction();

        InventoryDataFormat[] inventoryDataFormats;

        synchronized (_baseDevice)
        {
            try
            {
                inventoryDataFormats = _baseDevice.getInventoryDataFormat();

                resetError();
                UniLog.i(TAG, "INFO. getInventoryDataFormat() - Formats: %s", Arrays.toString(inventoryDataFormats));
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getInventoryDataFormat() - Failed to get inventory data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return inventoryDataFormats;
    } // getInventoryDataFormat()

    /**
     * Set the inventory data format for the current reader
     * @param inventoryDataFormat The array of InventoryDataFormat to set
     */
    public void setInventoryDataFormat(InventoryDataFormat[] inventoryDataFormat) throws ReaderException
    {
        // The array is passed on as given; the log line uses Arrays.toString, so a null array logs
        // as "null".
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setInventoryDataFormat(inventoryDataFormat);

                resetError();
                UniLog.i(TAG, "INFO. setInventoryDataFormat() - Formats: %s", Arrays.toString(inventoryDataFormat));
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setInventoryDataFormat() - Failed to set inventory data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setInventoryDataFormat(InventoryDataFormat[])

    /**
     * Get the scanner data format for the current reader
     * @return The array of ScannerDataFormat
     */
    public ScannerDataFormat[] getScannerDataFormat() throws ReaderException
    {
        // Scanner formats are read and logged the same way as the inventory formats above.
        assertAction();

        ScannerDataFormat[] scannerDataFormats;

        synchronized (_baseDevice)
        {
            try
            {
                scannerDataFormats = _baseDevice.getScannerDataFormat();

                resetError();
                UniLog.i(TAG, "INFO. getScannerDataFormat() - Formats: %s", Arrays.toString(scannerDataFormats));
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getScannerDataFormat() - Failed to get scanner data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return scannerDataFormats;
    } // getScannerDataFormat()

    /**
     * Set the scanner data format for the current reader
     * @param scannerDataFormat The array of ScannerDataFormat to set
     */
    public void setScannerDataFormat(ScannerDataFormat[] scannerDataFormat) throws ReaderException
    {
        // Counterpart setter; the array goes to the device unchanged.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setScannerDataFormat(scannerDataFormat);

                resetError();
                UniLog.i(TAG, "INFO. setScannerDataFormat() - Formats: %s", Arrays.toString(scannerDataFormat));
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setScannerDataFormat() - Failed to set scanner data format: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setScannerDataFormat(ScannerDataFormat[])

    /**
     * Perform a firmware update for the current reader
     * @param description The firmware name passed to the device
     * @param firmwareBytes The byte array containing the firmware
     */
    public void firmwareUpdate(String description, byte[] firmwareBytes) throws ReaderException
    {
        // firmwareBytes must be non-null, because both the success and the failure log read its
        // length.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                // Each device runs the update on its own thread and returns after its busy check,
                // so the device lock is held only that long and abortFirmwareUpdate can take it.
                _baseDevice.firmwareUpdate(description, firmwareBytes);

                resetError();
                UniLog.i(TAG, "INFO. firmwareUpdate(%s, %d bytes)", description, firmwareBytes.length);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, e, "ERROR. firmwareUpdate(%s, %d bytes) - Failed to update firmware", description, firmwareBytes.length);

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // firmwareUpdate(String, byte[])

    /**
     * Abort a firmware update for the current reader
     */
    public void abortFirmwareUpdate()
    {
        // No assertAction and no error bookkeeping, so the abort is accepted whatever the action
        // state and never throws a ReaderException; the flag passed is always true.
        synchronized (_baseDevice)
        {
             _baseDevice.abortFirmwareUpdate(true);
        }
    } // abortFirmwareUpdate()


    /**
     * Get the RFID module firmware version  for the current reader
     * @return The firmware version string of the RFID module
     */
    public String getRfidModuleFirmware() throws ReaderException
    {
        // Returns the RFID module firmware string as the device reports it, separate from the
        // _fwVersion that getVersion returns.
        assertAction();

        String firmwareVersion;

        synchronized (_baseDevice)
        {
            try
            {
                firmwareVersion = _baseDevice.getRfidModuleFirmware();

                resetError();
                UniLog.i(TAG, "INFO. getRfidModuleFirmware() - Firmware version: %s", firmwareVersion);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getRfidModuleFirmware() - Failed to get RFID module firmware: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return firmwareVersion;
    } // getRfidModuleFirmware()

    /**
     * Get the RFID module type for the current reader
     * @return The ModuleUHFType of the RFID module
     */
    public ModuleUHFType getRfidModuleType() throws ReaderException
    {
        // Reads the module model through the device object, independent of whichever UHF object
        // allocateUHF built.
        assertAction();

        ModuleUHFType moduleType;

        synchronized (_baseDevice)
        {
            try
            {
                moduleType = _baseDevice.getRfidModuleModel();

                resetError();
                UniLog.i(TAG, "INFO. getRfidModuleType() - Module type: %s", moduleType);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getRfidModuleType() - Failed to get RFID module type: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return moduleType;
    } // getRfidModuleType()

    /**
     * Get the RFID module SKU type for the current reader
     * @return The SKUType of the RFID module
     */
    public SKUType getRfidModuleSkuType() throws ReaderException
    {
        // SKU of the RFID module, separate from the device SKU that getSKU returns.
        assertAction();

        SKUType skuType;

        synchronized (_baseDevice)
        {
            try
            {
                skuType = _baseDevice.getRfidModuleSkuType();

                resetError();
                UniLog.i(TAG, "INFO. getRfidModuleSkuType() - SKU type: %s", skuType);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getRfidModuleSkuType() - Failed to get RFID module SKU type: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return skuType;
    } // getRfidModuleSkuType()

    /**
     * Get the engine model for the current reader
     * @return The EngineModel of the reader
     */
    public EngineModel getEngineModel() throws ReaderException
    {
        // Asks the device which engine model it has; this is separate from the _baseEngine object
        // built by allocateEngine.
        assertAction();

        EngineModel engineModel;

        synchronized (_baseDevice)
        {
            try
            {
                engineModel = _baseDevice.getEngineModel();

                resetError();
                UniLog.i(TAG, "INFO. getEngineModel() - Engine model: %s", engineModel);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getEngineModel() - Failed to get engine model: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return engineModel;
    } // getEngineModel()

    /**
     * Get the engine version for the current reader
     * @return The engine version string
     */
    public String getEngineVersion() throws ReaderException
    {
        // Engine version string read under the shared gate, lock and error handling.
        assertAction();

        String engineVersion;

        synchronized (_baseDevice)
        {
            try
            {
                engineVersion = _baseDevice.getEngineVersion();

                resetError();
                UniLog.i(TAG, "INFO. getEngineVersion() - Engine version: %s", engineVersion);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getEngineVersion() - Failed to get engine version: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return engineVersion;
    } // getEngineVersion()

    /**
     * Get the Bluetooth address for the current reader
     * @return The Bluetooth address string
     */
    public String getBluetoothAddress() throws ReaderException
    {
        // Asks the device for its Bluetooth address, which can differ from the transport address
        // that getAddress returns.
        assertAction();

        String bluetoothAddress;

        synchronized (_baseDevice)
        {
            try
            {
                bluetoothAddress = _baseDevice.getBluetoothAddress();

                resetError();
                UniLog.i(TAG, "INFO. getBluetoothAddress() - Bluetooth address: %s", bluetoothAddress);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBluetoothAddress() - Failed to get Bluetooth address: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return bluetoothAddress;
    } // getBluetoothAddress()

    /**
     * Get the Bluetooth name for the current reader
     * @return The Bluetooth name string
     */
    public String getBluetoothName() throws ReaderException
    {
        // Asks the device for its Bluetooth name, separate from the transport's device name.
        assertAction();

        String bluetoothName;

        synchronized (_baseDevice)
        {
            try
            {
                bluetoothName = _baseDevice.getBluetoothName();

                resetError();
                UniLog.i(TAG, "INFO. getBluetoothName() - Bluetooth name: %s", bluetoothName);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBluetoothName() - Failed to get Bluetooth name: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return bluetoothName;
    } // getBluetoothName()

    /**
     * Get the FindReplace settings for the current reader
     * @return The FindReplace object containing the current settings
     */
    public FindReplace getFindReplace() throws ReaderException
    {
        // Plain read of the find-and-replace settings object.
        assertAction();

        FindReplace findReplace;

        synchronized (_baseDevice)
        {
            try
            {
                findReplace = _baseDevice.getFindReplace();

                resetError();
                UniLog.i(TAG, "INFO. getFindReplace() - FindReplace: %s", findReplace);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getFindReplace() - Failed to get FindReplace: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return findReplace;
    } // getFindReplace()

    /**
     * Set the FindReplace settings for the current reader
     * @param findReplace The FindReplace object containing the new settings
     */
    public void setFindReplace(FindReplace findReplace) throws ReaderException
    {
        // Counterpart setter; the object goes to the device as given.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setFindReplace(findReplace);

                resetError();
                UniLog.i(TAG, "INFO. setFindReplace(%s)", findReplace);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setFindReplace() - Failed to set FindReplace: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setFindReplace(FindReplace)

    /**
     * Get the key function for the current reader
     * @param keyType The KeyType to get the function for
     * @return The KeyFunction for the specified key type
     */
    public KeyFunction getKeyFunction(KeyType keyType) throws ReaderException
    {
        // Reads the function of one key; the setter takes a TriggerKeyStatus object rather than a
        // key type plus a function.
        assertAction();

        KeyFunction keyFunction;

        synchronized (_baseDevice)
        {
            try
            {
                keyFunction = _baseDevice.getKeyFunction(keyType);

                resetError();
                UniLog.i(TAG, "INFO. getKeyFunction(%s) - Key function: %s", keyType, keyFunction);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getKeyFunction(%s) - Failed to get key function: %s", keyType, e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return keyFunction;
    } // getKeyFunction(KeyType)

    /**
     * Set the key function for the current reader
     * @param triggerKeyStatus The TriggerKeyStatus object containing the new key function settings
     */
    public void setKeyFunction(TriggerKeyStatus triggerKeyStatus) throws ReaderException
    {
        // The whole TriggerKeyStatus goes to the device in one call under the device lock.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setKeyFunction(triggerKeyStatus);

                resetError();
                UniLog.i(TAG, "INFO. setKeyFunction(%s)", triggerKeyStatus);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setKeyFunction() - Failed to set key function: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setKeyFunction(TriggerKeyStatus)

    /**
     * Get the setting by label for the current reader
     * @return the setting by label for the current reader
     */
    public boolean getSettingByLabel() throws ReaderException
    {
        // Boolean read under the shared handling.
        assertAction();

        boolean settingByLabel;

        synchronized (_baseDevice)
        {
            try
            {
                settingByLabel = _baseDevice.getSettingByLabel();

                resetError();
                UniLog.i(TAG, "INFO. getSettingByLabel() - Setting by label: %b", settingByLabel);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getSettingByLabel() - Failed to get setting by label: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return settingByLabel;
    } // getSettingByLabel()


    /**
     * Set the setting by label for the current reader
     * @param isSettingByLabel true for setting by label, false for not
     */
    public void setSettingByLabel(boolean isSettingByLabel) throws ReaderException
    {
        // Counterpart setter; the flag is passed through unchanged.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setSettingByLabel(isSettingByLabel);

                resetError();
                UniLog.i(TAG, "INFO. setSettingByLabel(%b)", isSettingByLabel);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setSettingByLabel() - Failed to set setting by label: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setSettingByLabel(boolean)

    /**
     * Get the data collection mode for the current reader
     * @return The DataCollectionMode of the reader
     */
    public DataCollectionMode getDataCollectionMode() throws ReaderException
    {
        // Plain read of the data collection mode.
        assertAction();

        DataCollectionMode dataCollectionMode;

        synchronized (_baseDevice)
        {
            try
            {
                dataCollectionMode = _baseDevice.getDataCollectionMode();

                resetError();
                UniLog.i(TAG, "INFO. getDataCollectionMode() - Data collection mode: %s", dataCollectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataCollectionMode() - Failed to get data collection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataCollectionMode;
    } // getDataCollectionMode()

    /**
     * Set the data collection mode for the current reader
     * @param dataCollectionMode The new DataCollectionMode to set
     */
    public void setDataCollectionMode(DataCollectionMode dataCollectionMode) throws ReaderException
    {
        // The mode goes to the device unchanged; refusal by assertAction happens before the lock.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataCollectionMode(dataCollectionMode);

                resetError();
                UniLog.i(TAG, "INFO. setDataCollectionMode(%s)", dataCollectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataCollectionMode() - Failed to set data collection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataCollectionMode(DataCollectionMode)

    /**
     * Get the GS1 AI for the current reader
     * @return The GS1AI of the reader
     */
    public GS1AI getGs1Ai() throws ReaderException
    {
        // Reads the GS1 AI setting object.
        assertAction();

        GS1AI gs1AI;

        synchronized (_baseDevice)
        {
            try
            {
                gs1AI = _baseDevice.getGs1Ai();

                resetError();
                UniLog.i(TAG, "INFO. getGs1Ai() - GS1 AI: %s", gs1AI);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getGs1Ai() - Failed to get GS1 AI: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return gs1AI;
    } // getGs1Ai()

    /**
     * Set the GS1 AI for the current reader
     * @param gs1AI The new GS1AI to set
     */
    public void setGs1Ai(GS1AI gs1AI) throws ReaderException
    {
        // Counterpart setter with the shared bookkeeping.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setGs1Ai(gs1AI);

                resetError();
                UniLog.i(TAG, "INFO. setGs1Ai(%s)", gs1AI);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setGs1Ai() - Failed to set GS1 AI: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setGs1Ai(GS1AI)

    /**
     * Get the HID Inter Character Delay for the current reader
     * @return The HIDInterCharacterDelay of the reader
     */
    public HIDInterCharacterDelay getHidInterCharacterDelay() throws ReaderException
    {
        // Plain read of the HID inter-character delay.
        assertAction();

        HIDInterCharacterDelay hidInterCharacterDelay;

        synchronized (_baseDevice)
        {
            try
            {
                hidInterCharacterDelay = _baseDevice.getHidInterCharacterDelay();

                resetError();
                UniLog.i(TAG, "INFO. getHidInterCharacterDelay() - HID Inter Character Delay: %s", hidInterCharacterDelay);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getHidInterCharacterDelay() - Failed to get HID Inter Character Delay: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return hidInterCharacterDelay;
    } // getHidInterCharacterDelay()

    /**
     * Set the HID Inter Character Delay for the current reader
     * @param hidInterCharacterDelay The HIDInterCharacterDelay to set
     */
    public void setHidInterCharacterDelay(HIDInterCharacterDelay hidInterCharacterDelay) throws ReaderException
    {
        // Counterpart setter; the delay object is passed through.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setHidInterCharacterDelay(hidInterCharacterDelay);

                resetError();
                UniLog.i(TAG, "INFO. setHidInterCharacterDelay(%s)", hidInterCharacterDelay);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setHidInterCharacterDelay() - Failed to set HID Inter Character Delay: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setHidInterCharacterDelay(HIDInterCharacterDelay)

    /**
     * Get the HID Keyboard Language for the current reader
     * @return The HIDKeyboardLanguage of the reader
     */
    public HIDKeyboardLanguage getHidKeyboardLanguage() throws ReaderException
    {
        // Plain read of the HID keyboard language.
        assertAction();

        HIDKeyboardLanguage hidKeyboardLanguage;

        synchronized (_baseDevice)
        {
            try
            {
                hidKeyboardLanguage = _baseDevice.getHidKeyboardLanguage();

                resetError();
                UniLog.i(TAG, "INFO. getHidKeyboardLanguage() - HID Keyboard Language: %s", hidKeyboardLanguage);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getHidKeyboardLanguage() - Failed to get HID Keyboard Language: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return hidKeyboardLanguage;
    } // getHidKeyboardLanguage()

    /**
     * Set the HID Keyboard Language for the current reader
     * @param hidKeyboardLanguage The HIDKeyboardLanguage to set
     */
    public void setHidKeyboardLanguage(HIDKeyboardLanguage hidKeyboardLanguage) throws ReaderException
    {
        // Counterpart setter; the language value is passed through.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setHidKeyboardLanguage(hidKeyboardLanguage);

                resetError();
                UniLog.i(TAG, "INFO. setHidKeyboardLanguage(%s)", hidKeyboardLanguage);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setHidKeyboardLanguage() - Failed to set HID Keyboard Language: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setHidKeyboardLanguage(HIDKeyboardLanguage)

    /**
     * Get the HID Keyboard Case for the current reader
     * @return The HIDKeyboardCase of the reader
     */
    public HIDKeyboardCase getHidKeyboardCase() throws ReaderException
    {
        // Plain read of the HID keyboard case.
        assertAction();

        HIDKeyboardCase hidKeyboardCase;

        synchronized (_baseDevice)
        {
            try
            {
                hidKeyboardCase = _baseDevice.getHidKeyboardCase();

                resetError();
                UniLog.i(TAG, "INFO. getHidKeyboardCase() - HID Keyboard Case: %s", hidKeyboardCase);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getHidKeyboardCase() - Failed to get HID Keyboard Case: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return hidKeyboardCase;
    } // getHidKeyboardCase()

    /**
     * Set the HID Keyboard Case for the current reader
     * @param hidKeyboardCase The HIDKeyboardCase to set
     */
    public void setHidKeyboardCase(HIDKeyboardCase hidKeyboardCase) throws ReaderException
    {
        // Counterpart setter; the case value is passed through.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setHidKeyboardCase(hidKeyboardCase);

                resetError();
                UniLog.i(TAG, "INFO. setHidKeyboardCase(%s)", hidKeyboardCase);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setHidKeyboardCase() - Failed to set HID Keyboard Case: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setHidKeyboardCase(HIDKeyboardCase)

    /**
     * Get the Control Character Filter for the current reader
     * @return The ControlCharacterFilter of the reader
     */
    public ControlCharacterFilter getControlCharacterFilter() throws ReaderException
    {
        // Plain read of the control character filter.
        assertAction();

        ControlCharacterFilter controlCharacterFilter;

        synchronized (_baseDevice)
        {
            try
            {
                controlCharacterFilter = _baseDevice.getControlCharacterFilter();

                resetError();
                UniLog.i(TAG, "INFO. getControlCharacterFilter() - Control Character Filter: %s", controlCharacterFilter);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getControlCharacterFilter() - Failed to get control character filter: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return controlCharacterFilter;
    } // getControlCharacterFilter()

    /**
     * Set the Control Character Filter for the current reader
     * @param controlCharacterFilter The ControlCharacterFilter to set
     */
    public void setControlCharacterFilter(ControlCharacterFilter controlCharacterFilter) throws ReaderException
    {
        // Counterpart setter with the shared lock and error bookkeeping.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setControlCharacterFilter(controlCharacterFilter);

                resetError();
                UniLog.i(TAG, "INFO. setControlCharacterFilter(%s)", controlCharacterFilter);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setControlCharacterFilter() - Failed to set control character filter: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setControlCharacterFilter(ControlCharacterFilter)

    /**
     * Get the LED control for the current reader
     * @return The LED control of the reader
     */
    public boolean getLedControl() throws ReaderException
    {
        // Returns the LED flag as the device reports it.
        assertAction();

        boolean isLedOn;

        synchronized (_baseDevice)
        {
            try
            {
                isLedOn = _baseDevice.getLedControl();

                resetError();
                UniLog.i(TAG, "INFO. getLedControl() - LED Control: %b", isLedOn);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getLedControl() - Failed to get LED control: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return isLedOn;
    } // getLedControl()

    /**
     * Set the LED control for the current reader
     * @param isLedOn The LED control value to set
     */
    public void setLedControl(boolean isLedOn) throws ReaderException
    {
        // Counterpart setter; the flag goes to the device unchanged.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setLedControl(isLedOn);

                resetError();
                UniLog.i(TAG, "INFO. setLedControl(%b)", isLedOn);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setLedControl() - Failed to set LED control: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setLedControl(boolean)

    /**
     * Get the scanner indicator for the current reader
     * @return The ScannerIndicator of the reader
     */
    public ScannerIndicator getScannerIndicator() throws ReaderException
    {
        // Reads the scanner indicator object from the device.
        assertAction();

        ScannerIndicator scannerIndicator;

        synchronized (_baseDevice)
        {
            try
            {
                scannerIndicator = _baseDevice.getScannerIndicator();

                resetError();
                UniLog.i(TAG, "INFO. getScannerIndicator() - Scanner Indicator: %s", scannerIndicator);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getScannerIndicator() - Failed to get scanner indicator: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return scannerIndicator;

    } // getScannerIndicator()

    /**
     * Set the scanner indicator for the current reader
     * @param scannerIndicator The ScannerIndicator to set
     */
    public void setScannerIndicator(ScannerIndicator scannerIndicator) throws ReaderException
    {
        // Counterpart setter; a rejection counts toward the disconnect threshold.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setScannerIndicator(scannerIndicator);

                resetError();
                UniLog.i(TAG, "INFO. setScannerIndicator(%s)", scannerIndicator);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setScannerIndicator() - Failed to set scanner indicator: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setScannerIndicator(ScannerIndicator)

    /**
     * Unpair Bluetooth, then disconnect
     */
    public void unpairBluetooth() throws ReaderException
    {
        // After a successful unpair the method resets error state again, waits 500 ms with the
        // device lock held and then disconnects; a failed unpair throws before reaching the wait.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.unpairBluetooth();

                resetError();
                UniLog.i(TAG, "INFO. unpairBluetooth() - Bluetooth unpaired successfully");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. unpairBluetooth() - Failed to unpair Bluetooth: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }

            resetError();
            UniLog.i(TAG, "INFO. factoryReset()");
            UniLog.d(TAG, "factory reset takes some time (500ms)");
            SysUtil.sleep(500);
            // If a disconnect already ran since the last connect, this call only logs.
            disconnect();
        }
    } // unpairBluetooth()

    /**
     * Set the device indicator for the current reader
     * @param deviceIndicator The DeviceIndicator to set
     */
    public void setDeviceIndicator(DeviceIndicator deviceIndicator) throws ReaderException
    {
        // Write-only indicator setting with the shared gate, lock and error handling.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDeviceIndicator(deviceIndicator);

                resetError();
                UniLog.i(TAG, "INFO. setDeviceIndicator(%s)", deviceIndicator);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDeviceIndicator() - Failed to set device indicator: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } //setDeviceIndicator(DeviceIndicator)

    /**
     * Start decoding
     */
    public void startDecode() throws ReaderException
    {
        // Only starts decoding on the device; it does not change _actionState here.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.startDecode();

                resetError();
                UniLog.i(TAG, "INFO. startDecode() - Decoding started");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. startDecode() - Failed to start decoding: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // startDecode()

    /**
     * Stop decoding
     */
    public void stopDecode() throws ReaderException
    {
        // Also gated by assertAction, so it is refused with InOperation unless _actionState is
        // Stop at the time of the call.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.stopDecode();

                resetError();
                UniLog.i(TAG, "INFO. stopDecode() - Decoding stopped");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. stopDecode() - Failed to stop decoding: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // stopDecode()

    /**
     * Perform a staging reset operation
     */
    public void stagingReset() throws ReaderException
    {
        // Success is logged as completed once the device call returns; no wait or disconnect
        // follows, unlike factoryReset.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.stagingReset();

                resetError();
                UniLog.i(TAG, "INFO. stagingReset() - Staging reset completed");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. stagingReset() - Failed to perform staging reset: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // stagingReset()

    /**
     * Get the connection mode for the current reader
     * @return The ConnectionMode for the current reader
     */
    public ConnectionMode getConnectionMode() throws ReaderException
    {
        // Plain read of the connection mode.
        assertAction();

        ConnectionMode connectionMode;

        synchronized (_baseDevice)
        {
            try
            {
                connectionMode = _baseDevice.getConnectionMode();

                resetError();
                UniLog.i(TAG, "INFO. getConnectionMode() - Connection mode: %s", connectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getConnectionMode() - Failed to get connection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return connectionMode;
    } // getConnectionMode()


    /**
     * Set the connection mode for the current reader
     * @param connectionMode The ConnectionMode to set
     */
    public void setConnectionMode(ConnectionMode connectionMode) throws ReaderException
    {
        // Unlike setBluetoothSecuritySimplePairing, changing the connection mode is not followed
        // by a disconnect here.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setConnectionMode(connectionMode);

                resetError();
                UniLog.i(TAG, "INFO. setConnectionMode(%s)", connectionMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setConnectionMode() - Failed to set connection mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setConnectionMode(ConnectionMode)

    /**
     * Retrieve batched data from the current reader
     */
    public void retrieveBatchedData() throws ReaderException
    {
        // Returns once the device call returns and logs it as started; triggerBatchDataEvent is
        // the helper for reporting BatchDataStatus to listeners.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.retrieveBatchedData();

                resetError();
                UniLog.i(TAG, "INFO. retrieveBatchedData() - Batched data retrieval started");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. retrieveBatchedData() - Failed to retrieve batched data: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // retrieveBatchedData()

    /**
     * Get the extended battery status for the current reader
     * @param request The array of BatteryStatusExtendedType to request
     * @return The BatteryStatusExtended for the current reader
     */
    public BatteryStatusExtended getBatteryStatusExtended(BatteryStatusExtendedType[] request) throws ReaderException
    {
        // The request array, which picks the values wanted, is passed through unchanged.
        assertAction();

        BatteryStatusExtended batteryStatusExtended;

        synchronized (_baseDevice)
        {
            try
            {
                batteryStatusExtended = _baseDevice.getBatteryStatusExtended(request);

                resetError();
                UniLog.i(TAG, "INFO. getBatteryStatusExtended() - Battery status: %s", batteryStatusExtended);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBatteryStatusExtended() - Failed to get battery status: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return batteryStatusExtended;
    } // getBatteryStatusExtended(BatteryStatusExtendedType[])

    /**
     * Get the Bluetooth security simple pairing for the current reader
     * @return The Bluetooth security simple pairing status for the current reader
     */
    public boolean getBluetoothSecuritySimplePairing() throws ReaderException
    {
        // Boolean read under the shared handling.
        assertAction();

        boolean bluetoothSecuritySimplePairing;

        synchronized (_baseDevice)
        {
            try
            {
                bluetoothSecuritySimplePairing = _baseDevice.getBluetoothSecuritySimplePairing();
                resetError();
                UniLog.i(TAG, "INFO. getBluetoothSecuritySimplePairing() - Security Simple Pairing: %b", bluetoothSecuritySimplePairing);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getBluetoothSecuritySimplePairing() - Failed to get Security Simple Pairing: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return bluetoothSecuritySimplePairing;
    } // getBluetoothSecuritySimplePairing()

    /**
     * Set the Bluetooth security simple pairing for the current reader, then disconnect
     * @param enabled true for enabling Bluetooth security simple pairing, false for disabling
     */
    public void setBluetoothSecuritySimplePairing(boolean enabled) throws ReaderException
    {
        // The device call runs under the lock, but the second resetError, the 500 ms wait and the
        // disconnect run after the lock is released, so other wrappers are not blocked during the
        // wait. A failed call throws before any of that.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setBluetoothSecuritySimplePairing(enabled);

                resetError();
                UniLog.i(TAG, "INFO. setBluetoothSecuritySimplePairing(%b)", enabled);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setBluetoothSecuritySimplePairing() - Failed to set Security Simple Pairing: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }

        resetError();
        UniLog.i(TAG, "INFO. setBluetoothSecuritySimplePairing()");
        UniLog.d(TAG, "setBluetoothSecuritySimplePairing takes some time (500ms)");
        SysUtil.sleep(500);
        disconnect();
    } // setBluetoothSecuritySimplePairing(boolean)

    /**
     * Get the data display mode for the current reader
     * @return The DataDisplayMode of the reader
     */
    public DataDisplayMode getDataDisplayMode() throws ReaderException
    {
        // Plain read of the data display mode.
        assertAction();

        DataDisplayMode dataDisplayMode;

        synchronized (_baseDevice)
        {
            try
            {
                dataDisplayMode = _baseDevice.getDataDisplayMode();

                resetError();
                UniLog.i(TAG, "INFO. getDataDisplayMode() - Data Display Mode: %s", dataDisplayMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataDisplayMode() - Failed to get Data Display Mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataDisplayMode;
    } // getDataDisplayMode()

    /**
     * Set the data display mode for the current reader
     * @param dataDisplayMode The DataDisplayMode to set
     */
    public void setDataDisplayMode(DataDisplayMode dataDisplayMode) throws ReaderException
    {
        // Counterpart setter; the mode goes to the device unchanged.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataDisplayMode(dataDisplayMode);

                resetError();
                UniLog.i(TAG, "INFO. setDataDisplayMode(%s)", dataDisplayMode);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataDisplayMode() - Failed to set Data Display Mode: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataDisplayMode(DataDisplayMode)

    /**
     * Get the data display time for the current reader
     * @return The data display time for the current reader
     */
    public int getDataDisplayTime() throws ReaderException
    {
        // Returns the display time as the device reports it, with no unit conversion here.
        assertAction();

        int dataDisplayTime;

        synchronized (_baseDevice)
        {
            try
            {
                dataDisplayTime = _baseDevice.getDataDisplayTime();

                resetError();
                UniLog.i(TAG, "INFO. getDataDisplayTime() - Data Display Time: %d", dataDisplayTime);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getDataDisplayTime() - Failed to get Data Display Time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return dataDisplayTime;
    } // getDataDisplayTime()

    /**
     * Set the data display time for the current reader
     * @param dataDisplayTime The data display time to set
     */
    public void setDataDisplayTime(int dataDisplayTime) throws ReaderException
    {
        // The int is passed through unchecked; any rejection comes back as ReaderException.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setDataDisplayTime(dataDisplayTime);

                resetError();
                UniLog.i(TAG, "INFO. setDataDisplayTime(%d)", dataDisplayTime);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setDataDisplayTime() - Failed to set Data Display Time: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setDataDisplayTime(int)

    /**
     * Shut down the current reader
     */
    public ResultCode shutDown() throws ReaderException
    {
        // Same shape as reboot: a rejected command throws, and success waits 500 ms with the lock
        // held, disconnects and returns NoError.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.shutDown();
            }
            catch (ReaderException e)
            {
                _lastError = e.getCode();
                checkError();
                UniLog.e(TAG, e, "ERROR. shutDown() - Failed to shut down [%s]", _lastError);
                throw e;
            }
            resetError();
            UniLog.i(TAG, "INFO. shutDown()");
            UniLog.d(TAG, "Shut down takes some time (500ms)");
            SysUtil.sleep(500);
            disconnect();

            return ResultCode.NoError;
        }
    } // shutDown()

    /**
     * Get the tag unique for the current reader
     * @return The tag unique for the current reader
     */
    public TagUnique getTagUnique() throws ReaderException
    {
        // Plain read of the tag-unique setting.
        assertAction();

        TagUnique tagUnique;

        synchronized (_baseDevice)
        {
            try
            {
                tagUnique = _baseDevice.getTagUnique();

                resetError();
                UniLog.i(TAG, "INFO. getTagUnique() - Tag Unique: %s", tagUnique);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getTagUnique() - Failed to get Tag Unique: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return tagUnique;
    } // getTagUnique()

    /**
     * Set the tag unique for the current reader
     * @param tagUnique The tag unique to set
     */
    public void setTagUnique(TagUnique tagUnique) throws ReaderException
    {
        // Counterpart setter with the shared bookkeeping.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setTagUnique(tagUnique);

                resetError();
                UniLog.i(TAG, "INFO. setTagUnique(%s)", tagUnique);
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setTagUnique() - Failed to set Tag Unique: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setTagUnique(TagUnique tagUnique)

    /**
     * Get the user data for the current reader
     * @return The user data for the current reader
     */
    public byte[] getUserData() throws ReaderException
    {
        // The log records only that data arrived, never its bytes or length.
        assertAction();

        byte[] userData;

        synchronized (_baseDevice)
        {
            try
            {
                userData = _baseDevice.getUserData();

                resetError();
                UniLog.i(TAG, "INFO. getUserData() - User Data retrieved");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. getUserData() - Failed to get User Data: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
        return userData;
    } // getUserData()

    /**
     * Set the user data for the current reader
     * @param userData The user data to set
     */
    public void setUserData(byte[] userData) throws ReaderException
    {
        // The array is handed to the device as given, and the log omits its contents.
        assertAction();

        synchronized (_baseDevice)
        {
            try
            {
                _baseDevice.setUserData(userData);

                resetError();
                UniLog.i(TAG, "INFO. setUserData() - User Data set");
            }
            catch (ReaderException e)
            {
                UniLog.e(TAG, "ERROR. setUserData() - Failed to set User Data: %s", e.getMessage());

                setLastError(e.getCode());
                checkError();
                throw e;
            }
        }
    } // setUserData(byte[] userData)

    /**
     * Called by the synchronous wrappers while they hold the device lock, and by the parameter
     * worker threads without it. It clears the code, restarts the failure count and stamps the
     * time.
     */
    public void resetError()
    {
        _lastError = ResultCode.NoError;
        _failCount = 0;
        mLastTime = System.currentTimeMillis();
    } // resetError()

    /**
     * Records the code only; counting and any disconnect are left to checkError, which the
     * wrappers call next.
     */
    public void setLastError(ResultCode resultCode)
    {
        _lastError = resultCode;
    } // setLastError(ResultCode)

    /**
     * Get the protocol associated with the current device.
     *
     * @return The protocol instance.
     */
    public IProtocol getProtocol()
    {
        // Dereferences _baseDevice with no null check, so it needs an assigned device.
        return _baseDevice.getProtocol();
    } // getProtocol()

    // Method to check and handle errors, incrementing fail count and potentially disconnecting
    public void checkError()
    {
        // Incremented before the comparison: with RETRY_COUNT 3, counts 1 to 3 keep the link and
        // count 4 disconnects. Each further failure calls disconnect again, which only logs until
        // the next connect clears _isDisconnecting.
        _failCount++;
        mLastTime = System.currentTimeMillis();
        if (_failCount > RETRY_COUNT)
        {
            disconnect();
        }
    } // checkError()

    /**
     * Sets _lastError but does not call checkError, so a refusal never counts toward the
     * disconnect threshold. It runs outside the device lock, before the wrappers take it.
     */
    protected void assertAction() throws ReaderException
    {
        if (_baseDevice == null)
        {
            _lastError = ResultCode.InvalidModule;
            UniLog.e(TAG, "ERROR. assertAction() - Failed to invalid module object");
            throw new ReaderException(ResultCode.InvalidModule);
        }
        else if (_actionState != ActionState.Stop)
        {
            _lastError = ResultCode.InOperation;
            UniLog.e(TAG, "ERROR. assertAction() - Failed to in operation");
            throw new ReaderException(_lastError);
        }
    } // assertAction()

    /**
     * Get the parameter asynchronously
     * @param requestCode The request code to identify the parameter request
     * @param paramId The parameter ID to get
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void getParameter(final int requestCode, final DeviceParamID paramId, IParameterEventListener parameterEventListener)
    {
        // Each call starts a new thread and skips assertAction and the device lock, so it can run
        // alongside a synchronous wrapper or an action. Callbacks run on that thread: onReceive or
        // onFail, then onFinish from the finally block. A failure calls onFail but neither records
        // the code nor counts it.
        new Thread(() ->
                   {
                       try
                       {
                           if (_baseDevice != null)
                           {
                               DeviceParam deviceParam = _baseDevice.getParameter(paramId);

                               if (parameterEventListener != null)
                               {
                                   parameterEventListener.onReceive(requestCode, deviceParam);
                               }
                               // A success here resets the shared failure count, even though it
                               // happened off the device lock.
                               resetError();
                           } else
                           {
                               if (parameterEventListener != null)
                               {
                                   parameterEventListener.onFail(requestCode, ResultCode.InvalidModule);
                               }
                           }
                       } catch (ReaderException e)
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFail(requestCode, e.getCode());
                           }
                       } finally
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFinish(requestCode);
                           }
                       }
                   }).start();

    } // getParameter(int, DeviceParamId, IParameterEventListener)

    /**
     * Get the parameter asynchronously
     * @param paramId The parameter ID to get
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void getParameter(final DeviceParamID paramId, IParameterEventListener parameterEventListener)
    {
        // Convenience overload with request code 0, the default the other get overload also uses.
        getParameter(0, paramId, parameterEventListener);
    } // getParameter(DeviceParamId, IParameterEventListener)

    /**
     * Set the parameter asynchronously
     * @param requestCode The request code to identify the parameter request
     * @param deviceParam The device parameter to set
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void setParameter(int requestCode, DeviceParam deviceParam, IParameterEventListener parameterEventListener)
    {
        // Same threading and callback order as getParameter, except that nothing reports success
        // apart from onFinish. With no device, onFail(InvalidModule) is called and execution then
        // continues to resetError and onFinish.
        new Thread(() ->
                   {
                       try
                       {
                           if (_baseDevice != null)
                           {
                               _baseDevice.setParameter(deviceParam);
                           } else
                           {
                               if (parameterEventListener != null)
                               {
                                   parameterEventListener.onFail(requestCode, ResultCode.InvalidModule);
                               }
                           }
                           resetError();
                       } catch (ReaderException e)
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFail(requestCode, e.getCode());
                           }
                       } finally
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFinish(requestCode);
                           }
                       }
                   }).start();
    } // setParameter(int, DeviceParam, IParameterEventListener)

    /**
     * Set the parameter asynchronously
     * @param deviceParam The device parameter to set
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void setParameter(DeviceParam deviceParam, IParameterEventListener parameterEventListener)
    {
        // Convenience overload with request code 1, the default used by both set overloads.
        setParameter(1, deviceParam, parameterEventListener);
    } // setParameter(DeviceParam, IParameterEventListener)

    /**
     * Get the parameters asynchronously
     * @param requestCode The request code to identify the parameter request
     * @param deviceParamIDs The parameter ids to get
     * @param parameterEventListener The event listener to the receive a parameter event arguments on the received, fail and finish
     */
    public void getParameters(int requestCode, DeviceParamID[] deviceParamIDs, IParameterEventListener parameterEventListener)
    {
        new Thread(() ->
                   {
                       try
                       {
                           // The IDs are copied into a list and back into a new array, so the
                           // device receives its own array. A null array throws
                           // NullPointerException inside the thread; only ReaderException is
                           // caught, so onFail is skipped but the finally block still calls
                           // onFinish.
                           List<DeviceParamID> parameterList = new ArrayList<>();

                           for (DeviceParamID deviceParamID : deviceParamIDs)
                           {
                               parameterList.add(deviceParamID);
                           }

                           // With no device the result is empty, so no onReceive fires and the
                           // call still ends with resetError and onFinish.
                           DeviceParam[] deviceParams = _baseDevice != null ? _baseDevice.getParameters(parameterList.toArray(new DeviceParamID[0])) : new DeviceParam[]{};

                           for (DeviceParam deviceParam : deviceParams)
                           {
                               if (parameterEventListener != null)
                               {
                                   parameterEventListener.onReceive(requestCode, deviceParam);
                               }
                           }

                           resetError();

                       } catch (ReaderException e)
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFail(requestCode, e.getCode());
                           }
                       } finally
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFinish(requestCode);
                           }
                       }
                   }).start();
    } // getParameters(int, DeviceParamID[], IParameterEventListener)

    /**
     * Get the parameters asynchronously
     * @param deviceParamIDs The parameter ids to get
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void getParameters(DeviceParamID[] deviceParamIDs, IParameterEventListener parameterEventListener)
    {
        // Convenience overload with request code 0.
        getParameters(0, deviceParamIDs, parameterEventListener);
    } // getParameters(DeviceParamID[] deviceParamIDs, IParameterEventListener)

    /**
     * Set the parameters asynchronously
     * @param requestCode The request code to identify the parameter request
     * @param deviceParams The device parameters to set
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void setParameters(int requestCode, DeviceParam[] deviceParams, IParameterEventListener parameterEventListener)
    {
        new Thread(() ->
                   {
                       try
                       {
                           // The parameters are copied before being handed on. There is no device
                           // null check here: a null _baseDevice throws NullPointerException,
                           // which skips onFail while the finally block still calls onFinish.
                           List<DeviceParam> parameterList = new ArrayList<>(Arrays.asList(deviceParams));

                           _baseDevice.setParameters(parameterList.toArray(new DeviceParam[0]));
                           resetError();
                       } catch (ReaderException e)
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFail(requestCode, e.getCode());
                           }
                       } finally
                       {
                           if (parameterEventListener != null)
                           {
                               parameterEventListener.onFinish(requestCode);
                           }
                       }
                   }).start();
    }  // setParameters(int, DeviceParam[], IParameterEventListener)

    /**
     * Set the parameters asynchronously
     * @param deviceParams The device parameters to set
     * @param parameterEventListener The event listener to the receive the parameter event arguments on the received, fail and finish
     */
    public void setParameters(DeviceParam[] deviceParams, IParameterEventListener parameterEventListener)
    {
        // Convenience overload with request code 1.
        setParameters(1, deviceParams, parameterEventListener);
    } // setParameters(DeviceParam[], IParameterEventListener)

    /**
     * Get the operating mode.
     *
     * @return The current operating mode.
     * @throws ReaderException If an error occurs.
     */
    public OperatingMode getOperatingMode() throws ReaderException
    {
        // The base class always throws InvalidModule; a subclass that supports operating modes has
        // to override this.
        throw new ReaderException(ResultCode.InvalidModule, "getOperatingMode is only supported for RP902 devices");
    } // getOperatingMode()

    /**
     * Set the operating mode.
     *
     * @param operatingMode The operating mode to set.
     * @throws ReaderException If an error occurs.
     */
    public void setOperatingMode(OperatingMode operatingMode) throws ReaderException
    {
        // Always throws in the base class, like the getter, until a subclass overrides it.
        throw new ReaderException(ResultCode.InvalidModule, "setOperatingMode is only supported for RP902 devices");
    } // setOperatingMode(OperatingMode)

    /**
     * Sets the display tags (UI). Does nothing by default.
     *
     * @param displayTags The display tags to set.
     */
    public void setDisplayTags(DisplayTags displayTags)
    {

    }
} //BaseReader
