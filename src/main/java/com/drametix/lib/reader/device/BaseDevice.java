/*
 * Abstract base for a reader device. It holds the protocol, an event listener and a table of
 * supported parameters, and it exposes a generic get/set-parameter interface that dispatches on
 * DeviceParamID to one typed accessor per parameter. Each typed accessor first checks the id
 * against supportedParameters and the firmwareVersion range, and throws
 * ReaderException(NotSupported) when the check fails. Otherwise the base version throws
 * UnsupportedOperationException, so a subclass overrides exactly the accessors its hardware
 * handles. getParameters and setParameters run batches through getParameter and setParameter,
 * pausing after each item. Protocol results reach the listener through procAction and
 * procNotification, and subclasses must assign _protocol, supportedParameters and firmwareVersion
 * before any of this gives useful answers.
 */
package com.drametix.lib.reader.device;

import android.os.Bundle;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.ScannerIndicator;
import com.drametix.lib.engine.types.ControlCharacterFilter;
import com.drametix.lib.engine.types.GS1AI;
import com.drametix.lib.engine.types.HIDInterCharacterDelay;
import com.drametix.lib.engine.types.HIDKeyboardCase;
import com.drametix.lib.engine.types.HIDKeyboardLanguage;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.params.BatteryStatus;
import com.drametix.lib.params.BatteryStatusExtended;
import com.drametix.lib.params.DeviceIndicator;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.params.EventNotification;
import com.drametix.lib.params.FindReplace;
import com.drametix.lib.params.TriggerKeyStatus;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.reader.params.DataRange;
import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.lib.reader.params.FindDevice;
import com.drametix.lib.reader.params.ScreenOffTime;
import com.drametix.lib.reader.protocol.Protocol;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.DataDisplayMode;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.reader.types.TagUnique;
import com.drametix.lib.reader.types.VibratorState;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.types.AccessMode;
import com.drametix.lib.types.ActionType;
import com.drametix.lib.types.BatteryStatusExtendedType;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.DataCollectionMode;
import com.drametix.lib.types.DataFormat;
import com.drametix.lib.types.DataInfo;
import com.drametix.lib.types.DataTerminator;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.InventoryDataFormat;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ReadMode;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.ScannerDataFormat;
import com.drametix.lib.uhf.types.TemperatureProtectionMode;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-arg constructor leaves every field below at its
 * initial value until a subclass assigns it.
 */
public abstract class BaseDevice {
    /**
     * Log tag passed to every UniLog call in this class; it is not final, so a subclass can
     * reassign it and its own log lines then carry its name.
     */
    protected String TAG = "BaseDevice";
    /**
     * Starts as null; start, stop and getTransport dereference it, so calling any of them before a
     * subclass assigns a protocol throws NullPointerException.
     */
    protected Protocol _protocol = null;
    /**
     * Every callback path in this class checks this for null first, so with no listener set,
     * action, notification and firmware-update events are dropped without error.
     */
    protected IDeviceEventListener _deviceEventListener = null;
    /**
     * Compared against each DeviceParam's min and max version in isSupport; it stays 0 until a
     * subclass sets it, so any parameter whose minimum version is above 0 reports unsupported
     * until then.
     */
    protected int firmwareVersion = 0;
    /**
     * Gates firmwareUpdate only; firmware update is not looked up in the parameter table, so this
     * flag alone decides whether the base method reports NotSupported.
     */
    protected boolean _isSupportFirmwareUpdate = false;
    /**
     * Written by abortFirmwareUpdate and read by isAbortFirmwareUpdate; nothing in this class
     * clears it, so once set to true it stays true until a caller passes false.
     */
    private boolean _abortUpdate = false;
    /**
     * Read by assertFirmwareUpdate to refuse a second update with BusyDevice; this class only
     * reads it, so whatever code starts an update is the one that has to set and clear it.
     */
    protected boolean _isFirmwareUpdating = false;
    /**
     * Reported by hasEngine and used as the gate for setEngineReadyEvent instead of a
     * parameter-table lookup.
     */
    protected boolean _hasEngine = false;

    /**
     * Returned by getSupportedParameterIds but not consulted by any check here; all support checks
     * read supportedParameters, so the two arrays must be kept consistent by whoever fills them.
     */
    protected DeviceParamID[] supportedIds = new DeviceParamID[0];
    /**
     * The table behind isSupport and selectParameter; while it is empty every accessor fails with
     * NotSupported. getParameter writes current values into the entries of this same array, so its
     * elements double as the last-read value cache.
     */
    protected DeviceParam[] supportedParameters = new DeviceParam[0];
    /**
     * Key types that getParameters expands triggerKeyStatus into, one result per entry; with the
     * default empty array a triggerKeyStatus request yields no results at all.
     */
    protected KeyType[] supportedKeyTypes = new KeyType[0];

    /**
     * Hands out the field itself rather than a copy, so changing an element through the returned
     * array changes what isSupport and getParameter see.
     */
    public DeviceParam[] getSupportedParameters() {
        return this.supportedParameters;
    }

    public DeviceParamID[] getSupportedParameterIds() {
        return this.supportedIds;
    }

    /**
     * Delegates to the protocol, so the transport is whatever the protocol was built with.
     */
    public BaseTransport getTransport() {
        return this._protocol.getTransport();
    }

