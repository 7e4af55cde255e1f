/*
 * Adapts one RFID reader model to the BaseDevice contract: most device queries and settings go
 * straight to static RfidUtils calls keyed by the _handle field, and many features throw
 * NotSupported. The handle starts at 0 and is replaced only when the protocol reports an
 * RFIDHandle event, through onProtocolEvent or pumpEvent, so device calls made before that event
 * carry 0. Every RfidUtilsException is turned into a ReaderException through ResultCodeConvert,
 * and most methods log it before rethrowing. Events from the UniRfidProtocol built in the
 * constructor come back into onProtocolEvent and are passed to the device event listener. Firmware
 * updates run on a separate thread and report progress only through firmware update events.
 */
package com.drametix.lib.rgx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.ScannerIndicator;
import com.drametix.lib.engine.types.ControlCharacterFilter;
import com.drametix.lib.engine.types.GS1AI;
import com.drametix.lib.engine.types.HIDInterCharacterDelay;
import com.drametix.lib.engine.types.HIDKeyboardCase;
import com.drametix.lib.engine.types.HIDKeyboardLanguage;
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
import com.drametix.lib.protocol.UniRfidProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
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
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as both the device object and the protocol's event listener, so it receives the protocol
 * events that carry the handle used by every RfidUtils call.
 */
public class DeviceRG768p extends BaseDevice implements IProtocolEventListener {

    private final int DEFAULT_TIMEOUT = 3000;
    /**
     * Battery percentage at or below which a LowBattery notification is raised in onProtocolEvent;
     * for example 10 triggers it and 11 does not.
     */
    private static final int LOW_BATTERY_NOTIFY_VALUE = 10;

    /**
     * Native handle passed to each RfidUtils call; it is written only by the RFIDHandle branches
     * of onProtocolEvent and pumpEvent.
     */
    private int _handle = 0;

