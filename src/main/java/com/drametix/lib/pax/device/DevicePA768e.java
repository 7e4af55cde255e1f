/*
 * Controls a UHF RFID reader through native RfidUtils calls keyed by an integer handle, mostly
 * turning each RfidUtilsException into a ReaderException built with ResultCodeConvert and
 * rethrowing it. The handle is 0 until the protocol layer delivers an RFIDHandle event through
 * onProtocolEvent or pumpEvent, so device calls made before that event use handle 0. Events raised
 * by UniRfidProtocol come back to onProtocolEvent, which passes them to the device event listener,
 * to notification or action processing, or to a transport state change. Temperature limits are
 * stored on the device in tenths of a degree and exposed in whole degrees. Firmware update runs on
 * a background thread that sends the image in chunks and reports each stage and its progress
 * through firmware update events.
 */
package com.drametix.lib.pax.device;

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

/**
 * Represents a PA768e UHF RFID reader.
 */
public class DevicePA768e extends BaseDevice implements IProtocolEventListener {
    /**
     * A battery report at or below this percentage also raises a LowBattery notification, so 10
     * triggers it and 11 does not.
     */
    private static final int LOW_BATTERY_NOTIFY_VALUE = 10;
    /**
     * Bytes sent per firmware chunk; a 2500-byte image goes out as 1000, 1000 and 500 bytes.
     */
    private static final int FW_FILE_CHUNK_SIZE = 1000;
    /**
     * Native handle passed to every RfidUtils call; it is written by the event callbacks when an
     * RFIDHandle event arrives, not by the constructor.
     */
    int _handle = 0;