    public Protocol getProtocol() {
        return this._protocol;
    }

    /**
     * Reports failure only through the boolean and the error log; it does not throw, so callers
     * must check the return value before using the device.
     */
    public boolean start() {
        UniLog.i(TAG, "INFO. start() - Starting protocol...");
        // The protocol must start first; on failure the method returns before the success log is
        // written.
        if (!_protocol.start()) {
            UniLog.e(TAG, "ERROR. start() - Failed to start protocol");
            return false;
        }

        UniLog.i(TAG, "INFO, start()");
        return true;
    }

    /**
     * Stops the protocol unconditionally and has no return value, so any stop failure is visible
     * only through what the protocol itself does.
     */
    public void stop() {
        _protocol.stop();
        UniLog.i(TAG, "INFO, stop()");
    }

    /**
     * getParameter stores this string for the firmwareVersion id; it is separate from the int
     * firmwareVersion field that isSupport compares against.
     */
    abstract public String getFirmwareVersion() throws ReaderException;

    abstract public int getModuleInfo(DeviceOptionType type) throws ReaderException;

    abstract public void initDevice() throws ReaderException;

    /**
     * Does nothing in the base, so protocol events passed here are dropped unless a subclass
     * overrides it.
     */
    public void pumpEvent(ProtocolEventArgs events) {

    }

    //#region engine support
    public boolean hasEngine() {
        return this._hasEngine;
    }
    //#endregion

    protected void procAction(ActionChangedEventArgs args) {
        // Starts from the code carried on the event; it is replaced only when Params is an Integer
        // or a Bundle, and any other Params type leaves both this code and an empty message.
        ResultCode code = args.Code;

        try {
            int errCode = 0;
            String errMsg = "";
            Object p = args.Params;
            // An Integer payload is a raw error code, so Params = 5 becomes ResultCode.valueOf(5)
            // and the message stays empty.
            if (p instanceof Integer) {
                errCode = (int) p;
                code = ResultCode.valueOf(errCode);
            } else if (p instanceof Bundle) {
                Bundle data = (Bundle) p;
                errCode = data.getInt("errorCode");
                code = ResultCode.valueOf(errCode);
                errMsg = data.getString("errorMsg");
            }

            // When no listener is set nothing is forwarded, but the method still falls through to
            // the info log below.
            if (this._deviceEventListener != null) {
                this._deviceEventListener.onActionChanged(code, args.ActionType, errMsg);
            }
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. procAction - Failed to process action response - %s", args.toString());
            return;
        }

        UniLog.i(TAG, "INFO. procAction([%s])", args.toString());
    }

    /**
     * Forwards the state and payload unchanged; the log call runs only inside the null check, so
     * with no listener nothing is logged and state is never dereferenced.
     */
    protected void procNotification(NotificationState state, Object params) {
        if (this._deviceEventListener != null) {
            this._deviceEventListener.onNotificationState(state, params);
            UniLog.i(TAG, "INFO. procNotification([%s], [%s])", state.toString(), params);
        }
    }

    /**
     * Scans supportedParameters for the first entry with this id, and that entry alone decides the
     * outcome, so a duplicate later in the array is never seen. Both version bounds are inclusive.
     */
    private boolean isSupport(DeviceParamID key) {
        for (DeviceParam p : supportedParameters) {
            if (p.getId() == key) {
                // With min 100 and max 200, a firmwareVersion of 100 or 200 passes, while 99 or
                // 201 fails and writes the error log naming both bounds.
                if (p.getMinVersion()<=this.firmwareVersion && p.getMaxVersion()>=this.firmwareVersion)
                    return true;
                else {
                    UniLog.e(TAG, "ERROR. The parameter [" + key + "] is not supported in current firmware version: " + firmwareVersion + ". Min: " + p.getMinVersion() + ", Max: " + p.getMaxVersion());
                    return false;
                }
            }
        }
        // An id missing from the table returns false without logging here; assertParameter and the
        // typed accessors turn that false into NotSupported.
        return false;
    }

    /**
     * Package-private helper that turns a failed isSupport into ReaderException(NotSupported). An
     * out-of-range id produces two error logs, one from isSupport and one here, while an absent id
     * produces only this one.
     */
    void assertParameter(DeviceParamID id) throws ReaderException {
        if (!this.isSupport(id)) {
            UniLog.e(TAG, "ERROR. The parameter [" + id + "] is not supported.");
            throw new ReaderException(ResultCode.NotSupported);
        }
    }

    /**
     * Forwards progress unchanged and always passes null as the third argument; with no listener
     * the update is not reported anywhere.
     */
    protected void triggerFirmwareUpdateEvent(FirmwareUpdateState state, int progress) {
        if (this._deviceEventListener != null) {
            this._deviceEventListener.onFirmwareUpdate(state, progress, null);
        }
    }

    /**
     * Takes a boolean rather than acting as a one-shot request, so a caller that aborted must pass
     * false again before the next update can proceed.
     */
    public void abortFirmwareUpdate(boolean value) {
        _abortUpdate = value;
    }

    protected boolean isAbortFirmwareUpdate() {
        return _abortUpdate;
    }

