/*
 * Runs the device side of an RG768 reader. It answers queries for firmware version, temperature,
 * SKU and region by calling RfidApi with a stored handle, and it turns protocol events into
 * device-listener callbacks. The constructor creates a ProtocolRG768 with this object as its
 * listener, so events the protocol queues come back through onProtocolEvent on the protocol's
 * event thread. The handle starts at 0 and changes only when an RFIDHandle event arrives, through
 * onProtocolEvent or pumpEvent, so RfidApi calls need that event first. getSkuType falls back to
 * getRegion, which compares OEM channel data with GlobalBandTable rows.
 */
package com.drametix.lib.rgx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.rgx.protocol.ProtocolRG768;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.transport.TransportUART;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.uhf.params.GlobalBandTable;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfid.RfidApi;

import java.util.ArrayList;
import java.util.List;

public class DeviceRG768 extends BaseDevice implements IProtocolEventListener {

    //#region [private variable]
    private final static int LOW_BATTERY_NOTIFY_VALUE = 10;
    /**
     * Callback for radio commands whose packets are not needed; it returns 0 for every packet and
     * keeps no data.
     */
    class EmptyCallBack extends RfidApi.RfidPacketCallback {
        public int callbackFunc(int macCmd, byte[] data) {
            return 0;
        }
    }
    /**
     * RfidApi handle passed to every RfidApi call in this class; it stays 0 until an RFIDHandle
     * event sets it.
     */
    private int _handle = 0;
    //#endregion 

