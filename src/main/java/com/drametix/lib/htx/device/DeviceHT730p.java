/*
 * Implements a reader device on top of BaseDevice and answers as an HT730P. Most getters and
 * setters forward to static RfidUtils calls that take the native handle in _handle. Each
 * RfidUtilsException becomes a ReaderException, and most methods log it before rethrowing. The
 * handle arrives only through RFIDHandle protocol events, in onProtocolEvent or pumpEvent, and
 * stays 0 until then, so those events must come before hardware calls can address the module.
 * Temperatures cross the hardware boundary in tenths of a degree, and firmware updates run on a
 * background thread that reports progress through firmware update events.
 */
package com.drametix.lib.htx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.params.EventNotification;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.UniRfidProtocol;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EventNotifyId;
import com.drametix.lib.types.FirmwareUpdateState;
import com.drametix.lib.types.InventoryDataFormat;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.UTETypes;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.uhf.types.TemperatureProtectionMode;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceHT730p extends BaseDevice implements IProtocolEventListener {

    /**
     * Battery percentage at or below which a LowBattery notification is raised on top of the usual
     * battery callback: 10 triggers it, 11 does not.
     */
    private static final int LOW_BATTERY_NOTIFY_VALUE = 10;
    /**
     * Native handle passed to every RfidUtils call. It is 0 until an RFIDHandle event arrives, and
     * each later RFIDHandle event replaces it.
     */
    int _handle = 0;

    /**
     * Registers this object as the UniRfidProtocol's event listener, then caches the supported
     * parameters and their ids as two parallel arrays in the same order.
     */
    public DeviceHT730p(BaseTransport transport, IDeviceEventListener deviceEventListener) {
        TAG = "DeviceHT730p";
        _deviceEventListener = deviceEventListener;
        _protocol = new UniRfidProtocol(transport, this);
        supportedParameters = DeviceHT730p.deviceSupportedParameters();
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; ++i) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }

    /**
     * Static form for callers without an instance. It rebuilds the parameter list on each call,
     * and its ids keep the order of deviceSupportedParameters.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {

        DeviceParam[] params = DeviceHT730p.deviceSupportedParameters();
        DeviceParamID[] ids = new DeviceParamID[params.length];
        for (int i = 0; i < params.length; ++i) {
            ids[i] = params[i].getId();
        }
        return ids;
    }

    /**
     * Walks DeviceParamID.values() in enum order, so the result follows that order, and ids not
     * named in the switch are left out. Three entries carry defaults: 80 for both protection
     * limits and NonStop for the protection mode.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> params = new ArrayList<>();
        for (DeviceParamID id : DeviceParamID.values()) {
            switch (id) {
                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case skuType:
                case factoryReset:
                case reboot:

                case temperature:
                case ambientTemperature:
                case paTemperature:

                case eventNotification:

                case inventoryDataWithCustomizedFormat:
                    // Every id in the fall-through group above reaches this line and gets a
                    // parameter with no default value.
                    params.add(new DeviceParam(id));
                    break;
                case ambientTemperatureProtection:
                    params.add(new DeviceParam(DeviceParamID.ambientTemperatureProtection, 80));
                    break;
                case paTemperatureProtection:
                    params.add(new DeviceParam(DeviceParamID.paTemperatureProtection, 80));
                    break;
                case temperatureProtectionMode:
                    params.add(new DeviceParam(DeviceParamID.temperatureProtectionMode, TemperatureProtectionMode.NonStop));
                    break;
                default:
                    break;
            }
        }
        // Copies the list into an exactly sized array for the array-typed fields and return
        // values.
        DeviceParam[] result = new DeviceParam[params.size()];
        for (int i = 0; i < params.size(); ++i) {
            result[i] = params.get(i);
        }
        return result;
    }

    @Override
    public void initDevice() throws ReaderException {

    }

    /**
     * Reads the version string from the hardware on every call, separately from the integer
     * firmwareVersion field that FirmwareVersion events fill.
     */
    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            return RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            // The native error is mapped to a ResultCode, and the exception is rethrown without
            // logging.
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Constant answer; no hardware call is made, so it works even before a handle is known.
     */
    @Override
    public DeviceType getDeviceType() throws ReaderException {
        return DeviceType.HT730P;
    }

    @Override
    public String getSerialNumber() throws ReaderException {
        try {
            return RfidUtils.rfidReadSerialNumber(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    /**
     * Sends the factory-reset mode through the shared reset call. A failure is logged with its
     * result code and then rethrown.
     */
    @Override
    public void factoryReset() throws ReaderException {

        try {
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.factoryReset.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. factoryReset() - Failed to reset device [%s]", re.getCode());
            throw re;

        }
    }

    /**
     * Same reset call as factoryReset, with the reboot mode value instead.
     */
    @Override
    public void reboot() throws ReaderException {
        try {
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.reboot.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. reboot() - Failed to reboot device [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Tries the SKU ID first: FCC maps to US, ETSI to EU and JPN to JP. Any other ID logs a
     * warning and falls through to the region lookup below. If reading the SKU ID itself fails,
     * the method throws at once without trying the region.
     */
    @Override
    public SKUType getSkuType() throws ReaderException {
        try {
            UTETypes.SkuId skuId = UTETypes.SkuId.fromValue(RfidUtils.rfidReadSkuId(_handle));
            switch (skuId) {
                case FCC:
                    return SKUType.US;
                case ETSI:
                    return SKUType.EU;
                case JPN:
                    return SKUType.JP;
                default:
                    UniLog.w(TAG, "WARNING. getSkuType() - Unsupported SKU ID: " + skuId);
            }
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

        // Fall back to deriving the SKU from the configured region
        try {
            GlobalBandType band = getRegion();
            // Groups regions by SKU. For example, an unrecognised SKU ID with region Taiwan yields
            // US. Any region not listed gives Unknown instead of an exception.
            switch (band) {
                case USA:
                case Taiwan:
                case China:
                case HongKong:
                case Brazil:
                case Israel:
                    return SKUType.US;
                case Europe:
                    return SKUType.EU;
                case Japan:
                case Japan6Channels:
                    return SKUType.JP;
                default:
                    UniLog.e(TAG, "WARNING. getSkuType() - Unsupported Global Band Type: " + band);
                    return SKUType.Unknown;
            }
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. getSkuType() - Unable to determine region: " + e.toString());
            throw e;
        }
    }


    /**
     * Reads the PA sensor in tenths of a degree: a raw 452 becomes 45.2. It also raises a
     * Temperature protocol event carrying the same value, which getPaTemperature does not.
     */
    @Override
    public double getTemperature() throws ReaderException {
        try {
            double temperature = (double) RfidUtils.rfidReadPATemp(_handle) / 10.0;
            _protocol.triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, temperature));
            return temperature;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getTemperature() - Failed to get temperature [%s]", re.getCode());
            throw re;
        }
    }


    /**
     * Raw ambient reading in tenths of a degree, converted to degrees: 305 gives 30.5. No event is
     * raised.
     */
    @Override
    public double getAmbientTemperature() throws ReaderException {
        try {
            return (double) RfidUtils.rfidReadAmbientTemp(_handle) / 10.0;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getAmbientTemperature() - Failed to get ambient temperature [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Same raw read and scaling as getTemperature, without the Temperature protocol event.
     */
    @Override
    public double getPaTemperature() throws ReaderException {
        try {
            return (double) RfidUtils.rfidReadPATemp(_handle) / 10.0;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getPaTemperature() - Failed to get PA temperature [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * The module stores the limit in tenths of a degree. A raw value above 850 is out of range, so
     * 85 is written back through the setter, which stores 850, and 85 is returned. Otherwise
     * integer division truncates: 805 gives 80 and 849 gives 84.
     */
    @Override
    public int getAmbientTemperatureProtection() throws ReaderException {
        try {
            int temp = RfidUtils.rfidGetAmbientTempProtection(_handle);
            if (temp > 850) {
                UniLog.d(TAG, "DEBUG. getAmbientTemperatureProtection() - Ambient temperature protection is set to 85 degrees Celsius (default)");
                // A ReaderException from this write is not caught by the handler below and reaches
                // the caller as is.
                setAmbientTemperatureProtection(85);
                return 85;
            }
            return temp / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Accepts whole degrees from 0 to 85 inclusive and rejects anything else before any hardware
     * call. The value is scaled to tenths, so 80 is sent as 800.
     */
    @Override
    public void setAmbientTemperatureProtection(int temperature) throws ReaderException {
        if (temperature < 0 || temperature > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }
        temperature *= 10;
        try {
            RfidUtils.rfidSetAmbientTempProtection(_handle, temperature);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection [%s]", re.getCode());
            throw re;
        }
    }


    /**
     * Same rules as the ambient getter, applied to the PA limit: a raw value above 850 is reset to
     * 85, and 723 reads back as 72.
     */
    @Override
    public int getPaTemperatureProtection() throws ReaderException {
        try {
            int temp = RfidUtils.rfidGetPATempProtection(_handle);
            if (temp > 850) {
                UniLog.d(TAG, "DEBUG. getPaTemperatureProtection() - PA temperature protection is set to 85 degrees Celsius (default)");
                setPaTemperatureProtection(85);
                return 85;
            }
            return temp / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getPaTemperatureProtection() - Failed to get PA temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Same 0 to 85 range check and tenths scaling as the ambient setter: 60 is sent as 600.
     */
    @Override
    public void setPaTemperatureProtection(int temperature) throws ReaderException {
        if (temperature < 0 || temperature > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }
        temperature *= 10;
        try {
            RfidUtils.rfidSetPATempProtection(_handle, temperature);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setPaTemperatureProtection() - Failed to set PA temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * The raw mode code is mapped back to the enum through TemperatureProtectionMode.fromValue.
     */
    @Override
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        try {
            return TemperatureProtectionMode.fromValue(RfidUtils.rfidGetTempProtMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Null is rejected before any hardware call, and the mode's code is narrowed to a short for
     * the native call.
     */
    @Override
    public void setTemperatureProtectionMode(TemperatureProtectionMode mode) throws ReaderException {
        if (mode == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TemperatureProtectionMode cannot be null");
        }
        try {
            RfidUtils.rfidSetTempProtMode(_handle, (short) mode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * Only LbtStatus is accepted; any other id fails with NotSupported before the hardware is
     * touched. The enable flag is sent as 1 or 0.
     */
    @Override
    public void setEventNotification(EventNotification eventNtf) throws ReaderException {
        if (eventNtf == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "EventNotification cannot be null");
        }
        if (eventNtf.getId() != EventNotifyId.LbtStatus) {
            throw new ReaderException(ResultCode.NotSupported, "EventNotification ID not supported: " + eventNtf.getId());
        }
        try {
            RfidUtils.rfidEventNotify(_handle, (short)eventNtf.getId().getCode(), eventNtf.isEnable() ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setEventNotification() - Failed to set event notification [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * The native call fills a CUSTOM_INVDATA record. A count of zero or a null pids array yields
     * an empty result. Otherwise the first number codes are converted in order: a count of 2 with
     * pids {a, b} gives two formats.
     */
    @Override
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        try {
            RfidUtils.CUSTOM_INVDATA invData = new RfidUtils.CUSTOM_INVDATA();
            RfidUtils.rfidGetCustomInvData(_handle, invData);
            if (invData.number == 0 || invData.pids == null) {
                return new InventoryDataFormat[0];
            }
            InventoryDataFormat[] formats = new InventoryDataFormat[invData.number];
            for (int i = 0; i < invData.number; i++) {
                formats[i] = InventoryDataFormat.fromValue(invData.pids[i]);
            }
            UniLog.i(TAG, "INFO. getInventoryDataFormat() - Retrieved %d inventory data formats", invData.number);
            return formats;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getInventoryDataFormat() - Failed to get inventory data format [%s]", re.getCode());
            throw re;
        }
    }

    /**
     * A null or empty array sends a count of zero with an empty pids array, which clears the
     * custom format. Otherwise each format's code is copied in order, and the length is narrowed
     * to a short.
     */
    @Override
    public void setInventoryDataFormat(InventoryDataFormat[] formats) throws ReaderException {
        RfidUtils.CUSTOM_INVDATA invData = new RfidUtils.CUSTOM_INVDATA();
        if (formats == null || formats.length == 0) {
            invData.number = 0;
            invData.pids = new short[0];
        } else {
            invData.number = (short) formats.length;
            invData.pids = new short[invData.number];
        }
        try {
            for (int i = 0; i < invData.number; i++) {
                invData.pids[i] = (short) formats[i].getCode();
            }
            RfidUtils.rfidSetCustomInvData(_handle, invData);
            UniLog.i(TAG, "INFO. setInventoryDataFormat() - Set %d inventory data formats", invData.number);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setInventoryDataFormat() - Failed to set inventory data format [%s]", re.getCode());
            throw re;
        }
    }



    /**
     * Central dispatcher for events from the protocol. Some events go to the device listener,
     * others update local state or the transport.
     */
    @Override
    public void onProtocolEvent(ProtocolEventArgs e) {
        UniLog.d(TAG, "EVENT. onEvent(%s)", e);
        switch (e.getId()) {
            case BatteryPercentage:
                // The percentage always goes to the listener. At 10 or below it also raises
                // LowBattery, with the percentage as text: 8 becomes "8".
                int batteryPercentage = (int) e.getData();
                _deviceEventListener.onBatteryState(batteryPercentage, null);
                if (batteryPercentage <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(batteryPercentage));
                }
                break;
            // The cast requires the transport to be a TransportUART. It marks the connection
            // Disconnected on the transport itself.
            case Disconnect:
                ((TransportUART)getTransport()).changeState(ConnectState.Disconnected, null);
                break;
            // Also receives the events that getTemperature raises, so each polled reading reaches
            // the listener.
            case Temperature:
                double temperatureValue = (double)e.getData();
                _deviceEventListener.onTemperatureState(temperatureValue, null);
                break;
            // Action changes are handed to procAction in BaseDevice.
            case ActionChanged:
                this.procAction((ActionChangedEventArgs) e.getData());
                break;
            // The notification payload is unpacked and passed on in the same form as the
            // low-battery case above.
            case Notification:
                NotificationEventArgs args = (NotificationEventArgs) e.getData();
                procNotification(args.notificationState, args.data);
                break;
            // These ids pass through unchanged, with their id and data, and only when a listener
            // is set.
            case TagInfo:
            case ChangeDutyCycle:
            case Reconnect:
            case AccessResult:
            case AntennaBeginEnd:
            case LBTStatus:
                if (_deviceEventListener != null){
                    _deviceEventListener.onEvent(e.getId(), e.getData());
                }
                break;
            // Keeps the native handle current for every later RfidUtils call.
            case RFIDHandle:
                _handle = (int)e.getData();
                break;
            // Converts the version string with Utilities.versionToInt into the inherited integer
            // field.
            case FirmwareVersion:
                firmwareVersion = Utilities.versionToInt((String)e.getData());
                break;
            // Any other id is logged and dropped.
            default:
                UniLog.w(TAG, "EVENT. Skip Event (%s)", e.getId());
                break;
        }
    }

    /**
     * Only RFIDHandle is acted on here, with the same handle update as in onProtocolEvent. Every
     * other id is just logged as a warning.
     */
    @Override
    public void pumpEvent(ProtocolEventArgs e) {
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


    /**
     * Only RFID_UHF is answered, and it always reports the UTE7180 module code. Any other type
     * fails with NotSupported.
     */
    @Override
    public int getModuleInfo(DeviceOptionType type) throws ReaderException {
        switch (type) {
            case RFID_UHF:
                return ModuleUHFType.UTE7180.getCode();
            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + type);
        }
    }


    /**
     * assertFirmwareUpdate runs on the caller's thread, so its failures reach the caller directly.
     * Everything after it runs on a new thread, and the method returns at once. The stages are
     * start, erase (transfer start), upload in chunks, and install.
     */
    @Override
    public void firmwareUpdate(String fileName, byte[] data) throws ReaderException {
        assertFirmwareUpdate();

        new Thread(() -> {
            try {
                _isFirmwareUpdating = true;
                abortFirmwareUpdate(false);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.start, 100);
                // Abort is checked before the transfer, after each chunk, and before the install
                // step. Each aborted path emits aborted and returns, and the finally block then
                // still emits stop.
                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Abort update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 0);

                // Opens the transfer with the file name and total size. The erasing stage reports
                // 0 before this call and 100 after it returns.
                RfidUtils.rfidStartFwFileTransfer(_handle, fileName, data.length);

                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 100);

                byte[] sendBytes = data.clone();

                int totalLength = data.length;
                int startPosition = 0;

                triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 0);
                int uploadingRatio = 0;
                // Send the image in chunks of at most 1000 bytes
                while (sendBytes.length > startPosition) {
                    UniLog.d(TAG, "Total firmware data size: %d, sending size: %d", sendBytes.length, startPosition);
                    byte[] nextSendBytes;
                    // A chunk is at most 1000 bytes. For 2500 bytes the chunks are 1000, 1000 and
                    // 500, and progress reads 40, 80 and 100.
                    if (sendBytes.length - startPosition > 1000) {

                        nextSendBytes = new byte[1000];
                        System.arraycopy(sendBytes, startPosition, nextSendBytes, 0, 1000);

                    } else {
                        nextSendBytes = new byte[sendBytes.length - startPosition];
                        System.arraycopy(sendBytes, startPosition, nextSendBytes, 0, sendBytes.length - startPosition);
                    }
                    if (nextSendBytes.length > 0) {
                        RfidUtils.rfidSendFwFileData(_handle, nextSendBytes, nextSendBytes.length);
                    }
                    startPosition += nextSendBytes.length;

                    // Computed in double so that neither int overflow nor integer division affects
                    // the percentage before the cast.
                    uploadingRatio = (int)(100.0 * startPosition / totalLength);
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, uploadingRatio);

                    if (isAbortFirmwareUpdate()) {
                        triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                        UniLog.d(TAG, "Aborted update firmware");
                        _isFirmwareUpdating = false;
                        return;
                    }
                    // Short pause between chunks before the next send.
                    SysUtil.sleep(10);

                }

                // With empty data the loop never runs and the ratio stays 0, so this still reports
                // a final 100. It also covers a truncated last value.
                if (uploadingRatio != 100) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 100);
                }

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Aborted update firmware");
                    _isFirmwareUpdating = false;
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 0);

                // Starts installing the uploaded image; the progress events only bracket this
                // call, 0 before and 100 after.
                RfidUtils.rfidStartFwUpdate(_handle, (short) 1);

                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 100);

            } catch (RfidUtils.RfidUtilsException e) {
                ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);

                UniLog.e(TAG, re, "ERROR. firmwareUpdate() - Failed to update firmware [%s]", re.getCode());
            } finally {
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                // Runs on every path, including aborts and errors, so a new update can be accepted
                // afterwards.
                _isFirmwareUpdating = false;
            }
        }).start();
    }

    /**
     * Maps the raw region code through UTETypes.RegionType to a GlobalBandType. In this class only
     * the getSkuType fallback uses it.
     */
    private GlobalBandType getRegion() throws ReaderException {
        try {
            return UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle)).toGlobalBandType();
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

}