    /**
     * Call this before starting an update; it throws BusyDevice while _isFirmwareUpdating is true
     * and otherwise returns without side effects.
     */
    protected void assertFirmwareUpdate() throws ReaderException {
        if (_isFirmwareUpdating) {
            UniLog.e(TAG, "ERROR. Firmware update is already in progress.");
            throw new ReaderException(ResultCode.BusyDevice);
        }
    }

    /**
     * Each typed accessor follows the same order: an id that is absent or outside the firmware
     * range throws ReaderException(NotSupported) first. A supported id that the subclass has not
     * overridden throws the unchecked UnsupportedOperationException, which is not a
     * ReaderException and so passes through the catch in getParameters.
     */
    public BatteryStatus getBatteryStatus() throws ReaderException {
        if (!this.isSupport(DeviceParamID.batteryStatus)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBatteryStatus() method.");
    }

    public DataTerminator getDataTerminator() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataTerminator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataTerminator() method.");
    }

    public void setDataTerminator(DataTerminator value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataTerminator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataTerminator() method.");
    }

    /**
     * The value is a plain int; setParameter feeds this setter by unboxing param.getValue(), so
     * the stored value must be an Integer.
     */
    public int getAutoOffTime() throws ReaderException {
        if (!this.isSupport(DeviceParamID.autoOffTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getAutoOffTime() method.");
    }

    public void setAutoOffTime(int value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.autoOffTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setAutoOffTime() method.");
    }

    /**
     * The beeper getter and setter are keyed by the beeperVolume id, the same id getParameter and
     * setParameter dispatch on for this state.
     */
    public BeeperState getBeeper() throws ReaderException {
        if (!this.isSupport(DeviceParamID.beeperVolume)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBeeperVolume() method.");
    }

    public void setBeeper(BeeperState value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.beeperVolume)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setBeeperVolume() method.");
    }

    public VibratorState getVibrator() throws ReaderException {
        if (!this.isSupport(DeviceParamID.vibrator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getVibrator() method.");
    }

    public void setVibrator(VibratorState value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.vibrator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setVibrator() method.");
    }

    /**
     * An action rather than a setting; setParameter calls it for the factoryReset id and ignores
     * whatever value the parameter carries.
     */
    public void factoryReset() throws ReaderException {
        if (!this.isSupport(DeviceParamID.factoryReset)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement factoryReset() method.");
    }

    public double getTemperature() throws ReaderException {
        if (!this.isSupport(DeviceParamID.temperature)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getTemperature() method.");
    }

    /**
     * Keyed by the systemTime id; setParameter passes param.getValue() cast to Date, so a value of
     * any other type fails with ClassCastException before this runs.
     */
    public Date getSystemTime() throws ReaderException {
        if (!this.isSupport(DeviceParamID.systemTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getSystemTime() method.");
    }

    public void setSystemTime(Date value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.systemTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setSystemTime() method.");
    }

    public ReadMode getReadMode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.readMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getReadMode() method.");
    }

    public void setReadMode(ReadMode value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.readMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setReadMode() method.");
    }

    /**
     * There is no matching getter; getParameter throws NotSupported for the findDevice id, so this
     * setter is the only way to use it.
     */
    public void setFindDevice(FindDevice value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.findDevice)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setFindDevice() method.");
    }

    public DataFormat getDataFormat() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataFormat() method.");
    }

    public void setDataFormat(DataFormat value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataFormat() method.");
    }

    public DataInfo getDataInfo() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataInfo)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataInfo() method.");
    }

    public void setDataInfo(DataInfo value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataInfo)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataInfo() method.");
    }

    public DataRange getDataRange() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataRange)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataRange() method.");
    }