    public DevicePA768e(BaseTransport transport, IDeviceEventListener deviceEventListener) {
        TAG = "DevicePA768e";
        _deviceEventListener = deviceEventListener;
        // The protocol receives this device as its listener, so its events come back through
        // onProtocolEvent and pumpEvent.
        _protocol = new UniRfidProtocol(transport, this);
        // supportedIds is filled index for index from supportedParameters, so position i in both
        // arrays describes the same parameter.
        supportedParameters = deviceSupportedParameters();
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; i++) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }

    /**
     * Builds a new parameter list on each call, so it can be used without an instance; the ids
     * come back in the same order as deviceSupportedParameters.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        DeviceParam[] deviceParams = deviceSupportedParameters();
        DeviceParamID[] deviceParamIds = new DeviceParamID[deviceParams.length];
        for (int i = 0; i < deviceParams.length; i++) {
            deviceParamIds[i] = deviceParams[i].getId();
        }
        return deviceParamIds;
    }

    /**
     * Walks every DeviceParamID and keeps only those the switch names, so the result follows enum
     * declaration order rather than case order; plain ids get no default, the temperature entries
     * carry one.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> params = new ArrayList<>();
        for (DeviceParamID paramID : DeviceParamID.values()) {
            switch (paramID) {
                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case skuType:
                case factoryReset:
                case reboot:
                case eventNotification:
                case inventoryDataWithCustomizedFormat:
                    params.add(new DeviceParam(paramID));
                    break;

                case ambientTemperatureProtection:
                    // Default limit of 80 degrees, inside the 0 to 85 range the setter accepts.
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

        // Copies the list into an array of exactly the kept size.
        DeviceParam[] deviceParams = new DeviceParam[params.size()];
        for (int i = 0; i < params.size(); i++) {
            deviceParams[i] = params.get(i);
        }

        return deviceParams;
    }



    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void initDevice() throws ReaderException {

    }


    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            // Reads from the device on each call; nothing is cached here.
            return RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        // Returns a fixed type without contacting the device.
        return DeviceType.PA768E;
    }

    @Override
    public String getSerialNumber() throws ReaderException {
        try {
            return RfidUtils.rfidReadSerialNumber(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void factoryReset() throws ReaderException {
        try {
            // The reset mode code comes from UTETypes; a failure is logged with its converted code
            // and rethrown to the caller.
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.factoryReset.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. factoryReset() - Failed to reset device [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public void reboot() throws ReaderException {
        try {
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.reboot.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. reboot() - Failed to reboot device [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public SKUType getSkuType() throws ReaderException {
        try {
            // The SKU id is read first and FCC, ETSI and JPN map straight to US, EU and JP; any
            // other id is logged and falls through to the region lookup below, while a failed read
            // throws at once with no fallback.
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
                    break;
            }
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

        try {
            // Fallback path: the configured region decides the SKU, so Brazil gives US and
            // Japan6Channels gives JP; a region not listed yields Unknown instead of an exception,
            // but a failed region read is logged and rethrown.
            GlobalBandType globalBandType = getRegion();
            switch (globalBandType) {
                case USA:
                case China:
                case Taiwan:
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
                    UniLog.e(TAG, "WARNING. getSkuType() - Unsupported Global Band Type: " + globalBandType);
                    return SKUType.Unknown;
            }
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. getSkuType() - Unable to determine region: " + e.toString());
            throw e;
        }
    }

    @Override
    public void setEventNotification(EventNotification eventNotification) throws ReaderException {
        // Null is rejected before the device is touched.
        if (eventNotification == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "EventNotification cannot be null");
        }

        // Only the LbtStatus notification is accepted; any other id fails with NotSupported
        // without a device call.
        if (eventNotification.getId() != EventNotifyId.LbtStatus) {
            throw new ReaderException(ResultCode.NotSupported, "EventNotification ID not supported: " + eventNotification.getId());
        }

        try {
            // The id code and the enable flag are narrowed to shorts, with enabled sent as 1 and
            // disabled as 0.
            RfidUtils.rfidEventNotify(_handle, (short) eventNotification.getId().getCode(), eventNotification.isEnable() ? (short)1 : (short)0);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. setEventNotification() - Failed to set event notification [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        try {
            RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
            RfidUtils.rfidGetCustomInvData(_handle, customInvData);
            // A zero count or a missing id array gives an empty result rather than null; otherwise
            // number is taken as the count of entries to read from pids.
            if (customInvData.number == 0 || customInvData.pids == null) {
                return new InventoryDataFormat[0];
            }

            InventoryDataFormat[] inventoryDataFormats = new InventoryDataFormat[customInvData.number];
            for (int i = 0; i < customInvData.number; i++) {
                // Each raw id from the device is mapped to a format with fromValue, keeping the
                // device order.
                inventoryDataFormats[i] = InventoryDataFormat.fromValue(customInvData.pids[i]);
            }

            UniLog.i(TAG, "INFO. getInventoryDataFormat() - Retrieved %d inventory data formats", customInvData.number);
            return inventoryDataFormats;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. getInventoryDataFormat() - Failed to get inventory data format [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public void setInventoryDataFormat(InventoryDataFormat[] inventoryDataFormats) throws ReaderException {
        RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
        // A null or empty argument still reaches the device as a structure with count 0 and an
        // empty id array.
        if (inventoryDataFormats == null || inventoryDataFormats.length == 0) {
            customInvData.number = (short) 0;
            customInvData.pids = new short[0];
        } else {
            customInvData.number = (short) inventoryDataFormats.length;
            customInvData.pids = new short[customInvData.number];
        }

        try {
            for (int i = 0; i < customInvData.number; i++) {
                // Each format code is narrowed to a short; with count 0 this loop does not run, so
                // a null argument is never dereferenced.
                customInvData.pids[i] = (short) inventoryDataFormats[i].getCode();
            }

            RfidUtils.rfidSetCustomInvData(_handle, customInvData);
            UniLog.i(TAG, "INFO. setInventoryDataFormat() - Set %d inventory data formats", customInvData.number);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. setInventoryDataFormat() - Failed to set inventory data format [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public int getAmbientTemperatureProtection() throws ReaderException {
        try {
            int temperature = RfidUtils.rfidGetAmbientTempProtection(_handle);
            // The device value is in tenths of a degree; anything above 850 is replaced by writing
            // 85 degrees back and returning 85, so 900 becomes 85, while 723 returns 72 because
            // integer division drops the tenths.
            if (temperature > 850) {
                UniLog.d(TAG, "DEBUG. getAmbientTemperatureProtection() - Ambient temperature protection is set to 85 degrees Celsius (default)");
                setAmbientTemperatureProtection(85);
                return 85;
            }

            return temperature / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public void setAmbientTemperatureProtection(int i) throws ReaderException {
        // Accepts whole degrees from 0 to 85 inclusive; out-of-range values fail before any device
        // call.
        if (i < 0 || i > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        // Converts to the device unit of tenths, so 85 is sent as 850.
        i *= 10;

        try {
            RfidUtils.rfidSetAmbientTempProtection(_handle, i);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public int getPaTemperatureProtection() throws ReaderException {
        try {
            int temperature = RfidUtils.rfidGetPATempProtection(_handle);
            // Same rule as the ambient limit: above 850 tenths the limit is reset to 85 degrees,
            // otherwise tenths are truncated to whole degrees.
            if (temperature > 850) {
                UniLog.d(TAG, "DEBUG. getPaTemperatureProtection() - PA temperature protection is set to 85 degrees Celsius (default)");
                setPaTemperatureProtection(85);
                return 85;
            }

            return temperature / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. getPaTemperatureProtection() - Failed to get PA temperature protection [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public void setPaTemperatureProtection(int i) throws ReaderException {
        if (i < 0 || i > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        // Converts to tenths, so 60 is sent as 600.
        i *= 10;

        try {
            RfidUtils.rfidSetPATempProtection(_handle, i);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. setPaTemperatureProtection() - Failed to set PA temperature protection [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        try {
            // The raw mode code from the device is mapped to the enum with fromValue.
            return TemperatureProtectionMode.fromValue(RfidUtils.rfidGetTempProtMode(_handle));
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode [%s]", readerException.getCode());
            throw readerException;
        }
    }

    @Override
    public void setTemperatureProtectionMode(TemperatureProtectionMode temperatureProtectionMode) throws ReaderException {
        // Null is rejected before the device is touched.
        if (temperatureProtectionMode == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TemperatureProtectionMode cannot be null");
        }

        try {
            // The mode code is narrowed to a short for the native call.
            RfidUtils.rfidSetTempProtMode(_handle, (short) temperatureProtectionMode.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, readerException, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode [%s]", readerException.getCode());
            throw readerException;
        }
    }






    // Interface IProtocolEventListener /////////////////////////////////////////////////////////////

    @Override
    public void onProtocolEvent(ProtocolEventArgs eventArgs) {
        UniLog.d(TAG, "EVENT. onEvent(%s)", eventArgs);

        ProtocolEventId protocolEventId = eventArgs.getId();
        switch (protocolEventId) {
            case BatteryPercentage:
                // The event data is cast to int and passed on; at 10 or below the same value is
                // also sent as text, so 8 raises LowBattery with "8".
                int percentage = (int) eventArgs.getData();
                _deviceEventListener.onBatteryState(percentage, null);
                if (percentage <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(percentage));
                }
                break;

            case ActionChanged:
                // The data must be ActionChangedEventArgs; handling is left to procAction.
                procAction((ActionChangedEventArgs) eventArgs.getData());
                break;

            // The transport is cast to TransportUART and moved to Disconnected, so this device
            // expects a UART transport whenever the protocol reports a disconnect.
            case Disconnect:
                ((TransportUART) getTransport()).changeState(ConnectState.Disconnected, null);
                break;

            case Notification:
                // The notification state and its data are passed unchanged to procNotification.
                NotificationEventArgs notificationEventArgs = (NotificationEventArgs) eventArgs.getData();
                procNotification(notificationEventArgs.notificationState, notificationEventArgs.data);
                break;

            case Temperature:
                // The event data is cast to double before it is passed to the listener.
                double temperature = (double) eventArgs.getData();
                _deviceEventListener.onTemperatureState(temperature, null);
                break;

            case AccessResult:
            case AntennaBeginEnd:
            case ChangeDutyCycle:
            case Reconnect:
            case TagInfo:
            case LBTStatus:
                // These ids are forwarded to the listener with their raw data, and only when a
                // listener is set.
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(protocolEventId, eventArgs.getData());
                }
                break;

            case RFIDHandle:
                // Captures the native handle that every later RfidUtils call in this class uses.
                _handle = (int) eventArgs.getData();
                break;

            case FirmwareVersion:
                // The version string is converted to an int with Utilities and stored in the
                // inherited firmwareVersion field.
                firmwareVersion = Utilities.versionToInt((String) eventArgs.getData());
                break;

            default:
                // Any other id is logged and dropped.
                UniLog.w(TAG, "EVENT. Skip Event (%s)", protocolEventId);
                break;
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs eventArgs) {
        // Only RFIDHandle is acted on here, with the same effect as in onProtocolEvent; every
        // other pumped id is only logged.
        switch (eventArgs.getId()) {
            case RFIDHandle:
                _handle = (int) eventArgs.getData();
                UniLog.d(TAG, "EVENT. Pump RFID Handle (%d)", _handle);
                break;

            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", eventArgs.getId());
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getModuleInfo(DeviceOptionType deviceOptionType) throws ReaderException {
        // Only RFID_UHF is answered, with the UTE1717 module code; any other option throws
        // NotSupported.
        switch (deviceOptionType) {
            case RFID_UHF:
                return ModuleUHFType.UTE1717.getCode();

            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + deviceOptionType);
        }
    }

    @Override
    public void firmwareUpdate(String firmwareFileName, byte[] firmwareData) throws ReaderException {
        // The precondition check runs on the calling thread, so its exception reaches the caller;
        // everything after it runs on a new thread and reports results only through events and
        // logs.
        assertFirmwareUpdate();

        new Thread(() -> {
            try {
                // The updating flag is set and any earlier abort request is cleared before the
                // first event, so an abort left over from a previous run does not cancel this one.
                _isFirmwareUpdating = true;
                abortFirmwareUpdate(false);

                triggerFirmwareUpdateEvent(FirmwareUpdateState.start, 100);

                // Abort is checked here, after every chunk and once more before the final update
                // step, each time reporting aborted and leaving the thread.
                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Abort update firmware");
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 0);
                // Starts the transfer with the file name and total size, with erasingMemory
                // reported at 0 before the call and at 100 after it.
                RfidUtils.rfidStartFwFileTransfer(_handle, firmwareFileName, firmwareData.length);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 100);

                // The loop reads from a clone, so changes the caller makes to firmwareData after
                // this point do not alter what is sent.
                byte[] originalBuffer = firmwareData.clone();
                int validFileLength = firmwareData.length;
                triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 0);
                int offset = 0;
                int percentage = 0;
                while (originalBuffer.length > offset) {
                    UniLog.d(TAG, "Total firmware data size: %d, sending size: %d", originalBuffer.length, offset);
                    byte[] fwData;
                    // Full chunks are sent while more than FW_FILE_CHUNK_SIZE bytes remain; the
                    // remainder is sent as one shorter last chunk.
                    if (originalBuffer.length - offset > FW_FILE_CHUNK_SIZE) {
                        fwData = new byte[FW_FILE_CHUNK_SIZE];
                        System.arraycopy(originalBuffer, offset, fwData, 0, FW_FILE_CHUNK_SIZE);
                    } else {
                        fwData = new byte[originalBuffer.length - offset];
                        System.arraycopy(originalBuffer, offset, fwData, 0, originalBuffer.length - offset);
                    }

                    // Guards the native send against an empty chunk.
                    if (fwData.length > 0) {
                        RfidUtils.rfidSendFwFileData(_handle, fwData, fwData.length);
                    }

                    // The offset grows by a full chunk even after the shorter last one, so
                    // Math.min caps progress; for 2500 bytes the offsets 1000, 2000 and 3000 give
                    // 40, 80 and 100 percent.
                    offset += FW_FILE_CHUNK_SIZE;
                    percentage = (int) (Math.min(offset, validFileLength) * 100.0 / validFileLength);
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, percentage);

                    if (isAbortFirmwareUpdate()) {
                        triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                        UniLog.d(TAG, "Aborted update firmware");
                        return;
                    }

                    // A 10 ms pause between chunks.
                    SysUtil.sleep(10);
                }

                // Ensures uploading ends at 100, which matters when the loop never ran, as with an
                // empty image where percentage stays 0.
                if (percentage != 100) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 100);
                }

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Aborted update firmware");
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 0);
                // Starts the device firmware update with argument 1; updating is reported at 0
                // before the call and at 100 after it returns.
                RfidUtils.rfidStartFwUpdate(_handle, (short) 1);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 100);

            } catch (RfidUtils.RfidUtilsException e) {
                // A native failure is converted and logged but not thrown, since no caller is
                // waiting on this thread; the stop event signals the end instead.
                ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(e));
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                UniLog.e(TAG, readerException, "ERROR. firmwareUpdate() - Failed to update firmware [%s]", readerException.getCode());

            } finally {
                // The finally block reports stop and clears the updating flag after every outcome,
                // including the abort returns and normal completion.
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                _isFirmwareUpdating = false;
            }

        }).start();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    private GlobalBandType getRegion() throws ReaderException {
        // The raw region code is mapped through UTETypes.RegionType and then converted to a
        // GlobalBandType; a native failure becomes a ReaderException.
        try {
            return UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle)).toGlobalBandType();
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }
}