    /**
     * Builds the ID list from deviceSupportedParameters, so index i of the result matches index i
     * of that array.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        DeviceParam[] deviceParams = deviceSupportedParameters();
        DeviceParamID[] paramIds = new DeviceParamID[deviceParams.length];
        for (int i = 0; i < deviceParams.length; i++) {
            paramIds[i] = deviceParams[i].getId();
        }
        return paramIds;
    }

    /**
     * Walks every DeviceParamID in enum declaration order and keeps only the IDs named in the
     * switch; any other ID falls through and is left out. Three entries carry default values: 80
     * for both temperature protections and NonStop for the protection mode. A new array is built
     * on each call, so callers may change it freely.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> deviceParams = new ArrayList<>();
        for (DeviceParamID deviceParamID : DeviceParamID.values()) {
            switch (deviceParamID) {
                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case skuType:
                case factoryReset:
                case reboot:
                case ambientTemperature:
                case paTemperature:
                case eventNotification:
                case inventoryDataWithCustomizedFormat:
                    deviceParams.add(new DeviceParam(deviceParamID));
                    break;
                case ambientTemperatureProtection:
                    deviceParams.add(new DeviceParam(DeviceParamID.ambientTemperatureProtection, 80));
                    break;
                case paTemperatureProtection:
                    deviceParams.add(new DeviceParam(DeviceParamID.paTemperatureProtection, 80));
                    break;
                case temperatureProtectionMode:
                    deviceParams.add(new DeviceParam(DeviceParamID.temperatureProtectionMode, TemperatureProtectionMode.NonStop));
                    break;
            }
        }

        // Copies the list into an array without changing the order, so the result keeps enum
        // order.
        DeviceParam[] params = new DeviceParam[deviceParams.size()];
        for (int i = 0; i < deviceParams.size(); i++) {
            params[i] = deviceParams.get(i);
        }
        return params;
    }

    /**
     * Passing this to UniRfidProtocol routes protocol events back into onProtocolEvent. The
     * supported parameter and ID arrays are filled here the same way the static helpers build
     * them.
     */
    public DeviceRG768p(
            BaseTransport client,
            IDeviceEventListener deviceEventListener
    ) {
        TAG = DeviceRG768p.class.getSimpleName();
        _deviceEventListener = deviceEventListener;
        _protocol = new UniRfidProtocol(client, this);

        // Only the upper and lower keys are listed, although getKeyFunction and setKeyFunction
        // throw NotSupported for every key.
        supportedKeyTypes = new KeyType[]{
                KeyType.UpperKey,
                KeyType.LowerKey,
        };

        supportedParameters = deviceSupportedParameters();
        // Parallel to supportedParameters: supportedIds[i] is the ID of supportedParameters[i].
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; i++)
            supportedIds[i] = supportedParameters[i].getId();
    }


    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            return RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            // Unlike most other readers in this class, this one converts the native error without
            // logging it.
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        // Returned as a constant without talking to the device, so it works even before a handle
        // has been received.
        return DeviceType.RG768P;
    }

    @Override
    public String getSerialNumber() throws ReaderException {
        try {
            return RfidUtils.rfidReadSerialNumber(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getSerialNumber() - Failed to get serial number [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public String getBluetoothAddress() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public String getBluetoothName() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public BatteryStatus getBatteryStatus() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Reads the PA sensor, not the ambient one, and also tells listeners about the reading.
     */
    @Override
    public double getTemperature() throws ReaderException {
        try {
            // Reported temperature is the PA temperature
            int value = RfidUtils.rfidReadPATemp(_handle);
            // The native value is in tenths of a degree, so a raw 453 becomes 45.3.
            double temp = value / 10d;
            // Fires a Temperature protocol event, which onProtocolEvent forwards to the listener's
            // onTemperatureState. Every successful read therefore also notifies listeners.
            _protocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, temp));
            return temp;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getTemperature() - Failed to get temperature [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public Date getSystemTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setSystemTime(Date value) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Does nothing for this device; no setup call is made here.
     */
    @Override
    public void initDevice() throws ReaderException {

    }

    @Override
    public void factoryReset() throws ReaderException {
        try {
            // Uses the same native reset call as reboot, and only the ResetMode value tells the
            // two apart.
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.factoryReset.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. factoryReset() - Failed to reset device [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public int[] getAutoOffTimeList() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public String getRfidModuleFirmware() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public ModuleUHFType getRfidModuleModel() throws ReaderException {
        try {
            // The name string read from the module is mapped with ModuleUHFType.valueOf. Only
            // RfidUtilsException is converted here, so any exception thrown by the lookup passes
            // out unchanged.
            return ModuleUHFType.valueOf(RfidUtils.rfidReadModelName(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getRfidModuleModel() - Failed to get RFID module model [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public SKUType getRfidModuleSkuType() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public EngineModel getEngineModel() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public String getEngineVersion() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public KeyFunction getKeyFunction(KeyType keyType) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setKeyFunction(TriggerKeyStatus keyStatus) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void unpairBluetooth() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setDeviceIndicator(DeviceIndicator deviceIndicator) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void startDecode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void stopDecode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void reboot() throws ReaderException {
        try {
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.reboot.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. reboot() - Failed to reboot device [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public void stagingReset() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Maps the native SKU ID to an SKUType. If the ID is not one of the three known ones, it falls
     * back on the configured region.
     */
    @Override
    public SKUType getSkuType() throws ReaderException {
        try {
            short skuId = RfidUtils.rfidReadSkuId(_handle);

            SKUType skuType;

            // FCC maps to US, ETSI to EU and JPN to JP; any other result of fromValue takes the
            // default branch.
            switch (UTETypes.SkuId.fromValue(skuId)) {
                case FCC:
                    skuType = SKUType.US;
                    break;

                case ETSI:
                    skuType = SKUType.EU;
                    break;

                case JPN:
                    skuType = SKUType.JP;
                    break;

                // Fallback example: an unknown ID on a device whose region is Europe yields EU,
                // and one whose region is Japan6Channels yields JP.
                default:
                    // Unknown SKU, derive the SKU type from the region
                    UniLog.w(TAG, "WARN. getSkuType() - Unknown SKU ID [%d]", skuId);

                    // check region
                    try {
                        GlobalBandType region = getRegion();

                        // Regions not listed here produce SKUType.Unknown with a log line rather
                        // than an exception.
                        skuType = switch (region) {
                            case Europe -> SKUType.EU;
                            case USA, Taiwan, China, HongKong, Brazil, Israel -> SKUType.US;
                            case Japan, Japan6Channels -> SKUType.JP;
                            default -> {
                                UniLog.e(TAG, "WARNING. getSkuType() - Unsupported Global Band Type: " + region);
                                yield SKUType.Unknown;
                            }
                        };

                    } catch (ReaderException e) {
                        UniLog.e(TAG, "ERROR. getSkuType() - Unable to determine region: " + e.toString());
                        // The ReaderException from getRegion is rethrown as is. The outer catch
                        // handles only RfidUtilsException, so the exception is not wrapped a
                        // second time.
                        throw e; // re-throw the exception
                    }
                    break;
            }

            return skuType;

        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getSkuType() - Failed to get SKU type [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public double getAmbientTemperature() throws ReaderException {
        try {
            int value = RfidUtils.rfidReadAmbientTemp(_handle);
            // The raw value is in tenths of a degree, the same scale as the PA readings; a raw 251
            // returns 25.1.
            return (value / 10d);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getAmbientTemperature() - Failed to get ambient temperature [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public double getPaTemperature() throws ReaderException {
        try {
            // Same read as getTemperature, but no Temperature event is fired, so listeners are not
            // told.
            int temperature = RfidUtils.rfidReadPATemp(_handle);
            return (temperature / 10d);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getPaTemperature() - Failed to get PA temperature [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public void setEventNotification(EventNotification eventNotification) throws ReaderException {
        try {
            // Sends the event ID's code and an enable flag of 1 or 0, both narrowed to short for
            // the native call.
            RfidUtils.rfidEventNotify(
                    _handle,
                    (short) eventNotification.getId().getCode(),
                    (eventNotification.isEnable() ? (short) 1 : (short) 0)
            );
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. setEventNotification() - Failed to set event notification [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public void retrieveBatchedData() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public BatteryStatusExtended getBatteryStatusExtended(BatteryStatusExtendedType[] batteryStatusExtendedTypes) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * Reads the device's custom inventory data layout into a CUSTOM_INVDATA structure and maps
     * each entry to an InventoryDataFormat.
     */
    @Override
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        try {
            RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
            RfidUtils.rfidGetCustomInvData(_handle, customInvData);

            // A count of zero or a missing pids array gives an empty array, so callers never
            // receive null.
            if (customInvData.number == 0 || customInvData.pids == null) {
                return new InventoryDataFormat[0];
            }

            // The array length comes from the count field, not from pids.length, so pids must hold
            // at least that many entries for the loop below.
            InventoryDataFormat[] formats = new InventoryDataFormat[customInvData.number];
            for (int i = 0; i < customInvData.number; i++) {
                formats[i] = InventoryDataFormat.fromValue(customInvData.pids[i]);
            }

            UniLog.i(TAG, "INFO. getInventoryDataFormat() - Retrieved %d inventory data formats", customInvData.number);
            return formats;

        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getInventoryDataFormat() - Failed to get inventory data format [%s]", exception.getCode());
            throw exception;
        }
    }

    /**
     * Builds a CUSTOM_INVDATA from the given formats and writes it to the device in one call.
     */
    @Override
    public void setInventoryDataFormat(InventoryDataFormat[] formats) throws ReaderException {
        RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();

        // A null or empty input still reaches rfidSetCustomInvData, as a structure with a count of
        // zero and an empty pids array.
        if (formats == null || formats.length == 0) {
            customInvData.number = 0;
            customInvData.pids = new short[0];
        } else {
            // The count is narrowed to short, which matches the short element type of pids.
            customInvData.number = (short) formats.length;
            customInvData.pids = new short[customInvData.number];
        }

        try {
            for (int i = 0; i < customInvData.number; i++) {
                // Each format is stored by its numeric code, the inverse of the fromValue lookup
                // in getInventoryDataFormat.
                customInvData.pids[i] = (short) formats[i].getCode();
            }
            RfidUtils.rfidSetCustomInvData(_handle, customInvData);
            UniLog.i(TAG, "INFO. setInventoryDataFormat() - Set %d inventory data formats", customInvData.number);

        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. setInventoryDataFormat() - Failed to set inventory data format [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public ScannerDataFormat[] getScannerDataFormat() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setScannerDataFormat(ScannerDataFormat[] dataFormats) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public BeeperState getBeeper() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setBeeper(BeeperState beeperState) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public int getAutoOffTime() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setAutoOffTime(int seconds) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public DataTerminator getDataTerminator() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setDataTerminator(DataTerminator dataTerminator) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public FindReplace getFindReplace() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setFindReplace(FindReplace findReplace) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public boolean getSettingByLabel() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setSettingByLabel(boolean settingByLabel) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public DataCollectionMode getDataCollectionMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setDataCollectionMode(DataCollectionMode dataCollectionMode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public GS1AI getGs1Ai() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setGs1Ai(GS1AI gs1AI) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public HIDInterCharacterDelay getHidInterCharacterDelay() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setHidInterCharacterDelay(HIDInterCharacterDelay hidInterCharacterDelay) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public HIDKeyboardLanguage getHidKeyboardLanguage() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setHidKeyboardLanguage(HIDKeyboardLanguage hidKeyboardLanguage) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public HIDKeyboardCase getHidKeyboardCase() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setHidKeyboardCase(HIDKeyboardCase hidKeyboardCase) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public ControlCharacterFilter getControlCharacterFilter() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setControlCharacterFilter(ControlCharacterFilter controlCharacterFilter) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public boolean getLedControl() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setLedControl(boolean ledControl) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public ScannerIndicator getScannerIndicator() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setScannerIndicator(ScannerIndicator scannerIndicator) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public ConnectionMode getConnectionMode() throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    @Override
    public void setConnectionMode(ConnectionMode mode) throws ReaderException {
        throw new ReaderException(ResultCode.NotSupported);
    }

    /**
     * The device stores the limit in tenths of a degree. Any reading above 850 is treated as out
     * of range: the limit is rewritten to 85 and 85 is returned.
     */
    @Override
    public int getAmbientTemperatureProtection() throws ReaderException {
        try {
            int value = RfidUtils.rfidGetAmbientTempProtection(_handle);

            // Example: a raw 900 makes this call write 850 to the device and return 85, while a
            // raw 805 returns 80 because of integer division.
            if (value > (85 * 10)) {
                UniLog.d(TAG, "DEBUG. getAmbientTemperatureProtection() - Ambient temperature protection is set to 85 degrees Celsius (default)");
                // This call can throw a ReaderException. It sits outside the RfidUtilsException
                // catch, so it reaches the caller unchanged and the getter then returns nothing.
                setAmbientTemperatureProtection(85);
                return 85;
            }

            return (value / 10);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection [%s]", exception.getCode());
            throw exception;
        }
    }

    /**
     * Accepts whole degrees from 0 to 85 inclusive and checks the range before touching the
     * device.
     */
    @Override
    public void setAmbientTemperatureProtection(int value) throws ReaderException {
        if (value < 0 || value > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        // Converts to the device's tenths scale, so 80 is sent as 800; 80 is the default given in
        // deviceSupportedParameters.
        int protectionValue = value * 10;
        try {
            RfidUtils.rfidSetAmbientTempProtection(_handle, protectionValue);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection [%s]", exception.getCode());
            throw exception;
        }
    }

    /**
     * Same scheme as the ambient limit: tenths on the device, and any value above 850 is reset to
     * 85 with a write-back.
     */
    @Override
    public int getPaTemperatureProtection() throws ReaderException {
        try {
            int value = RfidUtils.rfidGetPATempProtection(_handle);

            if (value > (85 * 10)) {
                UniLog.d(TAG, "DEBUG. getPaTemperatureProtection() - PA temperature protection is set to 85 degrees Celsius (default)");
                // Writes the limit back to the device; a failure here reaches the caller as a
                // ReaderException, as in the ambient getter.
                setPaTemperatureProtection(85);
                return 85;
            }

            return (value / 10);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getPaTemperatureProtection() - Failed to get PA temperature protection [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public void setPaTemperatureProtection(int value) throws ReaderException {
        // The bounds are the same as for the ambient limit, 0 to 85 inclusive.
        if (value < 0 || value > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        int protectionValue = value * 10;
        try {
            RfidUtils.rfidSetPATempProtection(_handle, protectionValue);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. setPaTemperatureProtection() - Failed to set PA temperature protection [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        try {
            // The native mode code is mapped back through TemperatureProtectionMode.fromValue.
            return TemperatureProtectionMode.fromValue(RfidUtils.rfidGetTempProtMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode [%s]", exception.getCode());
            throw exception;
        }
    }

    @Override
    public void setTemperatureProtectionMode(TemperatureProtectionMode value) throws ReaderException {
        // Null is rejected with InvalidParameter before any native call, because getCode below
        // would otherwise fail.
        if (value == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TemperatureProtectionMode cannot be null");
        }

        try {
            RfidUtils.rfidSetTempProtMode(_handle, (short) value.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode [%s]", exception.getCode());
            throw exception;
        }
    }

    /**
     * Central dispatcher for events from UniRfidProtocol. It updates local state for RFIDHandle
     * and FirmwareVersion, and translates or forwards the other listed events to the device event
     * listener. The KeyEvent branch and the pass-through branch skip the call when no listener is
     * set.
     */
    @Override
    public void onProtocolEvent(ProtocolEventArgs e) {
        UniLog.d(TAG, "EVENT. onEvent(%s)", e);
        ProtocolEventId id = e.getId();
        switch (id) {
            case BatteryPercentage: {
                // Example: an event with 7 calls onBatteryState(7, null) and then raises
                // LowBattery with the text "7"; an event with 50 only reports the state.
                int percent = (int) e.getData();
                _deviceEventListener.onBatteryState(percent, null);

                if (percent <= LOW_BATTERY_NOTIFY_VALUE)
                    procNotification(NotificationState.LowBattery, String.valueOf(percent));
                break;
            }
            case Temperature:
                double temp = (double) e.getData();
                _deviceEventListener.onTemperatureState(temp, null);
                break;

            case ActionChanged:
                // The payload is cast to ActionChangedEventArgs and processed by the inherited
                // procAction.
                procAction((ActionChangedEventArgs) e.getData());
                break;

            case KeyEvent:
                if (_deviceEventListener != null) {
                    KeyEventItem item = (KeyEventItem) e.getData();
                    _deviceEventListener.onKeyEvent(item.getKeyType(), item.getKeyState(), null);
                }
                break;

            case Notification:
                NotificationEventArgs notificationEventArgs = (NotificationEventArgs) e.getData();
                // Notification payloads go through the same procNotification path that the low
                // battery check uses.
                procNotification(notificationEventArgs.notificationState, notificationEventArgs.data);
                break;

            case RFIDHandle:
                // From this point every RfidUtils call in the class uses the new handle.
                _handle = (int) e.getData();
                break;

            case FirmwareVersion:
                //convert string version to int value
                firmwareVersion = Utilities.versionToInt((String) e.getData());
                break;

            // These events are forwarded unchanged, with their ID and raw data, to the listener's
            // generic onEvent.
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
            case Reconnect:
            case AntennaBeginEnd:
            case LBTStatus:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(id, e.getData());
                }
                break;

            // Sets the transport's own state to Disconnected so that it follows the protocol's
            // disconnect. This path relies on the transport being a TransportUART.
            case Disconnect:
                ((TransportUART) getTransport()).changeState(ConnectState.Disconnected, null);
                break;

            // Any other event ID is logged and dropped.
            default:
                UniLog.w(TAG, "EVENT. Skip Event (%s)", id);
                break;
        }
    }

    /**
     * Narrower entry point than onProtocolEvent: only an RFIDHandle event changes state, here the
     * handle, which is also logged. Any other ID is only logged.
     */
    @Override
    public void pumpEvent(ProtocolEventArgs e) {
        ProtocolEventId id = e.getId();

        switch (id) {
            case RFIDHandle:
                _handle = (int) e.getData();
                UniLog.d(TAG, "EVENT. Pump RFID Handle (%d)", _handle);
                break;

            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", id);
                break;
        }
    }

    @Override
    public int getModuleInfo(DeviceOptionType type) throws ReaderException {
        // RFID_UHF returns the fixed UTE7180 code without asking the device, unlike
        // getRfidModuleModel. Scanner calls getEngineModel, which throws NotSupported in this
        // class, so both Scanner and the default case end in NotSupported.
        switch (type) {
            case RFID_UHF:
                return ModuleUHFType.UTE7180.getCode();

            case Scanner:
                return getEngineModel().getCode();

            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + type);
        }
    }

    /**
     * The precondition check runs on the caller's thread, so its exceptions reach the caller; the
     * method then returns at once. All later results, errors included, are reported only through
     * firmware update events. The order is start, erasingMemory, uploading, updating and stop,
     * with abort checks before the transfer, after each packet and before the final update.
     */
    @Override
    public void firmwareUpdate(String filename, byte[] content) throws ReaderException {
        assertFirmwareUpdate();
        new Thread(() -> {
            try {
                _isFirmwareUpdating = true;
                // Called with false before the first isAbortFirmwareUpdate check of this run.
                abortFirmwareUpdate(false);

                triggerFirmwareUpdateEvent(FirmwareUpdateState.start, 100);

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Abort update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 0);
                // Opens the transfer with the file name and total size. The two erasingMemory
                // events at 0 and 100 bracket this blocking call.
                RfidUtils.rfidStartFwFileTransfer(_handle, filename, content.length);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 100);

                // Packets are cut from a private clone of the content, so changes the caller makes
                // to its array during the upload do not reach the device.
                byte[] contentCopy = content.clone();
                int totalPacketSize = content.length;

                triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 0);

                int progress = 0;
                int index = 0;

                // Send the firmware in packets of at most 1000 bytes
                while (contentCopy.length > index) {
                    UniLog.d(TAG, "Total firmware data size: %d, sending size: %d", contentCopy.length, index);

                    byte[] packet;
                    // Example: 2500 bytes go out as packets of 1000, 1000 and 500. The last packet
                    // takes the else branch with len set to the 500 bytes that remain.
                    int len = 1000;

                    if (contentCopy.length - index > len) {
                        packet = new byte[len];
                        System.arraycopy(contentCopy, index, packet, 0, len);
                    } else {
                        len = contentCopy.length - index;
                        packet = new byte[len];
                        System.arraycopy(contentCopy, index, packet, 0, len);
                    }

                    if (packet.length > 0) {
                        RfidUtils.rfidSendFwFileData(_handle, packet, packet.length);
                    }

                    index += len;
                    // Progress is the share of bytes sent, computed in double before truncation;
                    // after the first 1000 of 2500 bytes it is 40, and after the last packet it is
                    // 100.
                    progress = (int) (index * 100.0 / totalPacketSize);
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, progress);

                    // Checked after each packet, so an abort takes effect between packets and
                    // never in the middle of one.
                    if (isAbortFirmwareUpdate()) {
                        triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                        UniLog.d(TAG, "Aborted update firmware");
                        _isFirmwareUpdating = false;
                        return;
                    }

                    // Pauses 10 ms between packets.
                    SysUtil.sleep(10);
                }

                // Only empty content gets here with progress below 100, because the loop never
                // runs and progress stays 0. The final uploading 100 event is then emitted here.
                if (progress != 100) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 100);
                }

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Aborted update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 0);
                // Starts the update itself once all data has been sent, between updating events at
                // 0 and 100; the value 1 is passed through as given.
                RfidUtils.rfidStartFwUpdate(_handle, (short) 1);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 100);

            } catch (RfidUtils.RfidUtilsException e) {
                // The error is logged and reported as a stop event but not thrown, because nothing
                // on the caller's thread is waiting for it.
                ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                UniLog.e(TAG, exception, "ERROR. firmwareUpdate() - Failed to update firmware [%s]", exception.getCode());
            } finally {
                // Runs on every exit, the abort returns included, so each run ends with a stop
                // event and a cleared updating flag. On an RfidUtilsException the catch has
                // already sent one stop event, so two are sent.
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                _isFirmwareUpdating = false;
            }
        }).start();
    }

    /**
     * Reads the native region code and converts it through UTETypes.RegionType to a
     * GlobalBandType; getSkuType uses it when the SKU ID is unknown.
     */
    private GlobalBandType getRegion() throws ReaderException {
        try {
            return UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle)).toGlobalBandType();
        } catch (RfidUtils.RfidUtilsException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
    }
}
