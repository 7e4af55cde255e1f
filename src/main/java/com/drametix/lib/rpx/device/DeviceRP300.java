/*
 * Implements the device layer for one reader model by mapping each BaseDevice getter and setter
 * onto one of two channels. One channel is command packets built as UniRfidPacket and sent through
 * UniRfidProtocol with a fixed timeout. The other is direct RfidUtils calls keyed by a native
 * handle, which arrives only through protocol events and is shared by every such call. Packet
 * replies are checked with Response.verify, reparsed, length-checked and decoded into library
 * enums or values. Incoming protocol events are routed to the device event listener, to
 * notifications or to the handle, and initDevice probes for a scan engine and enables device
 * events.
 */
package com.drametix.lib.rpx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.ScannerIndicator;
import com.drametix.lib.engine.types.ConnectionIndicator;
import com.drametix.lib.engine.types.ControlCharacterFilter;
import com.drametix.lib.engine.types.ErrorIndicator;
import com.drametix.lib.engine.types.GS1AI;
import com.drametix.lib.engine.types.GoodReadIndicator;
import com.drametix.lib.engine.types.HIDInterCharacterDelay;
import com.drametix.lib.engine.types.HIDKeyboardCase;
import com.drametix.lib.engine.types.HIDKeyboardLanguage;
import com.drametix.lib.engine.types.PowerOffIndicator;
import com.drametix.lib.engine.types.PowerOnIndicator;
import com.drametix.lib.engine.types.SettingIndicator;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.params.BatteryStatus;
import com.drametix.lib.params.BatteryStatusExtended;
import com.drametix.lib.params.DeviceIndicator;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.params.EventNotification;
import com.drametix.lib.params.FindReplace;
import com.drametix.lib.params.TriggerKeyStatus;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.Response;
import com.drametix.lib.protocol.UniRfidProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.protocol.unirfidcmd.UniRfidPacket;
import com.drametix.lib.protocol.unirfidcmd.types.UniRfidCmdId;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.BatteryStatusExtendedType;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.DataCollectionMode;
import com.drametix.lib.types.DataTerminator;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.InventoryDataFormat;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.ScannerDataFormat;
import com.drametix.lib.types.UTETypes;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.TemperatureProtectionMode;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each instance owns its UniRfidProtocol and is also that protocol's event listener, so replies
 * and unsolicited events from the transport come back into onProtocolEvent and pumpEvent on this
 * object.
 */
public class DeviceRP300 extends BaseDevice implements IProtocolEventListener {
    /**
     * Timeout passed to every _protocol.send in this class; no packet command here uses a
     * different value.
     */
    private final int DEFAULT_TIMEOUT = 3000;
    /**
     * Battery level at or below which a BatteryInfo event also raises a LowBattery notification: a
     * level of 10 notifies, 11 does not.
     */
    private final static int LOW_BATTERY_NOTIFY_VALUE = 10; //[%]
    /**
     * Native handle passed to every RfidUtils call. It starts at 0 and is replaced only when an
     * RFIDHandle event reaches onProtocolEvent or pumpEvent.
     */
    private int _handle = 0;