    public void setDataRange(DataRange value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataRange)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataRange() method.");
    }

    /**
     * Keyed by the displayMessage id, not by a display-output id, and write-only: getParameter
     * rejects displayMessage with NotSupported.
     */
    public void setDisplayOutput(DisplayOutput value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.displayMessage)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDisplayOutput() method.");
    }

    public ScreenOffTime getScreenOffTime() throws ReaderException {
        if (!this.isSupport(DeviceParamID.screenOffTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getScreenOffTime() method.");
    }

    public void setScreenOffTime(ScreenOffTime value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.screenOffTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setScreenOffTime() method.");
    }

    /**
     * Read-only list; setParameter lists autoOffTimeList among the ids it refuses with
     * NotSupported.
     */
    public int[] getAutoOffTimeList() throws ReaderException {
        if (!this.isSupport(DeviceParamID.autoOffTimeList)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getAutoOffTimeList() method.");
    }

    public String getRfidModuleFirmware() throws ReaderException {
        if (!this.isSupport(DeviceParamID.rfidModuleFirmware)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getRfidModuleFirmware() method.");
    }

    public ModuleUHFType getRfidModuleModel() throws ReaderException {
        if (!this.isSupport(DeviceParamID.rfidModuleModel)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getRfidModuleModel() method.");
    }

    public SKUType getRfidModuleSkuType() throws ReaderException {
        if (!this.isSupport(DeviceParamID.rfidModuleSkuType)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getRfidModuleSkuType() method.");
    }

    public EngineModel getEngineModel() throws ReaderException {
        if (!this.isSupport(DeviceParamID.engineModel)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getEngineModel() method.");
    }

    public String getEngineVersion() throws ReaderException {
        if (!this.isSupport(DeviceParamID.engineVersion)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getEngineVersion() method.");
    }

    public String getBluetoothAddress() throws ReaderException {
        if (!this.isSupport(DeviceParamID.bluetoothAddress)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBluetoothAddress() method.");
    }

    public String getBluetoothName() throws ReaderException {
        if (!this.isSupport(DeviceParamID.bluetoothName)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBluetoothName() method.");
    }

    public FindReplace getFindReplace() throws ReaderException {
        if (!this.isSupport(DeviceParamID.findReplace)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getFindReplace() method.");
    }

    public void setFindReplace(FindReplace value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.findReplace)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setFindReplace() method.");
    }

    /**
     * The base check ignores keyType: every key type shares the single triggerKeyStatus id, and
     * getParameters calls this once for each entry in supportedKeyTypes.
     */
    public KeyFunction getKeyFunction(KeyType keyType) throws ReaderException {
        if (!this.isSupport(DeviceParamID.triggerKeyStatus)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getKeyFunction() method.");
    }

    /**
     * The setter takes a TriggerKeyStatus that pairs a key with its function, so one call sets one
     * key; setParameter routes the triggerKeyStatus id here.
     */
    public void setKeyFunction(TriggerKeyStatus value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.triggerKeyStatus)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setKeyFunction() method.");
    }

    public boolean getSettingByLabel() throws ReaderException {
        if (!this.isSupport(DeviceParamID.settingByLabel)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getSettingByLabel() method.");
    }

    public void setSettingByLabel(boolean value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.settingByLabel)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setSettingByLabel() method.");
    }

    public DataCollectionMode getDataCollectionMode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataCollectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataCollectionMode() method.");
    }

    public void setDataCollectionMode(DataCollectionMode value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataCollectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataCollectionMode() method.");
    }

    public GS1AI getGs1Ai() throws ReaderException {
        if (!this.isSupport(DeviceParamID.gs1AI)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getGs1Ai() method.");
    }

    public void setGs1Ai(GS1AI value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.gs1AI)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setGs1Ai() method.");
    }

    public HIDInterCharacterDelay getHidInterCharacterDelay() throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidInterCharacterDelay)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getHidInterCharacterDelay() method.");
    }

    public void setHidInterCharacterDelay(HIDInterCharacterDelay value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidInterCharacterDelay)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setHidInterCharacterDelay() method.");
    }

    public HIDKeyboardLanguage getHidKeyboardLanguage() throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidKeyboardLanguage)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getHidKeyboardLanguage() method.");
    }

    public void setHidKeyboardLanguage(HIDKeyboardLanguage value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidKeyboardLanguage)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setHidKeyboardLanguage() method.");
    }

    public HIDKeyboardCase getHidKeyboardCase() throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidKeyboardCase)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getHidKeyboardCase() method.");
    }

    public void setHidKeyboardCase(HIDKeyboardCase value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.hidKeyboardCase)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setHidKeyboardCase() method.");
    }

    public ControlCharacterFilter getControlCharacterFilter() throws ReaderException {
        if (!this.isSupport(DeviceParamID.controlCharacterFilter)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getControlCharacterFilter() method.");
    }

    public void setControlCharacterFilter(ControlCharacterFilter value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.controlCharacterFilter)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setControlCharacterFilter() method.");
    }

    public boolean getLedControl() throws ReaderException {
        if (!this.isSupport(DeviceParamID.ledControl)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getLedControl() method.");
    }

    public void setLedControl(boolean value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.ledControl)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setLedControl() method.");
    }

    public ScannerIndicator getScannerIndicator() throws ReaderException {
        if (!this.isSupport(DeviceParamID.scannerIndicator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getScannerIndicator() method.");
    }

    public void setScannerIndicator(ScannerIndicator value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.scannerIndicator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setScannerIndicator() method.");
    }

    /**
     * Exposed only as an action; setParameter reaches it through the unpairBluetooth id, and
     * getParameter rejects that id.
     */
    public void unpairBluetooth() throws ReaderException {
        if (!this.isSupport(DeviceParamID.unpairBluetooth)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement unpairBluetooth() method.");
    }

    public void setDeviceIndicator(DeviceIndicator value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.deviceIndicator)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDeviceIndicator() method.");
    }

    /**
     * Start and stop use separate ids, so a device table can list one without the other and each
     * is checked on its own.
     */
    public void startDecode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.startDecode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement startDecode() method.");
    }

    public void stopDecode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.stopDecode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement stopDecode() method.");
    }

    public void reboot() throws ReaderException {
        if (!this.isSupport(DeviceParamID.reboot)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement reboot() method.");
    }

    public void stagingReset() throws ReaderException {
        if (!this.isSupport(DeviceParamID.stagingReset)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement stagingReset() method.");
    }

    public SKUType getSkuType() throws ReaderException {
        if (!this.isSupport(DeviceParamID.skuType)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getSkuType() method.");
    }

    public String getSerialNumber() throws ReaderException {
        if (!this.isSupport(DeviceParamID.serialNumber)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getSerialNumber() method.");
    }

    public DeviceType getDeviceType() throws ReaderException {
        if (!this.isSupport(DeviceParamID.deviceType)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDeviceType() method.");
    }

    public ConnectionMode getConnectionMode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.connectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getConnectionMode() method.");
    }

    public void setConnectionMode(ConnectionMode value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.connectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setConnectionMode() method.");
    }

    /**
     * The ambient and PA readings are read-only doubles; setParameter refuses both ids, and only
     * the matching protection thresholds below have setters.
     */
    public double getAmbientTemperature() throws ReaderException {
        if (!this.isSupport(DeviceParamID.ambientTemperature)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getAmbientTemperature() method.");
    }

    public double getPaTemperature() throws ReaderException {
        if (!this.isSupport(DeviceParamID.paTemperature)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getPaTemperature() method.");
    }

    public int getAmbientTemperatureProtection() throws ReaderException {
        if (!this.isSupport(DeviceParamID.ambientTemperatureProtection)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getAmbientTemperatureProtection() method.");
    }

    /**
     * The protection threshold is an int; setParameter unboxes param.getValue(), so a null value
     * raises NullPointerException and a non-Integer raises ClassCastException.
     */
    public void setAmbientTemperatureProtection(int value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.ambientTemperatureProtection)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setAmbientTemperatureProtection() method.");
    }

    public int getPaTemperatureProtection() throws ReaderException {
        if (!this.isSupport(DeviceParamID.paTemperatureProtection)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getPaTemperatureProtection() method.");
    }

    public void setPaTemperatureProtection(int value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.paTemperatureProtection)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setPaTemperatureProtection() method.");
    }

    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.temperatureProtectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getTemperatureProtectionMode() method.");
    }

    public void setTemperatureProtectionMode(TemperatureProtectionMode value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.temperatureProtectionMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setTemperatureProtectionMode() method.");
    }

    /**
     * Write-only; getParameter lists eventNotification among the ids it refuses.
     */
    public void setEventNotification(EventNotification value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.eventNotification)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setEventNotification() method.");
    }

    /**
     * An action with no value; setParameter calls it for retrieveBatchedData and ignores the
     * parameter's value.
     */
    public void retrieveBatchedData() throws ReaderException {
        if (!this.isSupport(DeviceParamID.retrieveBatchedData)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement retrieveBatchedData() method.");
    }

    /**
     * Gated by _isSupportFirmwareUpdate rather than the parameter table, and no DeviceParamID case
     * routes here, so it is reachable only by a direct call.
     */
    public void firmwareUpdate(String ver, byte[] data) throws ReaderException {
        if (!_isSupportFirmwareUpdate) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement firmwareUpdate() method.");
    }

    /**
     * The type array selects which extended battery fields to ask for; getParameter passes every
     * BatteryStatusExtendedType value, so a generic read requests all of them.
     */
    public BatteryStatusExtended getBatteryStatusExtended(BatteryStatusExtendedType[] type) throws ReaderException {
        if (!this.isSupport(DeviceParamID.batteryStatusExtended)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBatteryStatusExtended() method.");
    }

    /**
     * Uses the inventoryDataWithCustomizedFormat id; the whole format array is read and written as
     * one parameter value.
     */
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        if (!this.isSupport(DeviceParamID.inventoryDataWithCustomizedFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getInventoryDataFormat() method.");
    }

    public void setInventoryDataFormat(InventoryDataFormat[] value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.inventoryDataWithCustomizedFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setInventoryDataFormat() method.");
    }

    public ScannerDataFormat[] getScannerDataFormat() throws ReaderException {
        if (!this.isSupport(DeviceParamID.scannerDataWithCustomizedFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getScannerDataFormat() method.");
    }

    public void setScannerDataFormat(ScannerDataFormat[] value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.scannerDataWithCustomizedFormat)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setScannerDataFormat() method.");
    }

    /**
     * Gated by _hasEngine instead of the parameter table, so hasEngine tells a caller in advance
     * whether this can pass the check.
     */
    public void setEngineReadyEvent() throws ReaderException {
        if (!this._hasEngine) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setEngineReadyEvent() method.");
    }

    public boolean getBluetoothSecuritySimplePairing() throws ReaderException {
        if (!this.isSupport(DeviceParamID.bluetoothSecuritySimplePairing)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getBluetoothSecuritySimplePairing() method.");
    }

    public void setBluetoothSecuritySimplePairing(boolean value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.bluetoothSecuritySimplePairing)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setBluetoothSecuritySimplePairing() method.");
    }

    public DataDisplayMode getDataDisplayMode() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataDisplayMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataDisplayMode() method.");
    }

    public void setDataDisplayMode(DataDisplayMode value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataDisplayMode)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataDisplayMode() method.");
    }

    /**
     * The display time is an int unboxed by setParameter, so it follows the same Integer rule as
     * the other int setters.
     */
    public int getDataDisplayTime() throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataDisplayTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getDataDisplayTime() method.");
    }

    public void setDataDisplayTime(int value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.dataDisplayTime)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setDataDisplayTime() method.");
    }

    public void shutDown() throws ReaderException {
        if (!this.isSupport(DeviceParamID.shutDown)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement shutDown() method.");
    }

    public TagUnique getTagUnique() throws ReaderException {
        if (!this.isSupport(DeviceParamID.tagUnique)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getTagUnique() method.");
    }

    public void setTagUnique(TagUnique value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.tagUnique)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setTagUnique() method.");
    }

    /**
     * Raw bytes; setParameter passes param.getValue() cast to byte[], so a different array type
     * fails with ClassCastException.
     */
    public byte[] getUserData() throws ReaderException {
        if (!this.isSupport(DeviceParamID.userData)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement getUserData() method.");
    }

    public void setUserData(byte[] value) throws ReaderException {
        if (!this.isSupport(DeviceParamID.userData)) throw new ReaderException(ResultCode.NotSupported);
        throw new UnsupportedOperationException("Need to implement setUserData() method.");
    }

    /**
     * Finds the table entry without the firmware range check, returning the first match itself
     * rather than a copy; callers that need the range enforced call assertParameter first, as
     * getParameter does.
     */
    protected DeviceParam selectParameter(DeviceParamID id) throws ReaderException {
        for (DeviceParam p : supportedParameters) {
            if (p.getId() == id) return p;
        }
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Steps run in a fixed order: support and version check, table lookup, readability check, the
     * triggerKeyStatus refusal, then dispatch to the typed getter. The returned object is the
     * shared table entry with its current value overwritten, so a later read of the same id
     * replaces the value seen through an earlier result.
     */
    public DeviceParam getParameter(DeviceParamID id) throws ReaderException {
        this.assertParameter(id);

        DeviceParam param = this.selectParameter(id);
        // Only readOnly and readWrite ids are readable; an executable-only id such as an action
        // fails here with InvalidParameter before reaching the NotSupported group at the end of
        // the switch.
        if (id.getAccessMode() != AccessMode.readOnly && id.getAccessMode() != AccessMode.readWrite) {
            UniLog.e(TAG, id + " is not readable!");
            throw new ReaderException(ResultCode.InvalidParameter);
        }

        // A single DeviceParam cannot hold one value for each key type, so this id is refused here
        // with InvalidCommand, and getParameters expands it into one result per key type instead.
        if (id == DeviceParamID.triggerKeyStatus) {
            UniLog.e(TAG, "Please call getParameters instead.");
            throw new ReaderException(ResultCode.InvalidCommand, "Please call getParameters for triggerKeyStatus instead.");
        }

        // Each case stores the typed getter's result as the current value, so any exception from
        // the getter leaves the entry's previous value in place. An id with no case here leaves
        // the entry untouched and returns it with whatever value it already held.
        switch (id) {
            case firmwareVersion:
                param.setCurrentValue(this.getFirmwareVersion());
                break;
            case deviceType:
                param.setCurrentValue(this.getDeviceType());
                break;
            case serialNumber:
                param.setCurrentValue(this.getSerialNumber());
                break;
            case bluetoothAddress:
                param.setCurrentValue(this.getBluetoothAddress());
                break;
            case bluetoothName:
                param.setCurrentValue(this.getBluetoothName());
                break;
            case batteryStatus:
                param.setCurrentValue(this.getBatteryStatus());
                break;
            case temperature:
                param.setCurrentValue(this.getTemperature());
                break;
            case vibrator:
                param.setCurrentValue(this.getVibrator());
                break;
            case beeperVolume:
                param.setCurrentValue(this.getBeeper());
                break;
            case systemTime:
                param.setCurrentValue(this.getSystemTime());
                break;
            case autoOffTime:
                param.setCurrentValue(this.getAutoOffTime());
                break;
            case readMode:
                param.setCurrentValue(this.getReadMode());
                break;
            case dataFormat:
                param.setCurrentValue(this.getDataFormat());
                break;
            case dataInfo:
                param.setCurrentValue(this.getDataInfo());
                break;
            case dataRange:
                param.setCurrentValue(this.getDataRange());
                break;
            case dataTerminator:
                param.setCurrentValue(this.getDataTerminator());
                break;
            case hidInterCharacterDelay:
                param.setCurrentValue(this.getHidInterCharacterDelay());
                break;
            case screenOffTime:
                param.setCurrentValue(this.getScreenOffTime());
                break;
            case autoOffTimeList:
                param.setCurrentValue(this.getAutoOffTimeList());
                break;
            case rfidModuleFirmware:
                param.setCurrentValue(this.getRfidModuleFirmware());
                break;
            case rfidModuleModel:
                param.setCurrentValue(this.getRfidModuleModel());
                break;
            case rfidModuleSkuType:
                param.setCurrentValue(this.getRfidModuleSkuType());
                break;
            case engineModel:
                param.setCurrentValue(this.getEngineModel());
                break;
            case engineVersion:
                param.setCurrentValue(this.getEngineVersion());
                break;
            case findReplace:
                param.setCurrentValue(this.getFindReplace());
                break;
            case settingByLabel:
                param.setCurrentValue(this.getSettingByLabel());
                break;
            case dataCollectionMode:
                param.setCurrentValue(this.getDataCollectionMode());
                break;
            case gs1AI:
                param.setCurrentValue(this.getGs1Ai());
                break;
            case hidKeyboardLanguage:
                param.setCurrentValue(this.getHidKeyboardLanguage());
                break;
            case hidKeyboardCase:
                param.setCurrentValue(this.getHidKeyboardCase());
                break;
            case controlCharacterFilter:
                param.setCurrentValue(this.getControlCharacterFilter());
                break;
            case ledControl:
                param.setCurrentValue(this.getLedControl());
                break;
            case scannerIndicator:
                param.setCurrentValue(this.getScannerIndicator());
                break;
            case skuType:
                param.setCurrentValue(this.getSkuType());
                break;
            case connectionMode:
                param.setCurrentValue(this.getConnectionMode());
                break;
            case ambientTemperature:
                param.setCurrentValue(this.getAmbientTemperature());
                break;
            case paTemperature:
                param.setCurrentValue(this.getPaTemperature());
                break;
            case ambientTemperatureProtection:
                param.setCurrentValue(this.getAmbientTemperatureProtection());
                break;
            case paTemperatureProtection:
                param.setCurrentValue(this.getPaTemperatureProtection());
                break;
            case temperatureProtectionMode:
                param.setCurrentValue(this.getTemperatureProtectionMode());
                break;
            case batteryStatusExtended:
                // Requests every extended battery type at once, since a generic read has no way to
                // pass a subset.
                param.setCurrentValue(this.getBatteryStatusExtended(BatteryStatusExtendedType.values()));
                break;
            case inventoryDataWithCustomizedFormat:
                param.setCurrentValue(this.getInventoryDataFormat());
                break;
            case scannerDataWithCustomizedFormat:
                param.setCurrentValue(this.getScannerDataFormat());
                break;
            case bluetoothSecuritySimplePairing:
                param.setCurrentValue(this.getBluetoothSecuritySimplePairing());
                break;
            case dataDisplayMode:
                param.setCurrentValue(this.getDataDisplayMode());
                break;
            case dataDisplayTime:
                param.setCurrentValue(this.getDataDisplayTime());
                break;
            case tagUnique:
                param.setCurrentValue(this.getTagUnique());
                break;
            case userData:
                param.setCurrentValue(this.getUserData());
                break;
            // Action and write-only ids have nothing to read; even when their access mode passes
            // the readability check, they end here with NotSupported.
            case findDevice:
            case displayMessage:
            case factoryReset:
            case shutDown:
            case unpairBluetooth:
            case deviceIndicator:
            case startDecode:
            case stopDecode:
            case reboot:
            case stagingReset:
            case eventNotification:
            case retrieveBatchedData:
                throw new ReaderException(ResultCode.NotSupported);
        }
        return param;
    }

    /**
     * Steps run in a fixed order: support and version check, then the writable-or-executable
     * check, then dispatch by id. Each case casts param.getValue() to the type its setter expects,
     * so a mismatched type throws ClassCastException and a null value for an int or boolean cast
     * throws NullPointerException on unboxing, both unchecked.
     */
    public void setParameter(DeviceParam param) throws ReaderException {
        DeviceParamID id = param.getId();
        this.assertParameter(id);

        // readOnly ids are refused here with InvalidParameter; only executable and readWrite ids
        // continue to the switch.
        if (id.getAccessMode() != AccessMode.executable && id.getAccessMode() != AccessMode.readWrite) {
            UniLog.e(TAG, id + " is not executable or writable!");
            throw new ReaderException(ResultCode.InvalidParameter);
        }

        // Read-only values cannot be written; these cases throw NotSupported and are reached only
        // when the id's access mode has already passed the check above.
        switch (id) {
            case firmwareVersion:
            case deviceType:
            case serialNumber:
            case bluetoothAddress:
            case bluetoothName:
            case batteryStatus:
            case temperature:
            case autoOffTimeList:
            case rfidModuleFirmware:
            case rfidModuleModel:
            case rfidModuleSkuType:
            case engineModel:
            case engineVersion:
            case skuType:
            case ambientTemperature:
            case paTemperature:
            case batteryStatusExtended:
                throw new ReaderException(ResultCode.NotSupported);

            case vibrator:
                this.setVibrator((VibratorState) param.getValue());
                break;
            case beeperVolume:
                this.setBeeper((BeeperState) param.getValue());
                break;
            case systemTime:
                this.setSystemTime((Date) param.getValue());
                break;
            case autoOffTime:
                // Casting Object to int requires a boxed Integer; a Long or a null value fails
                // here instead of inside the setter.
                this.setAutoOffTime((int) param.getValue());
                break;
            case readMode:
                this.setReadMode((ReadMode) param.getValue());
                break;
            case dataFormat:
                this.setDataFormat((DataFormat) param.getValue());
                break;
            case dataInfo:
                this.setDataInfo((DataInfo) param.getValue());
                break;
            case dataRange:
                this.setDataRange((DataRange) param.getValue());
                break;
            case dataTerminator:
                this.setDataTerminator((DataTerminator) param.getValue());
                break;
            case hidInterCharacterDelay:
                this.setHidInterCharacterDelay((HIDInterCharacterDelay) param.getValue());
                break;
            case screenOffTime:
                this.setScreenOffTime((ScreenOffTime) param.getValue());
                break;
            case findReplace:
                this.setFindReplace((FindReplace) param.getValue());
                break;
            case settingByLabel:
                this.setSettingByLabel((boolean) param.getValue());
                break;
            case dataCollectionMode:
                this.setDataCollectionMode((DataCollectionMode) param.getValue());
                break;
            case gs1AI:
                this.setGs1Ai((GS1AI) param.getValue());
                break;
            case hidKeyboardLanguage:
                this.setHidKeyboardLanguage((HIDKeyboardLanguage) param.getValue());
                break;
            case hidKeyboardCase:
                this.setHidKeyboardCase((HIDKeyboardCase) param.getValue());
                break;
            case controlCharacterFilter:
                this.setControlCharacterFilter((ControlCharacterFilter) param.getValue());
                break;
            case ledControl:
                this.setLedControl((boolean) param.getValue());
                break;
            case scannerIndicator:
                this.setScannerIndicator((ScannerIndicator) param.getValue());
                break;
            case connectionMode:
                this.setConnectionMode((ConnectionMode) param.getValue());
                break;
            case ambientTemperatureProtection:
                this.setAmbientTemperatureProtection((int) param.getValue());
                break;
            case paTemperatureProtection:
                this.setPaTemperatureProtection((int) param.getValue());
                break;
            case temperatureProtectionMode:
                this.setTemperatureProtectionMode((TemperatureProtectionMode) param.getValue());
                break;
            case inventoryDataWithCustomizedFormat:
                this.setInventoryDataFormat((InventoryDataFormat[]) param.getValue());
                break;
            case scannerDataWithCustomizedFormat:
                this.setScannerDataFormat((ScannerDataFormat[]) param.getValue());
                break;
            case bluetoothSecuritySimplePairing:
                this.setBluetoothSecuritySimplePairing((boolean) param.getValue());
                break;
            case dataDisplayMode:
                this.setDataDisplayMode((DataDisplayMode) param.getValue());
                break;
            case dataDisplayTime:
                this.setDataDisplayTime((int) param.getValue());
                break;
            case tagUnique:
                this.setTagUnique((TagUnique) param.getValue());
                break;
            case userData:
                this.setUserData((byte[]) param.getValue());
                break;
            case findDevice:
                this.setFindDevice((FindDevice) param.getValue());
                break;
            case displayMessage:
                this.setDisplayOutput((DisplayOutput) param.getValue());
                break;
            // Actions from here on take no argument, so the parameter's value is ignored for
            // factoryReset, shutDown, unpairBluetooth, startDecode, stopDecode, reboot,
            // stagingReset and retrieveBatchedData.
            case factoryReset:
                this.factoryReset();
                break;
            case shutDown:
                this.shutDown();
                break;
            case unpairBluetooth:
                this.unpairBluetooth();
                break;
            case deviceIndicator:
                this.setDeviceIndicator((DeviceIndicator) param.getValue());
                break;
            case startDecode:
                this.startDecode();
                break;
            case stopDecode:
                this.stopDecode();
                break;
            case reboot:
                this.reboot();
                break;
            case stagingReset:
                this.stagingReset();
                break;
            case eventNotification:
                this.setEventNotification((EventNotification) param.getValue());
                break;
            case retrieveBatchedData:
                this.retrieveBatchedData();
                break;
            // Unlike getParameter, writing is allowed for this id because each TriggerKeyStatus
            // value names its own key.
            case triggerKeyStatus:
                this.setKeyFunction((TriggerKeyStatus) param.getValue());
        }
    }

    /**
     * Results keep the order of ids, with triggerKeyStatus expanded in place. For example, ids
     * [batteryStatus, triggerKeyStatus] with two supported key types give three results: the
     * shared batteryStatus table entry followed by two new entries. An empty ids array returns an
     * empty array without sleeping.
     */
    public DeviceParam[] getParameters(DeviceParamID[] ids) throws ReaderException {
        List<DeviceParam> retval = new ArrayList();

        for (DeviceParamID id : ids) {
            try {
                if (id == DeviceParamID.triggerKeyStatus) {
                    // Trigger key status is reported once per supported key type
                    for (KeyType key : this.supportedKeyTypes) {
                        // A fresh DeviceParam per key keeps each key's value separate, unlike the
                        // shared table entries. This path skips assertParameter, so support is
                        // enforced only by the check inside getKeyFunction.
                        DeviceParam r = new DeviceParam(id);
                        r.setCurrentValue(new TriggerKeyStatus(key, this.getKeyFunction(key)));
                        retval.add(r);
                    }
                } else {
                    retval.add(this.getParameter(id));
                }
            } catch (ReaderException e) {
                UniLog.e(TAG, "Failed to get parameter: " + id, e);
                throw e;
            }

            // Pacing through SysUtil.sleep(100) after each successful id, including the last, so a
            // batch of n ids waits n times.
            SysUtil.sleep(100);
        }
        return retval.toArray(new DeviceParam[0]);
    }

    /**
     * Parameters are applied in array order; the first exception stops the loop and propagates,
     * leaving the remaining parameters unapplied, and earlier calls are not undone here.
     */
    public void setParameters(DeviceParam[] parameters) throws ReaderException {
        for (DeviceParam param : parameters) {
            this.setParameter(param);
            // The same pause follows every successful set, including the last one.
            SysUtil.sleep(100);
        }
    }

}
