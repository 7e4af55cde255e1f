/*
 * Adapts an EA530 reader to the library's BaseDevice contract by forwarding each device operation
 * to an RfidUtils call keyed by a native handle, and converting RfidUtilsException into
 * ReaderException through ResultCodeConvert. The handle starts at 0 and changes only when the
 * protocol layer reports an RFIDHandle event through onProtocolEvent or pumpEvent, so device calls
 * made before that event pass 0. Other protocol events go to the device event listener, to the
 * inherited notification and action handling, or to the transport's connection state. Temperature
 * thresholds travel to and from the device in tenths of a degree. Firmware updates run on a
 * background thread that erases, uploads in chunks and then starts the update, reporting each
 * stage through firmware update events and checking for an abort request between steps.
 */
package com.drametix.lib.eax.device;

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

public class DeviceEA530 extends BaseDevice implements IProtocolEventListener  {
    /**
     * Battery percentage at or below which a LowBattery notification is raised in addition to the
     * plain battery state report.
     */
    private static final int LOW_BATTERY_NOTIFY_VALUE = 10;

    /**
     * Native handle passed to every RfidUtils call; it stays 0 until an RFIDHandle event arrives
     * and is overwritten by each later one.
     */
    int _handle = 0;

    /**
     * The protocol is created with this object as its listener, so events from the transport come
     * back to onProtocolEvent; supportedIds is filled index by index to match supportedParameters.
     */
    public DeviceEA530(BaseTransport transport, IDeviceEventListener eventListener) {
        TAG = "DeviceEA530";
        _deviceEventListener = eventListener;
        _protocol = new UniRfidProtocol(transport, this);
        supportedParameters = deviceSupportedParameters();
        supportedIds = new DeviceParamID[ supportedParameters.length];
        for (int i=0; i<supportedParameters.length; ++i) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }
    /** Return supported parameter id list.
     * @return DeviceParamID array
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        // Builds a fresh parameter list and keeps only the ids, in the same order that
        // deviceSupportedParameters returns them.
        DeviceParam[] parameters = deviceSupportedParameters();
        DeviceParamID[] types = new DeviceParamID[parameters.length];

        for (int i=0; i<parameters.length; i++)
            types[i] = parameters[i].getId();

        return types;
    }

    /** Return supported parameter list.
     * @return DeviceParam array
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> list = new ArrayList<DeviceParam>();
        // The result follows the declaration order of DeviceParamID, not the order of the cases
        // below. Ids not listed fall to default and are left out.
        for (DeviceParamID id: DeviceParamID.values()) {
            switch(id) {
                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case skuType:
                case factoryReset:
                case reboot:
                case eventNotification:
                case inventoryDataWithCustomizedFormat:
                    list.add(new DeviceParam(id));
                    break;

                // The three temperature entries carry default values: 80 for both thresholds and
                // NonStop for the mode. The other ids are added without a value.
                case ambientTemperatureProtection:
                    list.add(new DeviceParam(DeviceParamID.ambientTemperatureProtection, 80));
                    break;

                case paTemperatureProtection:
                    list.add(new DeviceParam(DeviceParamID.paTemperatureProtection, 80));
                    break;

                case temperatureProtectionMode:
                    list.add(new DeviceParam(DeviceParamID.temperatureProtectionMode, TemperatureProtectionMode.NonStop));
                    break;

                default:
                    break;
            }
        }

        DeviceParam[] types = new DeviceParam[list.size()];
        for(int i=0; i<list.size(); ++i)
            types[i] = list.get(i);

        return types;
    }

    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            // Device failures surface as ReaderException with the code mapped by
            // ResultCodeConvert; the same pattern is used by every device call below.
            return RfidUtils.rfidReadFirmwareVersion(_handle);
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        // Fixed answer; the device is not queried.
        return DeviceType.EA530;
    }

    @Override
    public void initDevice() throws ReaderException {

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
            // Factory reset and reboot both go through rfidResetDevice and differ only in the mode
            // value; a failure is logged with its code and then rethrown.
            RfidUtils.rfidResetDevice(_handle, UTETypes.ResetMode.factoryReset.value());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. factoryReset() - Failed to reset device [%s]", re.getCode());
            throw re;
        }
    }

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

    @Override
    public SKUType getSkuType() throws ReaderException {
        try {
            // Only FCC, ETSI and JPN return here. Any other SKU just logs a warning and leaves the
            // try block, falling through to the region-based lookup below.
            UTETypes.SkuId sku = UTETypes.SkuId.fromValue(RfidUtils.rfidReadSkuId(_handle));
            switch (sku) {
                case FCC:   return SKUType.US;
                case ETSI:  return SKUType.EU;
                case JPN:   return SKUType.JP;
                default : UniLog.w(TAG, "WARNING. getSkuType() - Unsupported SKU ID: " + sku);
            }
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }

        // SKU ID가 지원되지 않는 경우 Region 설정으로 판단한다.
        try {
            // Region fallback, for example Taiwan maps to US and Japan6Channels to JP, while any
            // band not listed returns Unknown. A failed region read is logged and rethrown.
            GlobalBandType region = getRegion();
            switch (region) {
                case USA: case Taiwan: case China: case HongKong: case Brazil: case Israel: return SKUType.US;
                case Europe:
                    return SKUType.EU;
                case Japan: case Japan6Channels:
                    return SKUType.JP;
                default:
                    UniLog.e(TAG, "WARNING. getSkuType() - Unsupported Global Band Type: " + region);
                    return SKUType.Unknown;
            }
        } catch (ReaderException e) {
            UniLog.e(TAG, "ERROR. getSkuType() - Unable to determine region: " + e.toString());
            throw e;
        }
    }

    private GlobalBandType getRegion() throws ReaderException {
        try {
            // The raw region code is mapped first to the device's RegionType and then to the
            // library-wide GlobalBandType.
            return UTETypes.RegionType.valueOf(RfidUtils.rfidGetRegion(_handle)).toGlobalBandType();
        } catch (RfidUtils.RfidUtilsException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void setEventNotification(EventNotification value) throws ReaderException {
        // Only LbtStatus is accepted; any other id is rejected with NotSupported before the device
        // is contacted.
        if (value == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "EventNotification cannot be null");
        }
        if (value.getId() != EventNotifyId.LbtStatus) {
            throw new ReaderException(ResultCode.NotSupported, "EventNotification ID not supported: " + value.getId());
        }
        try {
            // The event code is narrowed to short, and the enable flag is sent as 1 or 0.
            RfidUtils.rfidEventNotify(_handle, (short) value.getId().getCode(), value.isEnable() ? (short) 1 : (short) 0);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setEventNotification() - Failed to set event notification [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public  InventoryDataFormat[] getInventoryDataFormat() throws ReaderException {
        try {
            // The device fills the struct passed in. A count of 0 or a null pid array yields an
            // empty array rather than null.
            RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();
            RfidUtils.rfidGetCustomInvData(_handle, customInvData);
            if (customInvData.number == 0 || customInvData.pids == null) {
                return new InventoryDataFormat[0];
            }

            InventoryDataFormat[] dataFormats = new InventoryDataFormat[customInvData.number];
            // The loop bound comes from the number field, so pids must hold at least that many
            // entries; each entry is mapped with fromValue.
            for (int i = 0; i < customInvData.number; i++) {
                dataFormats[i] = InventoryDataFormat.fromValue(customInvData.pids[i]);
            }

            UniLog.i(TAG, "INFO. getInventoryDataFormat() - Retrieved %d inventory data formats", customInvData.number);
            return dataFormats;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getInventoryDataFormat() - Failed to get inventory data format [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public void setInventoryDataFormat(InventoryDataFormat[] value) throws ReaderException {
        RfidUtils.CUSTOM_INVDATA customInvData = new RfidUtils.CUSTOM_INVDATA();

        // A null or empty argument clears the device's custom format by sending a count of 0 with
        // an empty pid array.
        if (value == null || value.length == 0) {
            customInvData.number = (short) 0;
            customInvData.pids = new short[0];
        } else {
            customInvData.number = (short) value.length;
            customInvData.pids = new short[customInvData.number];
        }

        try {
            // When the count is 0 the loop body never runs, so a null argument is never
            // dereferenced. Both the count and each code are narrowed to short.
            for (int i = 0; i < customInvData.number; i++) {
                customInvData.pids[i] = (short) value[i].getCode();
            }

            RfidUtils.rfidSetCustomInvData(_handle, customInvData);
            UniLog.i(TAG, "INFO. setInventoryDataFormat() - Set %d inventory data formats", customInvData.number);

        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setInventoryDataFormat() - Failed to set inventory data format [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public int getAmbientTemperatureProtection() throws ReaderException {
        try {
            // The device stores tenths of a degree. Anything above 850 (85.0 degrees) is written
            // back as 85 through the setter and reported as 85; a setter failure propagates as its
            // ReaderException. Otherwise integer division truncates, so 805 returns 80.
            int value = RfidUtils.rfidGetAmbientTempProtection(_handle);
            if (value > 850) {
                UniLog.d(TAG, "DEBUG. getAmbientTemperatureProtection() - Ambient temperature protection is set to 85 degrees Celsius (default)");
                setAmbientTemperatureProtection(85);
                return 85;
            }
            return value / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getAmbientTemperatureProtection() - Failed to get ambient temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public void setAmbientTemperatureProtection(int value) throws ReaderException {
        // Accepts whole degrees from 0 to 85 inclusive and sends them in tenths, so 80 becomes
        // 800.
        if (value < 0 || value > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        int temperatureValue = value * 10;
        try {
            RfidUtils.rfidSetAmbientTempProtection(_handle, temperatureValue);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setAmbientTemperatureProtection() - Failed to set ambient temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public int getPaTemperatureProtection() throws ReaderException {
        try {
            // Same clamping and tenths conversion as the ambient threshold, but applied through
            // the PA calls.
            int value = RfidUtils.rfidGetPATempProtection(_handle);
            if (value > 850) {
                UniLog.d(TAG, "DEBUG. getPaTemperatureProtection() - PA temperature protection is set to 85 degrees Celsius (default)");
                setPaTemperatureProtection(85);
                return 85;
            }
            return value / 10;
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getPaTemperatureProtection() - Failed to get PA temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public void setPaTemperatureProtection(int value) throws ReaderException {
        // Same 0 to 85 range and times-ten scaling as the ambient setter.
        if (value < 0 || value > 85) {
            throw new ReaderException(ResultCode.InvalidParameter, "Temperature must be between 0 and 85 degrees Celsius");
        }

        int temperatureValue = value * 10;
        try {
            RfidUtils.rfidSetPATempProtection(_handle, temperatureValue);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setPaTemperatureProtection() - Failed to set PA temperature protection [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public TemperatureProtectionMode getTemperatureProtectionMode() throws ReaderException {
        try {
            int value = RfidUtils.rfidGetTempProtMode(_handle);
            // The raw mode value from the device is mapped with
            // TemperatureProtectionMode.fromValue.
            return TemperatureProtectionMode.fromValue(value);
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. getTemperatureProtectionMode() - Failed to get temperature protection mode [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public void setTemperatureProtectionMode(TemperatureProtectionMode value) throws ReaderException {
        if (value == null) {
            throw new ReaderException(ResultCode.InvalidParameter, "TemperatureProtectionMode cannot be null");
        }
        try {
            // The mode code is narrowed to short before it is sent.
            RfidUtils.rfidSetTempProtMode(_handle, (short) value.getCode());
        } catch (RfidUtils.RfidUtilsException e) {
            ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, re, "ERROR. setTemperatureProtectionMode() - Failed to set temperature protection mode [%s]", re.getCode());
            throw re;
        }
    }

    @Override
    public void onProtocolEvent(ProtocolEventArgs evt) {
        // Dispatches on the event id. The handle is stored here, and other events are forwarded,
        // converted into notifications, or applied to the transport.
        UniLog.d(TAG, "EVENT. onEvent(%s)", evt);

        ProtocolEventId eventId = evt.getId();
        switch(eventId) {
            case RFIDHandle:
                // Every later RfidUtils call in this class uses this handle.
                _handle = (int) evt.getData();
                break;

            case ChangeDutyCycle:
            case Reconnect:
            case AntennaBeginEnd:
            case LBTStatus:
                // These events are passed on with their raw data, and are dropped when no listener
                // is set.
                if (_deviceEventListener != null ) {
                    _deviceEventListener.onEvent(eventId, evt.getData() );
                }
                break;

            case AccessResult:
            case TagInfo:
                if (_deviceEventListener != null ) {
                    _deviceEventListener.onEvent(eventId, evt.getData() );
                }
                break;

            case BatteryPercentage:
                // Expects integer data and a listener to be set. The listener always gets the
                // level first; then, at 10 or below, for example 7, a LowBattery notification
                // carrying "7" is also raised.
                int battery = (int)evt.getData();
                _deviceEventListener.onBatteryState(battery,null);

                if (battery <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(battery));
                }
                break;

            case Disconnect:
                // Expects the transport to be a TransportUART, since the cast throws otherwise,
                // and marks that transport Disconnected.
                TransportUART transport = (TransportUART)getTransport();
                transport.changeState(ConnectState.Disconnected,null);
                break;

            case Temperature:
                // The event data must be a Double, which is unboxed before it reaches the
                // listener.
                double temperature = (double)evt.getData();
                _deviceEventListener.onTemperatureState(temperature,null);
                break;

            case ActionChanged:
                // Action and notification payloads are handed to the inherited processing methods.
                procAction((ActionChangedEventArgs)evt.getData());
                break;

            case Notification:
                NotificationEventArgs args = (NotificationEventArgs)evt.getData();
                procNotification(args.notificationState, args.data);
                break;

            case FirmwareVersion:
                // Stores the reported version string as an integer in the inherited
                // firmwareVersion field.
                firmwareVersion = Utilities.versionToInt((String)evt.getData());
                break;

            default:
                // Any id not handled above is only logged.
                UniLog.w(TAG, "EVENT. Skip Event (%s)", eventId);
                break;
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs evt) {
        // Only RFIDHandle has an effect here, updating the same handle field as onProtocolEvent;
        // every other id is only logged.
        switch(evt.getId()) {
            case RFIDHandle:
                _handle = (int) evt.getData();
                UniLog.d(TAG, "EVENT. Pump RFID Handle (%d)", _handle);
                break;

            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", evt.getId());
                break;
        }
    }

    @Override
    public int getModuleInfo(DeviceOptionType infoType)  throws ReaderException{
        // Only RFID_UHF is answered, with a fixed module code; any other type throws NotSupported.
        switch(infoType){
            case RFID_UHF:
                return ModuleUHFType.UTE1717.getCode();
            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + infoType);
        }
    }

    @Override
    public void firmwareUpdate(String type, byte[] firmware) throws ReaderException {
        // Runs on the caller's thread, so its exception reaches the caller before any thread
        // starts. After this point the method returns at once, and the outcome is reported only
        // through firmware update events.
        assertFirmwareUpdate();

        new Thread(() -> {
            try {
                // Clearing the abort flag first keeps an abort request left over from an earlier
                // run from cancelling this one.
                _isFirmwareUpdating = true;

                abortFirmwareUpdate(false);

                triggerFirmwareUpdateEvent(FirmwareUpdateState.start, 100);

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Abort update firmware");
                    return;
                }

                // Erasing memory
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 0);
                // Erase stage: the device is told the firmware type and its total size before any
                // data is sent.
                RfidUtils.rfidStartFwFileTransfer(_handle, type, firmware.length);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.erasingMemory, 100);

                // Write data
                byte[] data = firmware.clone();

                // Chunk size per transfer. For a 2500-byte image the chunks are 1000, 1000 and 500
                // bytes, and progress reports 40, 80 and then 100.
                final int CMD_FW_UPGR_TRANSFER_LEN = 1000;

                int fileLen = firmware.length;
                int percent = 0;
                int len = 0;

                triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 0);

                while (data.length > len) {
                    UniLog.d(TAG, "Total firmware data size: %d, sending size: %d",data.length, len);

                    byte[] sendData;
                    if ((data.length - len) > CMD_FW_UPGR_TRANSFER_LEN) {
                        sendData = new byte[CMD_FW_UPGR_TRANSFER_LEN];
                        System.arraycopy(data, len, sendData, 0, CMD_FW_UPGR_TRANSFER_LEN);
                    } else {
                        sendData = new byte[data.length - len];
                        System.arraycopy(data, len, sendData, 0, data.length - len);
                    }

                    // Inside the loop fewer than data.length bytes have been sent, so a chunk is
                    // never empty in practice.
                    if (sendData.length > 0) {
                        RfidUtils.rfidSendFwFileData(_handle, sendData, sendData.length);
                    }

                    len += sendData.length;
                    // Progress is computed from the bytes sent against the original firmware
                    // length.
                    percent = (int) (len * 100.0 / fileLen);

                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, percent);

                    // Abort is checked after each chunk. Chunks already sent are not undone, and
                    // the finally block still emits stop.
                    if (isAbortFirmwareUpdate()) {
                        triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                        UniLog.d(TAG, "Aborted update firmware");
                        return;
                    }

                    // Pauses 10 ms between chunks.
                    SysUtil.sleep(10);
                }
                // Guarantees a 100 percent upload event even when the loop never ran, as with an
                // empty image where percent stays 0.
                if (percent != 100) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.uploading, 100);
                }

                if (isAbortFirmwareUpdate()) {
                    triggerFirmwareUpdateEvent(FirmwareUpdateState.aborted, 100);
                    UniLog.d(TAG, "Aborted update firmware");
                    return;
                }

                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 0);
                // Asks the device to apply the uploaded image once the whole transfer has
                // completed.
                RfidUtils.rfidStartFwUpdate(_handle, (short) 1);
                triggerFirmwareUpdateEvent(FirmwareUpdateState.updating, 100);

            } catch (RfidUtils.RfidUtilsException e) {
                // Failures are logged and not rethrown, so callers learn of them only through
                // events. Listeners can see stop twice here, once from this block and once from
                // finally.
                ReaderException re = new ReaderException(ResultCodeConvert.valueOf(e));
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);
                UniLog.e(TAG, re, "ERROR. firmwareUpdate() - Failed to update firmware [%s]", re.getCode());
            } finally {
                // Runs on every exit, including the abort returns and success, emitting stop and
                // clearing the updating flag so another update can begin.
                triggerFirmwareUpdateEvent(FirmwareUpdateState.stop, 100);

                _isFirmwareUpdating = false;
            }
        }).start();
    }

}