    /**
     * Wires the protocol to the given transport with this object as its listener, fixes the two
     * supported keys, and caches the supported parameters with a parallel id array in the same
     * order, so supportedIds[i] is always the id of supportedParameters[i].
     */
    public DeviceRP300(BaseTransport transport, IDeviceEventListener deviceEventListener) {
        TAG = "DeviceRP300";
        _deviceEventListener = deviceEventListener;
        _protocol = new UniRfidProtocol(transport, this);
        supportedKeyTypes = new KeyType[]{KeyType.UpperKey, KeyType.LowerKey};
        supportedParameters = deviceSupportedParameters();
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; i++) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }

    /**
     * Static form of the id array the constructor builds, usable without an instance. It rebuilds
     * the parameter list on each call, so its order matches deviceSupportedParameters exactly.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        DeviceParam[] param = deviceSupportedParameters();
        DeviceParamID[] ids = new DeviceParamID[param.length];
        for (int i = 0; i < param.length; i++) {
            ids[i] = param[i].getId();
        }
        return ids;
    }

    /**
     * Walks every DeviceParamID in enum declaration order and keeps only the ids named in the
     * cases below, so the result follows the enum's order and not the order of this switch. Ids
     * not listed fall to default and are left out of the result.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> deviceParams = new ArrayList<>();
        for (DeviceParamID id : DeviceParamID.values()) {
            switch (id) {
                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case bluetoothAddress:
                case bluetoothName:
                case batteryStatus:
                case temperature:
                case systemTime:
                case factoryReset:
                case autoOffTimeList:
                case rfidModuleFirmware:
                case rfidModuleModel:
                case rfidModuleSkuType:
                case engineModel:
                case engineVersion:
                case triggerKeyStatus:
                case unpairBluetooth:
                case deviceIndicator:
                case startDecode:
                case stopDecode:
                case reboot:
                case stagingReset:
                case skuType:
                case ambientTemperature:
                case paTemperature:
                case eventNotification:
                case retrieveBatchedData:
                case batteryStatusExtended:
                case inventoryDataWithCustomizedFormat:
                case scannerDataWithCustomizedFormat:
                    // Ids in this group are read-only values or one-shot actions and are added
                    // without a default value.
                    deviceParams.add(new DeviceParam(id));
                    break;
                case beeperVolume:
                    // From here on, each settable id is added with the default value shown in its
                    // case.
                    deviceParams.add(new DeviceParam(DeviceParamID.beeperVolume, BeeperState.Low));
                    break;
                case autoOffTime:
                    deviceParams.add(new DeviceParam(DeviceParamID.autoOffTime, 1));
                    break;
                case dataTerminator:
                    deviceParams.add(new DeviceParam(DeviceParamID.dataTerminator, DataTerminator.None));
                    break;
                case findReplace:
                    // The find and replace defaults are both the byte 0xFF, in the same two-byte
                    // form that getFindReplace decodes and setFindReplace sends.
                    deviceParams.add(new DeviceParam(DeviceParamID.findReplace, new FindReplace((byte) 0xFF, (byte) 0xFF)));
                    break;
                case settingByLabel:
                    deviceParams.add(new DeviceParam(DeviceParamID.settingByLabel, true));
                    break;
                case dataCollectionMode:
                    deviceParams.add(new DeviceParam(DeviceParamID.dataCollectionMode, DataCollectionMode.auto));
                    break;
                case gs1AI:
                    deviceParams.add(new DeviceParam(DeviceParamID.gs1AI, GS1AI.noApply));
                    break;
                case hidInterCharacterDelay:
                    deviceParams.add(new DeviceParam(DeviceParamID.hidInterCharacterDelay, HIDInterCharacterDelay.delay5ms));
                    break;
                case hidKeyboardLanguage:
                    deviceParams.add(new DeviceParam(DeviceParamID.hidKeyboardLanguage, HIDKeyboardLanguage.us));
                    break;
                case hidKeyboardCase:
                    deviceParams.add(new DeviceParam(DeviceParamID.hidKeyboardCase, HIDKeyboardCase.auto));
                    break;
                case controlCharacterFilter:
                    deviceParams.add(new DeviceParam(DeviceParamID.controlCharacterFilter, ControlCharacterFilter.send));
                    break;
                case ledControl:
                    deviceParams.add(new DeviceParam(DeviceParamID.ledControl, true));
                    break;
                case scannerIndicator:
                    // The default indicator set uses the beeper for good read, connection, setting
                    // and error and none for power on and off; since no slot is a vibrator choice,
                    // setScannerIndicator would accept this value.
                    deviceParams.add(new DeviceParam(DeviceParamID.scannerIndicator,
                            new ScannerIndicator(GoodReadIndicator.beeper,
                                                 ConnectionIndicator.beeper,
                                                 SettingIndicator.beeper,
                                                 ErrorIndicator.beeper,
                                                 PowerOnIndicator.none,
                                                 PowerOffIndicator.none)));
                    break;
                case connectionMode:
                    // The default mode, btSPP, is one of the three modes setConnectionMode
                    // accepts.
                    deviceParams.add(new DeviceParam(DeviceParamID.connectionMode, ConnectionMode.btSPP));
                    break;
                case ambientTemperatureProtection:
                    // Both protection defaults of 80 lie inside the 0 to 85 range enforced by the
                    // matching setters.
                    deviceParams.add(new DeviceParam(DeviceParamID.ambientTemperatureProtection, 80));
                    break;
                case paTemperatureProtection:
                    deviceParams.add(new DeviceParam(DeviceParamID.paTemperatureProtection, 80));
                    break;
                case temperatureProtectionMode:
                    deviceParams.add(new DeviceParam(DeviceParamID.temperatureProtectionMode, TemperatureProtectionMode.NonStop));
                    break;
                default:
                    break;
            }
        }
        // Copies the list into an array of exactly its size, keeping the enum order built above.
        DeviceParam[] params = new DeviceParam[deviceParams.size()];
        for (int i = 0; i < deviceParams.size(); i++) {
            params[i] = deviceParams.get(i);
        }
        return params;
    }

    // ----------------------------------
    //           Device information
    // ----------------------------------

    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            // Reads the version straight through the native handle; a library failure is converted
            // through ResultCodeConvert into a ReaderException and thrown without logging, unlike
            // most other RfidUtils-backed methods here.
            return RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        try {
            // A null or empty name is rejected as InvalidResponse; that exception is not an
            // RfidUtilsException, so it passes the catch below and is not logged.
            String modelName = RfidUtils.rfidReadModelName(_handle);
            if (modelName == null || modelName.isEmpty()) {
                throw new ReaderException(ResultCode.InvalidResponse, "Model name is empty or null");
            } else {
                // The name is upper-cased before lookup, so a reply differing only in letter case
                // still maps to the same DeviceType.
                return DeviceType.valueOfName(modelName.toUpperCase());
            }
        } catch (RfidUtils.RfidUtilsException e) {
            // Pattern used by most RfidUtils-backed methods in this class: convert the library
            // exception's result code, log it with that code, then rethrow the same
            // ReaderException that was logged.
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getDeviceType() - Failed to get device type [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public String getSerialNumber() throws ReaderException {
        try {
            return RfidUtils.rfidReadSerialNumber(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getSerialNumber() - Failed to get serial number [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public String getBluetoothAddress() throws ReaderException {
        // Packet commands follow one shape: build a packet for the command id, send it with the
        // fixed timeout, let Response.verify throw on a failed reply, then reparse the raw reply
        // bytes into a UniRfidPacket to reach its data field.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.btAddress);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getBluetoothAddress");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // At least 6 data bytes are required and a shorter reply is InvalidResponse; every data
        // byte, not only the first six, goes into BitConvert.toString.
        if (responsePacket.data.length < 6) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid Bluetooth address data received");
        }
        String btAddress = BitConvert.toString(responsePacket.data);
        UniLog.i(TAG, "INFO. getBluetoothAddress() - [%s]", btAddress);
        return btAddress;
    }

    @Override
    public String getBluetoothName() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.btName);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getBluetoothName");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // Only an empty reply is rejected; a name of any length from one byte up is converted as a
        // whole.
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid Bluetooth name data received");
        }
        String btName = BitConvert.toString(responsePacket.data);
        UniLog.i(TAG, "INFO. getBluetoothName() - [%s]", btName);
        return btName;
    }

    @Override
    public BatteryStatus getBatteryStatus() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.batteryStatus);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getBatteryStatus");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // Byte 0 is the charging flag and byte 1 the level. For example data 01 5A gives charging
        // true and a level of 90.
        if (responsePacket.data.length < 2) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid battery status data received");
        }
        // Only the exact value 0x01 counts as charging; any other byte reads as not charging.
        boolean isCharging = responsePacket.data[0] == (byte) 0x01;
        byte percentage = responsePacket.data[1];
        BatteryStatus batteryStatus = new BatteryStatus(percentage, isCharging);
        // Hands the reading to the protocol as a BatteryInfo event, the same id that
        // onProtocolEvent turns into onBatteryState and, at or below the low-battery level, a
        // LowBattery notification.
        _protocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryInfo, batteryStatus));
        return batteryStatus;
    }

    @Override
    public double getTemperature() throws ReaderException {
        try {
            // The native reading is in tenths of a degree, so a raw 253 gives 25.3. It is the same
            // PA reading that getPaTemperature uses, but only this method also raises a
            // Temperature protocol event.
            double temp = (double) RfidUtils.rfidReadPATemp(_handle) / 10.0;
            _protocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, temp));
            return temp;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getTemperature() - Failed to get temperature [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public Date getSystemTime() throws ReaderException {
        // The struct is filled in place by the native call and is only converted after that call
        // has returned without an exception.
        RfidUtils.SYSTEM_TIME systemTime = new RfidUtils.SYSTEM_TIME();
        try {
            RfidUtils.rfidGetSystemTime(_handle, systemTime);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getSystemTime() - Failed to get system time [%s]", ex);
            throw ex;
        } // The time saved in reader.
        // The reader keeps the year as an offset from 2000 and months as 1 to 12, while Calendar
        // takes full years and zero-based months, hence the plus 2000 and the minus 1.
        int year = systemTime.year + 2000;
        int month = systemTime.month - 1;
        short day = systemTime.day;
        short hour = systemTime.hour;
        short minute = systemTime.min;
        short second = systemTime.sec;
        Calendar c;
        // Calendar.getInstance uses the default time zone, so the reader's fields are interpreted
        // as local time before being turned into a Date.
        c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        Date dateTime = c.getTime();
        UniLog.i(TAG, "INFO. getSystemTime() - [%s]", dateTime.toString());
        return dateTime;
    }

    @Override
    public void setSystemTime(Date dateTime) throws ReaderException {
        // Null is refused before any struct is built or any call is made.
        if (dateTime == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "Date cannot be null");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        // Set the system time to reader.
        RfidUtils.SYSTEM_TIME systemTime = new RfidUtils.SYSTEM_TIME();
        // Inverse of the conversion in getSystemTime: 2000 is taken off the year and 1 added to
        // Calendar's zero-based month so the reader receives 1 to 12, and the hour comes from the
        // 24-hour field.
        systemTime.year = (short) (cal.get(Calendar.YEAR) - 2000);
        systemTime.month = (short) (cal.get(Calendar.MONTH) + 1);
        systemTime.day = (short) cal.get(Calendar.DAY_OF_MONTH);
        systemTime.hour = (short) cal.get(Calendar.HOUR_OF_DAY);
        systemTime.min = (short) cal.get(Calendar.MINUTE);
        systemTime.sec = (short) cal.get(Calendar.SECOND);
        try {
            RfidUtils.rfidSetSystemTime(_handle, systemTime);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setSystemTime() - Failed to set system time [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void factoryReset() throws ReaderException {
        try {
            // factoryReset and reboot share rfidResetDevice and differ only in the ResetMode
            // value; stagingReset instead goes out as a command packet.
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.factoryReset.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. factoryReset() - Failed to reset device [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public int[] getAutoOffTimeList() throws ReaderException {
        // Built locally with no device call: 481 entries holding 0, 1, up to 480, one per minute
        // value that setAutoOffTime accepts.
        int[] autoOffTimeList = new int[481];
        for (int i = 0; i < autoOffTimeList.length; i++) {
            autoOffTimeList[i] = i;
        }
        return autoOffTimeList;
    }

    // ----------------------------------
    //         RFID Module Information
    // ----------------------------------

    @Override
    public String getRfidModuleFirmware() throws ReaderException {
        try {
            // A separate native read from getFirmwareVersion's; the two versions are never
            // combined here.
            return RfidUtils.rfidReadModuleFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getRfidModuleFirmware() - Failed to get RFID module firmware [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public ModuleUHFType getRfidModuleModel() throws ReaderException {
        try {
            String rfidModuleModel = RfidUtils.rfidReadModuleModelName(_handle);
            // The module name is passed to valueOf as received, without the upper-casing that
            // getDeviceType applies.
            return ModuleUHFType.valueOf(rfidModuleModel);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getRfidModuleModel() - Failed to get RFID module model [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public SKUType getRfidModuleSkuType() throws ReaderException {
        try {
            // Maps the module's SKU id to a region: FCC gives US, ETSI gives EU, JPN gives JP, and
            // any other id is logged and returned as Unknown. Unlike getSkuType, no fallback to
            // the configured region is tried.
            short skuId = RfidUtils.rfidReadModuleSkuId(_handle);
            UTETypes.SkuId sku = UTETypes.SkuId.fromValue(skuId);
            return switch (sku) {
                case FCC -> SKUType.US;
                case ETSI -> SKUType.EU;
                case JPN -> SKUType.JP;
                default -> {
                    UniLog.w(TAG, "WARN. getRfidModuleSkuType() - Unknown SKU ID [%d]", skuId);
                    yield SKUType.Unknown;
                }
            };
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getRfidModuleSkuType() - Failed to get RFID module SKU type [%s]", ex.getCode());
            throw ex;
        }
    }

    // ----------------------------------
    //          Engine Information
    // ----------------------------------

    @Override
    public EngineModel getEngineModel() throws ReaderException {
        // Engine-only commands are refused with NotSupported when hasEngine() is false, before any
        // packet is sent; the same check guards getEngineVersion, startDecode, stopDecode and the
        // find/replace, setting-by-label, GS1 AI and control-character accessors.
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.engineModel);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getEngineModel");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid engine model data received");
        }
        // The reply bytes become a string, which EngineModel.fromName maps to a model; only an
        // empty reply is rejected beforehand.
        String engineModel = BitConvert.toString(responsePacket.data);
        UniLog.i(TAG, "INFO. getEngineModel() - [%s]", engineModel);
        return EngineModel.fromName(engineModel);
    }

    @Override
    public String getEngineVersion() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.engineVersion);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getEngineVersion");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid engine version data received");
        }
        // The version is returned as the raw reply string, with no parsing beyond
        // BitConvert.toString.
        String engineVersion = BitConvert.toString(responsePacket.data);
        UniLog.i(TAG, "INFO. getEngineVersion() - [%s]", engineVersion);
        return engineVersion;
    }

    // ----------------------------------
    //             Key Control
    // ----------------------------------

    @Override
    public KeyFunction getKeyFunction(KeyType keyType) throws ReaderException {
        if (keyType == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "KeyType cannot be null");
        }

        int keyTypeCode;
        // The upper key is sent as 0x00 and the lower key as 0x01; any other KeyType is refused
        // locally, matching the two keys listed in supportedKeyTypes.
        if (keyType == KeyType.UpperKey) {
            keyTypeCode = 0x00;
        } else if (keyType == KeyType.LowerKey) {
            keyTypeCode = 0x01;
        } else {
            throw new ReaderException(ResultCode.InvalidParameter, "Unsupported key type: " + keyType);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getTriggerButtonStatus,
                new byte[]{(byte) keyTypeCode}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getKeyFunction");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // Two data bytes are required, and only the second is decoded, as the function; the first
        // byte is not read.
        if (responsePacket.data.length < 2) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid key function data received");
        }

        KeyFunction keyFunction = KeyFunction.fromValue(responsePacket.data[1]);
        UniLog.i(TAG, "INFO. getKeyFunction() - Key: %s, Function: %s", keyType, keyFunction);
        return keyFunction;
    }

    @Override
    public void setKeyFunction(TriggerKeyStatus triggerKeyStatus) throws ReaderException {
        if (triggerKeyStatus == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TriggerKeyStatus cannot be null");
        }
        // Determine key type code based on the provided TriggerKeyStatus
        int keyTypeCode;
        // Same key coding as getKeyFunction; the payload is two bytes, key code then function
        // code, so the lower key sends 01 followed by its function's code.
        if (triggerKeyStatus.getKeyType() == KeyType.UpperKey) {
            keyTypeCode = 0x00;
        } else if (triggerKeyStatus.getKeyType() == KeyType.LowerKey) {
            keyTypeCode = 0x01;
        } else {
            throw new ReaderException(ResultCode.InvalidParameter,
                    "Unsupported key type: " + triggerKeyStatus.getKeyType());
        }
        // Build and send the command packet
        UniRfidPacket packet = new UniRfidPacket(
                UniRfidCmdId.setTriggerButtonStatus,
                new byte[]{(byte) keyTypeCode, (byte) triggerKeyStatus.getKeyFunction().getCode()},
                false
        );
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setKeyFunction");
    }

    // ----------------------------------
    //           Device Control
    // ----------------------------------

    @Override
    public void unpairBluetooth() throws ReaderException {
        // A bare command with no payload; success only means that verify did not throw.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.btUnpair);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("unpairBluetooth");
    }

    @Override
    public void setDeviceIndicator(DeviceIndicator deviceIndicator) throws ReaderException {
        if (deviceIndicator == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "DeviceIndicator cannot be null");
        }

        // A vibrator request is refused locally rather than sent; otherwise the indicator's
        // encode() value is narrowed to a single payload byte.
        if (deviceIndicator.isVibrator()) {
            throw new ReaderException(ResultCode.InvalidParameter, "RP300 does not support vibrator");
        }

        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.indicator,
                new byte[]{(byte) deviceIndicator.encode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setDeviceIndicator");
    }

    @Override
    public void startDecode() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        // startDecode and stopDecode send bare commands with no payload, and both need an engine.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.startDecode);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("startDecode");
    }

    @Override
    public void stopDecode() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.stopDecode);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("stopDecode");
    }

    @Override
    public void reboot() throws ReaderException {
        try {
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.reboot.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. reboot() - Failed to reboot device [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void stagingReset() throws ReaderException {
        // Unlike factoryReset and reboot, this reset goes out as a packet with the single payload
        // byte 0x02 rather than through rfidResetDevice.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.executeResetDevice, new byte[]{0x02}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("stagingReset");
    }

    @Override
    public SKUType getSkuType() throws ReaderException {
        try {
            // Uses the device's SKU id, not the module's, and maps known ids as
            // getRfidModuleSkuType does.
            short skuId = RfidUtils.rfidReadSkuId(_handle);
            UTETypes.SkuId sku = UTETypes.SkuId.fromValue(skuId);
            return switch (sku) {
                case FCC -> SKUType.US;
                case ETSI -> SKUType.EU;
                case JPN -> SKUType.JP;
                default -> {
                    UniLog.w(TAG, "WARN. getSkuType() - Unknown SKU ID [%d]", skuId);
                    // Fall back to the configured region
                    GlobalBandType gbt = this.getRegion();
                    yield switch (gbt) {
                        case Europe -> SKUType.EU;
                        case USA, Taiwan, China, HongKong, Brazil, Israel -> SKUType.US;
                        case Japan, Japan6Channels -> SKUType.JP;
                        default -> {
                            UniLog.e(TAG, "WARNING. getSkuType() - Unsupported Global Band Type: " + gbt);
                            yield SKUType.Unknown;
                        }
                    };
                }
            };
        } catch (ReaderException ex) {
            UniLog.e(TAG, "ERROR. getSkuType() - Unable to determine region: " + ex.toString());
            throw ex;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getSkuType() - Failed to get SKU type [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public double getAmbientTemperature() throws ReaderException {
        try {
            // Tenths of a degree again, so a raw 312 gives 31.2; no event is raised for this
            // reading.
            int temp = RfidUtils.rfidReadAmbientTemp(_handle);
            return temp / 10.0;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getAmbientTemperature() - Failed to get ambient temperature [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public double getPaTemperature() throws ReaderException {
        try {
            // Same raw reading and scaling as getTemperature, but without the Temperature protocol
            // event.
            int temp = RfidUtils.rfidReadPATemp(_handle);
            return temp / 10.0;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getPaTemperature() - Failed to get PA temperature [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void setEventNotification(EventNotification eventNotification) throws ReaderException {
        try {
            // Passes the notification's id code and 1 or 0 for enabled, both narrowed to short;
            // the short-based overload near the end of the class makes the same native call for
            // raw codes.
            RfidUtils.rfidEventNotify(_handle, (short) eventNotification.getId().getCode(), (short) (eventNotification.isEnable() ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setEventNotification() - Failed to set event notification [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void retrieveBatchedData() throws ReaderException {
        // Only sends the request; this method returns nothing and checks the reply with verify
        // alone.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.retrieveBatchedData);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("retrieveBatchedData");
    }

    @Override
    public BatteryStatusExtended getBatteryStatusExtended(BatteryStatusExtendedType[] types) throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.batteryStatusExtended);
        // Ors each requested type's code into one mask: codes 0x01 and 0x04 give 0x05, sent as 00
        // 00 00 05, and an empty array sends a zero mask.
        int combinedTypes = 0;
        for (BatteryStatusExtendedType type : types) {
            combinedTypes |= type.getCode();
        }
        // The requested types go out as a 4-byte big-endian mask, as the response carries them.
        packet.setData(new byte[]{(byte) ((combinedTypes >> 24) & 0xFF), (byte) ((combinedTypes >> 16) & 0xFF),
                (byte) ((combinedTypes >> 8) & 0xFF), (byte) (combinedTypes & 0xFF)});
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getBatteryStatusExtended");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // The first 4 reply bytes are required and carry the mask the device answered for;
        // everything after them, possibly nothing, is the payload handed to BatteryStatusExtended.
        if (responsePacket.data.length < 4) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid battery status extended data received");
        }

        // Each byte is masked with 0xFF before shifting, so a byte such as 0x80 is not
        // sign-extended into the higher bits of the mask.
        int types2 = (responsePacket.data[0] & 0xFF) << 24 | (responsePacket.data[1] & 0xFF) << 16 | (responsePacket.data[2] & 0xFF) << 8 | (responsePacket.data[3] & 0xFF);
        byte[] data = Arrays.copyOfRange(responsePacket.data, 4, responsePacket.data.length);
        BatteryStatusExtended batteryStatusExtended = new BatteryStatusExtended(types2, data);
        UniLog.i(TAG, "INFO. getBatteryStatusExtended() - Types: %d, Data: %s", types2, batteryStatusExtended.toString());
        return batteryStatusExtended;
    }

    // ----------------------------------
    //         Inventory Data Format
    // ----------------------------------

    @Override
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        try {
            RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
            // The native call fills number and pids in the struct; a count of 0 or a null pids
            // array yields an empty result instead of an error.
            RfidUtils.rfidGetCustomInvData(_handle, customInvData);
            if (customInvData.number == 0 || customInvData.pids == null) {
                return new InventoryDataFormat[0];
            }
            // Convert the protocol IDs to InventoryDataFormat enum values
            InventoryDataFormat[] formats = new InventoryDataFormat[customInvData.number];
            // One format per protocol id, and only the first number entries of pids are read.
            for (int i = 0; i < customInvData.number; i++) {
                formats[i] = InventoryDataFormat.fromValue(customInvData.pids[i]);
            }
            UniLog.i(TAG, "INFO. getInventoryDataFormat() - Retrieved %d inventory data formats", customInvData.number);
            return formats;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getInventoryDataFormat() - Failed to get inventory data format [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void setInventoryDataFormat(InventoryDataFormat[] formats) throws ReaderException {
        // A null or empty array sends a count of 0 with an empty id array, which
        // getInventoryDataFormat reads back as an empty result; otherwise the count is the array
        // length narrowed to short.
        RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
        // Prepare the CUSTOM_INVDATA structure
        if (formats == null || formats.length == 0) {
            // If no formats are provided, set number to 0 and pids to empty array
            customInvData.number = 0;
            customInvData.pids = new short[0];
        } else {
            // Set the number of protocol IDs
            customInvData.number = (short) formats.length;
            customInvData.pids = new short[customInvData.number];
        }
        try {
            // Convert InventoryDataFormat enum values to protocol IDs
            for (int i = 0; i < customInvData.number; i++) {
                // Each id is the format's code narrowed to short, in the order given by the
                // caller.
                customInvData.pids[i] = (short) formats[i].getCode();
            }
            // Call the RfidUtils method to set custom inventory data
            RfidUtils.rfidSetCustomInvData(_handle, customInvData);
            UniLog.i(TAG, "INFO. setInventoryDataFormat() - Set %d inventory data formats", customInvData.number);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setInventoryDataFormat() - Failed to set inventory data format [%s]", ex.getCode());
            throw ex;
        }
    }

    // ----------------------------------
    //          Scanner Data Format
    // ----------------------------------

    @Override
    public ScannerDataFormat[] getScannerDataFormat() throws ReaderException {
        // Here an empty reply is a valid answer and yields an empty array, while most getters in
        // this class treat an empty reply as InvalidResponse.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getScannerDataWithCustomizedFormat);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getScannerDataFormat");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            return new ScannerDataFormat[0];
        }
        // Each byte in responseData represents a data format code
        ScannerDataFormat[] formats = new ScannerDataFormat[responsePacket.data.length];
        for (int i = 0; i < responsePacket.data.length; i++) {
            // Each reply byte maps to one format, so the result has as many entries as the reply
            // has data bytes.
            formats[i] = ScannerDataFormat.fromValue(responsePacket.data[i]);
        }
        UniLog.i(TAG, "INFO. getScannerDataFormat() - Retrieved %d scanner data formats", formats.length);
        return formats;
    }

    @Override
    public void setScannerDataFormat(ScannerDataFormat[] formats) throws ReaderException {
        byte[] dataArray;
        // Null and empty both send an empty payload; otherwise each format's code becomes one byte
        // in the given order, so three formats give a three-byte payload.
        if (formats == null || formats.length == 0) {
            dataArray = new byte[0];
        } else {
            dataArray = new byte[formats.length];
            for (int i = 0; i < formats.length; i++) {
                dataArray[i] = (byte) formats[i].getCode();
            }
        }
        UniRfidPacket packet = new UniRfidPacket(
                UniRfidCmdId.setScannerDataWithCustomizedFormat,
                dataArray,
                false
        );
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setScannerDataFormat");
    }

    // ----------------------------------
    //          Beeper Volume
    // ----------------------------------

    @Override
    public BeeperState getBeeper() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getBeeperVolume);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getBeeper");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid beeper data received");
        }

        // Only the first data byte is decoded, through BeeperState.valueOf.
        BeeperState beeperState = BeeperState.valueOf(responsePacket.data[0]);
        return beeperState;
    }

    @Override
    public void setBeeper(BeeperState beeperState) throws ReaderException {
        if (beeperState == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "Beeper state cannot be null");
        }

        // The state's code goes out as the single payload byte; null is refused before sending.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setBeeperVolume,
                new byte[]{(byte) beeperState.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setBeeper");
    }

    // ----------------------------------
    //            Settings
    // ----------------------------------

    @Override
    public int getAutoOffTime() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getAutoPowerOffSetting);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getAutoOffTime");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        // Both bytes are required. For example data 01 2C gives 256 + 44 = 300, and the 0xFF masks
        // stop a byte such as 0xE0 from being sign-extended.
        if (responsePacket.data.length < 2) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid auto off time data received");
        }

        // 2 bytes, big-endian minutes
        int autoOffTime = ((responsePacket.data[0] & 0xFF) << 8) | (responsePacket.data[1] & 0xFF);
        return autoOffTime;
    }

    @Override
    public void setAutoOffTime(int minutes) throws ReaderException {
        // Range is 0 to 480 minutes
        if (minutes < 0 || minutes > 480) {
            throw new ReaderException(ResultCode.InvalidParameter, "Auto off time must be between 0 and 480");
        }

        // Convert minutes to two bytes (high byte first, then low byte)
        byte[] data = new byte[]{(byte) ((minutes >> 8) & 0xFF), (byte) (minutes & 0xFF)};
        // For example 480 minutes becomes 01 E0; the range check above keeps every value within
        // two bytes and within the list from getAutoOffTimeList.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setAutoPowerOffSetting, data, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setAutoOffTime");
    }

    @Override
    public DataTerminator getDataTerminator() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getDataTerminatorSetting);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getDataTerminator");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid data terminator data received");
        }
        // Only the first data byte is decoded, through DataTerminator.valueOf.
        return DataTerminator.valueOf(responsePacket.data[0]);
    }

    @Override
    public void setDataTerminator(DataTerminator dataTerminator) throws ReaderException {
        // The terminator's code is sent as one payload byte.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setDataTerminatorSetting,
                new byte[]{(byte) dataTerminator.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setDataTerminator");
    }

    @Override
    public FindReplace getFindReplace() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getFindReplace);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getFindReplace");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 2) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid find/replace data received");
        }
        // The find byte comes first and the replace byte second in the reply.
        byte find = responsePacket.data[0];
        byte replace = responsePacket.data[1];
        UniLog.i(TAG, "INFO. getFindReplace() - Find: %02X, Replace: %02X", find, replace);
        return new FindReplace(find, replace);
    }

    @Override
    public void setFindReplace(FindReplace findReplace) throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        if (findReplace == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "FindReplace cannot be null");
        }
        // The payload keeps the same order that getFindReplace reads: find byte first, replace
        // byte second.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setFindReplace,
                new byte[]{findReplace.getFind(), findReplace.getReplace()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setFindReplace");
    }

    @Override
    public boolean getSettingByLabel() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getSettingByLabel);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getSettingByLabel");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid setting by label data received");
        }
        // Only the exact value 1 reads as true; 0 or any other byte reads as false.
        boolean result = responsePacket.data[0] == 1;
        UniLog.i(TAG, "INFO. getSettingByLabel() - [%b]", result);
        return result;
    }

    @Override
    public void setSettingByLabel(boolean settingByLabel) throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidCmdId cmdId = UniRfidCmdId.setSettingByLabel;
        // true goes out as 1 and false as 0, the values getSettingByLabel reads back.
        UniRfidPacket packet = new UniRfidPacket(cmdId, new byte[]{(byte) (settingByLabel ? 1 : 0)}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setSettingByLabel");
    }

    @Override
    public DataCollectionMode getDataCollectionMode() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getDataCollectionMode);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getDataCollectionMode");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid data collection mode data received");
        }

        // Only the first data byte is decoded into the mode.
        DataCollectionMode has = DataCollectionMode.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getDataCollectionMode() - [%s]", has);
        return has;
    }

    @Override
    public void setDataCollectionMode(DataCollectionMode dataCollectionMode) throws ReaderException {
        if (dataCollectionMode == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "DataCollectionMode cannot be null");
        }

        // The mode's code byte is the whole payload; null is refused before sending.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setDataCollectionMode,
                new byte[]{dataCollectionMode.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setDataCollectionMode");
    }

    @Override
    public GS1AI getGs1Ai() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getGs1AiSetting);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid GS1 AI data received");
        }
        // Only the first data byte is decoded into the GS1 AI setting.
        GS1AI val = GS1AI.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "", val);
        return val;
    }

    @Override
    public void setGs1Ai(GS1AI gs1Ai) throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        if (gs1Ai == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "GS1AI cannot be null");
        }
        // The setting's code byte is the whole payload; the engine check runs before the null
        // check.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setGs1AiSetting,
                new byte[]{gs1Ai.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("");
    }

    @Override
    public HIDInterCharacterDelay getHidInterCharacterDelay() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getHidInterCharacterDelay);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getHidInterCharacterDelay");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid HID inter-character delay data received");
        }

        // Only the first data byte is decoded into the delay setting.
        HIDInterCharacterDelay hidInterCharacterDelay = HIDInterCharacterDelay.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getHidInterCharacterDelay() - [%s]", hidInterCharacterDelay);
        return hidInterCharacterDelay;
    }

    @Override
    public void setHidInterCharacterDelay(HIDInterCharacterDelay hidInterCharacterDelay) throws ReaderException {
        if (hidInterCharacterDelay == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "HIDInterCharacterDelay cannot be null");
        }

        // The delay's code is narrowed to a single payload byte.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setHidInterCharacterDelay,
                new byte[]{(byte) hidInterCharacterDelay.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setHidInterCharacterDelay");
    }

    @Override
    public HIDKeyboardLanguage getHidKeyboardLanguage() throws ReaderException {
        // Sending the get HID keyboard language command
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getHidKeyboardLanguage);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getHidKeyboardLanguage");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid HID keyboard language data received");
        }
        // Only the first data byte is decoded into the language.
        HIDKeyboardLanguage lang = HIDKeyboardLanguage.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getHidKeyboardLanguage() - [%s]", lang);
        return lang;
    }

    @Override
    public void setHidKeyboardLanguage(HIDKeyboardLanguage language) throws ReaderException {
        if (language == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "HIDKeyboardLanguage cannot be null");
        }
        // Check if the language is supported
        switch (language) {
            case swiss:
            case swedish:
            case norwegian:
            case altMode:
            case partialALT:
            case belgium:
                // Six languages, swiss, swedish, norwegian, altMode, partialALT and belgium, are
                // refused before sending; every other language goes out as its code in one byte.
                throw new ReaderException(ResultCode.InvalidParameter,
                        "Unsupported HID keyboard language: " + language);
            default:
                break;
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setHidKeyboardLanguage,
                new byte[]{(byte) language.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setHidKeyboardLanguage");
    }

    @Override
    public HIDKeyboardCase getHidKeyboardCase() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getHidKeyboardCase);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getHidKeyboardCase");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid HID keyboard case data received");
        }
        // Only the first data byte is decoded into the case setting.
        HIDKeyboardCase hidKeyboardCase = HIDKeyboardCase.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getHidKeyboardCase() - [%s]", hidKeyboardCase);
        return hidKeyboardCase;
    }

    @Override
    public void setHidKeyboardCase(HIDKeyboardCase hidKeyboardCase) throws ReaderException {
        // The case setting's code is narrowed to a single payload byte.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setHidKeyboardCase,
                new byte[]{(byte) hidKeyboardCase.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setHidKeyboardCase");
    }

    @Override
    public ControlCharacterFilter getControlCharacterFilter() throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getControlCharacterFilter);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getControlCharacterFilter");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid control character filter data received");
        }
        // Only the first data byte is decoded into the filter setting.
        ControlCharacterFilter controlCharacterFilter = ControlCharacterFilter.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getControlCharacterFilter() - [%s]", controlCharacterFilter);
        return controlCharacterFilter;
    }

    @Override
    public void setControlCharacterFilter(ControlCharacterFilter controlCharacterFilter) throws ReaderException {
        if (!hasEngine()) {
            throw new ReaderException(ResultCode.NotSupported);
        }
        if (controlCharacterFilter == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "ControlCharacterFilter cannot be null");
        }
        // The filter's code byte is the whole payload; the engine check runs before the null
        // check.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setControlCharacterFilter,
                new byte[]{controlCharacterFilter.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setControlCharacterFilter");
    }


    @Override
    public boolean getLedControl() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getLedSetting);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getLedControl");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid LED control data received");
        }
        // As with setting-by-label, only the exact value 1 reads as true.
        return responsePacket.data[0] == 1;
    }

    @Override
    public void setLedControl(boolean ledControl) throws ReaderException {
        // true goes out as 1 and false as 0.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setLedSetting, new byte[]{(byte) (ledControl ? 1 : 0)}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setLedControl");
    }

    @Override
    public ScannerIndicator getScannerIndicator() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getScannerIndicator);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getScannerIndicator");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid scanner indicator data received");
        }
        // The whole data array goes to ScannerIndicator.decode; only an empty reply is rejected
        // here.
        return ScannerIndicator.decode(responsePacket.data);
    }

    @Override
    public void setScannerIndicator(ScannerIndicator scannerIndicator) throws ReaderException {
        if (scannerIndicator == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "ScannerIndicator cannot be null");
        }
        // Each of the six indicator slots is checked against both vibrator and beeperVibrator, so
        // any single slot that would drive a vibrator refuses the whole request before anything is
        // sent.
        if (scannerIndicator.getConnection() == ConnectionIndicator.vibrator ||
                scannerIndicator.getConnection() == ConnectionIndicator.beeperVibrator ||
                scannerIndicator.getGoodRead() == GoodReadIndicator.vibrator ||
                scannerIndicator.getGoodRead() == GoodReadIndicator.beeperVibrator ||
                scannerIndicator.getSetting() == SettingIndicator.vibrator ||
                scannerIndicator.getSetting() == SettingIndicator.beeperVibrator ||
                scannerIndicator.getError() == ErrorIndicator.vibrator ||
                scannerIndicator.getError() == ErrorIndicator.beeperVibrator ||
                scannerIndicator.getPowerOn() == PowerOnIndicator.vibrator ||
                scannerIndicator.getPowerOn() == PowerOnIndicator.beeperVibrator ||
                scannerIndicator.getPowerOff() == PowerOffIndicator.vibrator ||
                scannerIndicator.getPowerOff() == PowerOffIndicator.beeperVibrator) {
            throw new ReaderException(ResultCode.InvalidParameter, "RP300 does not support vibrator.");
        }
        // The encoded indicator bytes form the packet payload as they are.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setScannerIndicator, scannerIndicator.encode(), false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setScannerIndicator");
    }

    @Override
    public ConnectionMode getConnectionMode() throws ReaderException {
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.getConnectionMode);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getConnectionMode");

        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        if (responsePacket.data.length < 1) {
            throw new ReaderException(ResultCode.InvalidResponse, "Invalid connection mode data received");
        }

        // Only the first data byte is decoded into the mode.
        ConnectionMode connectionMode = ConnectionMode.fromValue(responsePacket.data[0]);
        UniLog.i(TAG, "INFO. getConnectionMode() - [%s]", connectionMode);
        return connectionMode;
    }

    @Override
    public void setConnectionMode(ConnectionMode connectionMode) throws ReaderException {
        if (connectionMode == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "ConnectionMode cannot be null");
        }

        // Only btHID, btSPP and usbSPP pass; any other mode is refused locally, without contacting
        // the device.
        switch (connectionMode) {
            case btHID:
            case btSPP:
            case usbSPP:
                break;
            default:
                throw new ReaderException(ResultCode.InvalidParameter,
                        "Unsupported connection mode: " + connectionMode);
        }
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.setConnectionMode,
                new byte[]{(byte) connectionMode.getCode()}, false);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("setConnectionMode");
    }

    @Override
    public int getAmbientTemperatureProtection() throws ReaderException {
        try {
            // The reader keeps tenths of a degree. Above 850, that is over 85 degrees, the value
            // is rewritten as 85 and 85 returned; otherwise integer division drops the tenths, so
            // a raw 805 gives 80.
            int temperature = RfidUtils.rfidGetAmbientTempProtection(_handle);
            //max: 85 default setting.
            if (temperature > 850) {
                UniLog.d(TAG, "DEBUG. getAmbientTemperatureProtection() - Ambient temperature protection is set to 85 degrees Celsius (default)");
                // This write can throw a ReaderException of its own, which passes the catch below
                // since that catch only takes RfidUtilsException.
                setAmbientTemperatureProtection(85);
                return 85;
            }
            return temperature / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void setAmbientTemperatureProtection(int temperature) throws ReaderException {
        // Accepts whole degrees from 0 to 85; for example 80 reaches the reader as 800, the scale
        // the getter divides back.
        if (temperature < 0 || temperature > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }
        // Convert to reader's format (multiply by 10)
        int readerTemperature = temperature * 10;
        try {
            RfidUtils.rfidSetAmbientTempProtection(_handle, readerTemperature);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public int getPaTemperatureProtection() throws ReaderException {
        try {
            // Same tenths scale and the same over-850 rewrite to 85 as the ambient variant, here
            // writing through setPaTemperatureProtection.
            int temperature = RfidUtils.rfidGetPATempProtection(_handle);
            //max: 85 default setting.
            if (temperature > 850) {
                UniLog.d(TAG, "DEBUG. getPaTemperatureProtection() - PA temperature protection is set to 85 degrees Celsius (default)");
                setPaTemperatureProtection(85);
                return 85;
            }
            return temperature / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getPaTemperatureProtection() - Failed to get PA temperature protection [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void setPaTemperatureProtection(int temperature) throws ReaderException {
        // Same 0 to 85 range and times-ten scaling as the ambient setter, so 85 reaches the reader
        // as 850.
        if (temperature < 0 || temperature > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }
        // Convert to reader's format (multiply by 10)
        int readerTemperature = temperature * 10;
        // Call the RfidUtils method
        try {
            RfidUtils.rfidSetPATempProtection(_handle, readerTemperature);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setPaTemperatureProtection() - Failed to set PA temperature protection [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        try {
            // The raw mode read through the handle is mapped by
            // TemperatureProtectionMode.fromValue.
            return TemperatureProtectionMode.fromValue(RfidUtils.rfidGetTempProtMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode [%s]", ex.getCode());
            throw ex;
        }
    }

    @Override
    public void setTemperatureProtectionMode(TemperatureProtectionMode mode) throws ReaderException {
        if (mode == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TemperatureProtectionMode cannot be null");
        }
        try {
            // The mode's code is narrowed to short for the native call; null is refused first.
            RfidUtils.rfidSetTempProtMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode [%s]",
                    ex.getCode());
            throw ex;
        }
    }

    // ----------------------------------
    //         Event Notification
    // ----------------------------------

    @Override
    public void onProtocolEvent(ProtocolEventArgs e) {
        // Single dispatch point for protocol events, including the BatteryInfo and Temperature
        // events this class raises itself through triggerProtocolEvent; each branch casts
        // e.getData() to the type expected for that id.
        UniLog.d(TAG, "EVENT. onEvent(%s)", e);
        ProtocolEventId eventId = e.getId();
        switch (eventId) {
            case RFIDHandle:
                // Stores the native handle used by every RfidUtils call in this class; before this
                // event arrives those calls use 0.
                _handle = (int) e.getData();
                break;
            case FirmwareVersion:
                // The reported version string is converted through Utilities.versionToInt into the
                // int form held in the inherited firmwareVersion field.
                firmwareVersion = Utilities.versionToInt((String) e.getData());
                break;
            case BatteryInfo:
                BatteryStatus batteryInfo = (BatteryStatus) e.getData();
                _deviceEventListener.onBatteryState(batteryInfo.getPercentage(),
                        batteryInfo.isCharging());
                // Levels at or below LOW_BATTERY_NOTIFY_VALUE add a LowBattery notification
                // carrying the status as text, after the regular battery callback.
                if (batteryInfo.getPercentage() <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(batteryInfo));
                }
                break;
            case Disconnect:
                ((TransportUART) getTransport()).changeState(ConnectState.Disconnected, null);
                break;
            case Temperature:
                double temp = (double) e.getData();
                _deviceEventListener.onTemperatureState(temp, null);
                break;
            // These ids are forwarded with their payload to the listener's generic onEvent, and
            // dropped when no listener is set.
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
            case Reconnect:
            case AntennaBeginEnd:
            case LBTStatus:
            case BarcodeData:
            case BatchDataStatus:
            case SystemError:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(eventId, e.getData());
                }
                break;
            case SetEngineReadyEvent:
                // A failure to enable the engine-ready notification is only logged, since
                // onProtocolEvent declares no checked exceptions to pass it on.
                try {
                    setEngineReadyEvent();
                } catch (ReaderException ex) {
                    UniLog.e(TAG, ex, "ERROR. onProtocolEvent() - Failed to set engine ready event");
                }
                break;
            case ActionChanged:
                // Action changes and notifications are handed to the inherited procAction and
                // procNotification.
                procAction((ActionChangedEventArgs) e.getData());
                break;
            case KeyEvent:
                if (_deviceEventListener != null) {
                    // Only the key type and key state reach the listener; the third argument is
                    // always null here.
                    KeyEventItem keyEventItem = (KeyEventItem) e.getData();
                    _deviceEventListener.onKeyEvent(keyEventItem.getKeyType(),
                            keyEventItem.getKeyState(), null);
                }
                break;
            case EngineReady:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEngineReadyEvent((boolean) e.getData(), null);
                }
                break;
            case Notification:
                NotificationEventArgs notificationEventArgs = (NotificationEventArgs) e.getData();
                procNotification(notificationEventArgs.notificationState,
                        notificationEventArgs.data);
                break;
            default:
                // Any other id is logged as skipped and has no further effect.
                UniLog.w(TAG, "EVENT. Skip Event (%s)", eventId);
                break;
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs e) {
        // A narrower path than onProtocolEvent: it records the native handle from an RFIDHandle
        // event and only logs any other id.
        switch (e.getId()) {
            case RFIDHandle:
                _handle = (int) e.getData();
                UniLog.d(TAG, "EVENT. Pump RFID Handle (%d)", _handle);
                break;
            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", e.getId());
                break;
        }
    }

    @Override
    public void initDevice() throws ReaderException {
        // Probes for a scan engine by sending the engine-model command and reading the reply's
        // status byte rather than its data.
        UniRfidPacket packet = new UniRfidPacket(UniRfidCmdId.engineModel);
        Response response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
        response.verify("getEngineModel");
        UniRfidPacket responsePacket = new UniRfidPacket(response.getData(), true);
        UniLog.d(TAG, "Get Engine Model Status: " + responsePacket.status);
        // Any status other than 0xE1 counts as an engine being present; the result is stored in
        // _hasEngine.
        _hasEngine = responsePacket.status != (byte) 0xE1;
        if (_hasEngine) {
            UniLog.d(TAG, "initDevice() - Setup scanner data send mode");
            // Only with an engine is the scanner data send mode set, with the payload byte 0x01.
            packet = new UniRfidPacket(UniRfidCmdId.setScannerDataSendMode, new byte[]{0x01}, false);
            response = _protocol.send(packet.toBytes(), DEFAULT_TIMEOUT);
            response.verify("initDevice");
        }
        UniLog.d(TAG, "initDevice() - Batch Data Event");
        // Enables two device notifications by raw code through the short overload; these are
        // native calls on _handle, so they use whatever handle an RFIDHandle event has set by now.
        setEventNotification((short) 0xE5, true);
        UniLog.d(TAG, "initDevice() - Key Event");
        setEventNotification((short) 0xE4, true);
    }

    @Override
    public int getModuleInfo(DeviceOptionType optionType) throws ReaderException {
        // RFID_UHF returns a fixed module code without asking the device; Scanner queries the
        // engine model and so throws NotSupported when there is no engine; any other type is
        // refused.
        switch (optionType) {
            case RFID_UHF:
                return ModuleUHFType.UTE7180.getCode();
            case Scanner:
                return this.getEngineModel().getCode();
            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + optionType);
        }
    }

    @Override
    public void firmwareUpdate(String name, byte[] data) throws ReaderException {
        // assertFirmwareUpdate runs on the caller's thread, so its exception reaches the caller;
        // all later work runs on a new thread, the method returns at once, and progress and
        // failures are reported only through triggerFirmwareUpdateEvent.
        assertFirmwareUpdate();
        Thread updateThread = new Thread(() -> {
            try {
                // Marks the update as active and calls abortFirmwareUpdate(false) ahead of the
                // first isAbortFirmwareUpdate check.
                _isFirmwareUpdating = true;
                abortFirmwareUpdate(false);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.start, 100);
                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Abort update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 0);
                // Opens the transfer with the file name and total size; the erasingMemory events
                // at 0 and 100 bracket this call.
                RfidUtils.rfidStartFwFileTransfer(_handle, name, data.length);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 100);
                // Works on a copy, so later changes to the caller's array do not affect the bytes
                // sent.
                byte[] wholePacketFirmwares = data.clone();
                int packageSize = 1000;
                int totalFwSize = wholePacketFirmwares.length;
                int totalLoadedSize = 0;
                int percentage = 0;
                triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, percentage);
                // Sends the file in chunks of up to 1000 bytes, with an abort check and a 10 ms
                // pause after each. For 3000 bytes, the chunks start at offsets 0, 1000 and 2000
                // and the reported progress is 33, 66 and 100.
                while (wholePacketFirmwares.length > totalLoadedSize) {
                    UniLog.d(TAG, "Total firmware data size: %d, sending size: %d", wholePacketFirmwares.length, totalLoadedSize);
                    byte[] packet;
                    // A full 1000-byte chunk is taken while more than that remains; otherwise the
                    // remainder is copied as the last, shorter chunk.
                    if (wholePacketFirmwares.length - totalLoadedSize > packageSize) {
                        packet = new byte[packageSize];
                        System.arraycopy(wholePacketFirmwares, totalLoadedSize, packet, 0, packageSize);
                    } else {
                        packet = new byte[wholePacketFirmwares.length - totalLoadedSize];
                        System.arraycopy(wholePacketFirmwares, totalLoadedSize, packet, 0, packet.length);
                    }
                    if (packet.length > 0) {
                        RfidUtils.rfidSendFwFileData(_handle, packet, packet.length);
                    }
                    totalLoadedSize += packageSize;
                    // Progress is the running offset as a percentage of the total size, truncated
                    // to an int.
                    percentage = (int) ((double) totalLoadedSize * 100.0 / totalFwSize);
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, percentage);
                    if (isAbortFirmwareUpdate()) {
                        triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                        UniLog.d(TAG, "Aborted update firmware");
                        _isFirmwareUpdating = false;
                        return;
                    }
                    SysUtil.sleep(10); // 10 ms
                }
                // A final uploading event at 100 is sent only when the last computed percentage
                // was not exactly 100.
                if (percentage != 100) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 100);
                }
                // One more abort check after the upload, the last point before the update itself
                // starts.
                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Aborted update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }
                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 0);
                // Starts the update with the flag value 1 after the last abort check; the updating
                // events at 0 and 100 bracket the call.
                RfidUtils.rfidStartFwUpdate(_handle, (short) 1);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 100);
            } catch (RfidUtils.RfidUtilsException e) {
                // A library failure is logged and reported as a stop event; the thread ends
                // without throwing anything to the caller.
                ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                UniLog.e(TAG, ex, "ERROR. firmwareUpdate() - Failed to update firmware [%s]", ex.getCode());
            } finally {
                // Runs on every exit, including the abort returns, so each run ends with a stop
                // event and the updating flag cleared.
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                _isFirmwareUpdating = false;
            }
        });
        updateThread.start();
    }

    @Override
    public void setEngineReadyEvent() throws ReaderException {
        // Enables one more device notification by raw code; onProtocolEvent calls this when a
        // SetEngineReadyEvent arrives.
        setEventNotification((short) 0xE3, true);
    }

    /**
     * Raw-code form of setEventNotification, used by initDevice and setEngineReadyEvent; enable
     * goes out as 1 or 0, and failures are logged and rethrown as a ReaderException.
     */
    public void setEventNotification(short eventData, boolean enable) throws ReaderException {
        try {
            RfidUtils.rfidEventNotify(_handle, eventData, (short) (enable ? 1 : 0));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException ex = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, ex, "ERROR. setEventNotification() - Failed to set event notification [%s]", ex.getCode());
            throw ex;
        }
    }

    private GlobalBandType getRegion() throws ReaderException {
        try {
            // Reads the configured region through the handle and maps it first to a RegionType and
            // then to a GlobalBandType; within this class only getSkuType's fallback calls it.
            return UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle)).toGlobalBandType();
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }
}