    //#region [constructor]
    public DeviceRG768(BaseTransport transport, IDeviceEventListener deviceEventListener) {
        TAG = "DeviceRG768";
        _deviceEventListener = deviceEventListener;
        // The protocol gets this device as its listener, so events it triggers return here through
        // onProtocolEvent.
        _protocol = new ProtocolRG768(transport, this);
        supportedParameters = deviceSupportedParameters();
        // supportedIds is kept parallel to supportedParameters, so index i in one matches index i
        // in the other.
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; i++) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }
    //#endregion

    //#region [static method]
    public static DeviceParamID[] deviceSupportedParameterIds() {
        // Builds a fresh parameter array on each call and maps it to ids in the same order the
        // instance constructor uses.
        DeviceParam[] _supportedParameters = deviceSupportedParameters();
        DeviceParamID[] supportedIds = new DeviceParamID[_supportedParameters.length];
        for (int i = 0; i < _supportedParameters.length; i++) {
            supportedIds[i] = _supportedParameters[i].getId();
        }
        return supportedIds;
    }

    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> supports = new ArrayList<>();
        DeviceParamID[] _supportIds = DeviceParamID.values();
        DeviceParam deviceParam;
        // Walks every DeviceParamID constant in declaration order, so the result follows the enum
        // order and not the order of the cases; ids without a case are not added.
        for (DeviceParamID _supportId : _supportIds) {
            switch (_supportId) {
                case firmwareVersion:
                case deviceType:
                case temperature:
                case skuType:
                    deviceParam = new DeviceParam(_supportId);
                    supports.add(deviceParam);
                    break;
            }
        }
        DeviceParam[] supportedParameters = new DeviceParam[supports.size()];
        for (int i = 0; i < supports.size(); i++) {
            supportedParameters[i] = supports.get(i);
        }
        return supportedParameters;
    }
    //#endregion

    //#region [override method]
    @Override
    public String getFirmwareVersion() throws ReaderException {
        String firmwareVersion;
        try {
            RfidApi.RfidVersion rfidVersion = new RfidApi.RfidVersion();
            RfidApi.RFIDMacGetVersion(_handle, rfidVersion);
            firmwareVersion = String.format("%s.%s.%s.%s", rfidVersion.major, rfidVersion.minor, rfidVersion.maintenance, rfidVersion.release);
            UniLog.i(TAG, "INFO. Version : [%s]", firmwareVersion);
        } catch (RfidApi.RfidApiException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
        return firmwareVersion;
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        return DeviceType.RG768;
    }

    @Override
    public double getTemperature() throws ReaderException {
        double temperature;

        try {
            // The steps run in a fixed order: write the two registers, issue the radio command,
            // pause, then read the result register.
            RfidApi.RFIDMacWriteRegister(_handle, (short) 0x0100, 0x0000000B);
            RfidApi.RFIDMacWriteRegister(_handle, (short) 0x0101, 0x00080000);

            RfidApi.RfidIssueRadioCommandParms getTemperature = new RfidApi.RfidIssueRadioCommandParms();
            // radio command 4 refreshes the temperature register
            getTemperature.command = 4;
            getTemperature.pCallback = new EmptyCallBack();
            RfidApi.RFIDRadioIssueCommand(_handle, getTemperature);

            SysUtil.sleep(10);
            // The raw register value is returned as the temperature with no scaling.
            temperature = RfidApi.RFIDMacReadRegister(_handle, (short) 0x0B06);

            // trigger to fire event (this value will be refreshed when notify event happen)
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, temperature));
        } catch (RfidApi.RfidApiException ex) {
            // On failure the error is logged and rethrown, and no Temperature event is queued.
            ReaderException readerException = new ReaderException(ResultCodeConvert.valueOf(ex));
            UniLog.e(TAG, readerException, "ERROR. getTemperature() - Failed to get temperature [%s]", readerException.getMessage());
            throw readerException;
        }

        // Reached only on success, after the Temperature event has been queued, so the listener
        // may get the same value later on the protocol's event thread.
        UniLog.i(TAG, "INFO. getTemperature() - [%f]", temperature);

        return temperature;
    }

    @Override
    public SKUType getSkuType() throws ReaderException {
        SKUType skuType = SKUType.Unknown;

        try {
            // Reads one OEM value at index 9. A value of 2 maps to EU and 3 maps to USJP; any
            // other value leaves Unknown and triggers the region fallback below.
            int[] readValues = RfidApi.RFIDMacReadOemData(_handle, 9, 1);
            switch (readValues[0]) {
                case 2:
                    // EU
                    skuType = SKUType.EU;
                    break;
                case 3:
                    // USJP
                    skuType = SKUType.USJP;
                    break;
            }
        } catch (RfidApi.RfidApiException ex) {
            // A read failure is only logged, so the region fallback still runs.
            UniLog.e(TAG, "getSkuType() Exception: %s", ex.getMessage());
        }

        // Fallback through getRegion, which may throw ReaderException or a RuntimeException from
        // the channel checks. For example, region code 1 whose channels match the Russia table
        // gives Russia and then EU; bands not listed, such as Unknown, keep Unknown.
        if (skuType == SKUType.Unknown) {
            GlobalBandType globalBand = getRegion();
            switch (globalBand) {
                case Europe:
                case Russia:
                    skuType = SKUType.EU;
                    break;
                case USA:
                case China:
                case Taiwan:
                case Japan:
                case Vietnam:
                    skuType = SKUType.USJP;
                    break;
            }
        }
        return skuType;
    }
    //#endregion

    //#region [IProtocolEventListener]
    @Override
    public void onProtocolEvent(ProtocolEventArgs eventArgs) {

        // Called on the protocol's event thread for each event queued with triggerProtocolEvent.
        ProtocolEventId eventId = eventArgs.getId();

        switch (eventId) {
            case FirmwareVersion:
                String versionString = (String) eventArgs.getData();
                // The version string is stored as an int through Utilities.versionToInt.
                firmwareVersion = Utilities.versionToInt(versionString);
                break;
            case Temperature:
                double temperatureState = (double) eventArgs.getData();
                _deviceEventListener.onTemperatureState(temperatureState, null);
                break;
            case KeyEvent:
                if (_deviceEventListener != null) {
                    KeyEventItem keyEventData = (KeyEventItem) eventArgs.getData();
                    _deviceEventListener.onKeyEvent(keyEventData.getKeyType(), keyEventData.getKeyState(), null);
                }
                break;
            case BatteryPercentage:
                int batteryPercentage = (int) eventArgs.getData();
                _deviceEventListener.onBatteryState(batteryPercentage, null);
                // Battery level is reported first, then a LowBattery notification is raised at or
                // below the threshold; for example 10 sends LowBattery with "10", while 11 sends
                // none.
                if (batteryPercentage <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(batteryPercentage));
                }
                break;
            case RFIDHandle:
                // Every later RfidApi call in this class uses the new handle.
                _handle = (int) eventArgs.getData();
                break;
            case Notification:
                NotificationEventArgs notificationEventArgs = (NotificationEventArgs) eventArgs.getData();
                procNotification(notificationEventArgs.notificationState, notificationEventArgs.data);
                break;
            // These four ids pass through to the generic onEvent with their data unchanged, and
            // they are logged whether or not a listener is set.
            case TagInfo:
            case AccessResult:
            case ChangeDutyCycle:
            case Reconnect:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(eventId, eventArgs.getData());
                }
                UniLog.i(TAG, "INFO. onEvent(%s, %s)", eventId, eventArgs.getData());
                break;
            // Marks the transport as disconnected; the transport is cast to TransportUART.
            case Disconnect:
                ((TransportUART) getTransport()).changeState(ConnectState.Disconnected, null);
                break;
            case ActionChanged:
                procAction((ActionChangedEventArgs) eventArgs.getData());
                break;
            default:
                // Ids with no case are logged and dropped.
                UniLog.w(TAG, "EVENT. Skip Event (%s)", eventId);
                break;
        }
    }

    /**
     * Device wants to pump this event
     *
     * @param eventArgs
     */
    @Override
    public void pumpEvent(ProtocolEventArgs eventArgs) {

        // Handles events on the caller's thread with no queueing; only RFIDHandle changes state,
        // and other ids are just logged.
        ProtocolEventId eventId = eventArgs.getId();

        switch (eventId) {
            case RFIDHandle:
                _handle = (int) eventArgs.getData();
                break;
            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", eventArgs.getId());
                break;
        }
    }
    
    @Override
    public int getModuleInfo(DeviceOptionType deviceOptionType) throws ReaderException {
        // Only RFID_UHF is answered, with the RM100 module code; any other option throws
        // NotSupported.
        switch (deviceOptionType) {
            case RFID_UHF:
                return ModuleUHFType.RM100.getCode();
            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + deviceOptionType);
        }
    }
    //#endregion

    //#region [helper method]
    private GlobalBandType getRegion() throws ReaderException {
        // Maps the MAC region code: 0 gives Vietnam when the OEM channels match the Vietnam table
        // and USA otherwise; 1 gives Russia on a Russia match and Europe otherwise; 2 gives Japan;
        // anything else gives Unknown.
        GlobalBandType globalBandType;

        int ret;
        try {
            ret = RfidApi.RFIDMacGetRegion(_handle);
        } catch (RfidApi.RfidApiException ex) {
            throw new ReaderException(ResultCodeConvert.valueOf(ex));
        }
        switch (ret) {
            case 0:
                if (CompareRadioChannelsForVietnam()) {
                    globalBandType = GlobalBandType.Vietnam;
                } else {
                    globalBandType = GlobalBandType.USA;
                }
                break;
            case 1:
                if (CompareRadioChannelsForRussia()) {
                    globalBandType = GlobalBandType.Russia;
                } else {
                    globalBandType = GlobalBandType.Europe;
                }
                break;
            case 2:
                globalBandType = GlobalBandType.Japan;
                break;
            default:
                globalBandType = GlobalBandType.Unknown;
        }
        return globalBandType;
    }

    /**
     * Checks table rows 0 and 5. Row i is read as 3 OEM values starting at 0xBC + i*3, so row 0
     * starts at 0xBC and row 5 at 0xCB. Only the first factoryChannel.length values are compared;
     * the first mismatch returns false, and true means both rows matched.
     */
    private boolean CompareRadioChannelsForVietnam() {
        UniLog.i(TAG, "Compare Radio Channels For Vietnam\n");

        int[][] factoryChannels = GlobalBandTable.Vietnam;
        int[] srcIndex = {0, 5};
        for (int s = 0; s < srcIndex.length; s++) {
            try {
                int[] factoryChannel = factoryChannels[srcIndex[s]];
                int[] regChannels = RfidApi.RFIDMacReadOemData(_handle, (0xBC + srcIndex[s] * 3), 3);
                for (int j = 0; j < factoryChannel.length; j++) {
                    if (regChannels[j] != factoryChannel[j]) {
                        return false;
                    }
                }
            } catch (RfidApi.RfidApiException ex) {
                // API failures are wrapped unchecked, so they pass through getRegion and
                // getSkuType as RuntimeException, not as ReaderException.
                throw new RuntimeException(ex);
            }
        }

        return true;
    }

    /**
     * Same comparison as the Vietnam check, but with Russia rows 0 and 6, which are read starting
     * at 0xBC and 0xCE.
     */
    private boolean CompareRadioChannelsForRussia() {
        UniLog.i(TAG, "Compare Radio Channels For Russia\n");

        int[][] factoryChannels = GlobalBandTable.Russia;
        int[] srcIndex = {0, 6};

        for (int s = 0; s < srcIndex.length; s++) {
            try {
                int[] factoryChannel = factoryChannels[srcIndex[s]];
                int[] regChannels = RfidApi.RFIDMacReadOemData(_handle, (0xBC + srcIndex[s] * 3), 3);
                for (int j = 0; j < factoryChannel.length; j++) {
                    if (regChannels[j] != factoryChannel[j]) {
                        return false;
                    }
                }
            } catch (RfidApi.RfidApiException ex) {
                throw new RuntimeException(ex);
            }
        }

        return true;
    }
    //#endregion

    //#region [ignored]
    public void initModuleInfo() throws ReaderException {

    }

    @Override
    public void initDevice() throws ReaderException {

    }
    //#endregion
}
