/*
 * Adapts an RFID reader module to the BaseDevice interface, with most queries made through native
 * RfidApi calls on a module handle. The constructor creates a ProtocolHT730 that reports back to
 * this object. The handle starts at 0 and is replaced when an RFIDHandle event reaches
 * onProtocolEvent or pumpEvent, so every RfidApi call uses whatever handle was last delivered. The
 * SKU is read from OEM data first; if that gives nothing, getRegion picks a region from the
 * module's region code plus a check of stored band-table rows. Other protocol events become
 * listener callbacks, notifications or actions.
 */
package com.drametix.lib.htx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.htx.protocol.ProtocolHT730;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.protocol.IProtocolEventListener;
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

public class DeviceHT730 extends BaseDevice implements IProtocolEventListener {
    /**
     * Battery percentage at or below this value raises a LowBattery notification, e.g. 10 does and
     * 11 does not.
     */
    private static final int LOW_BATTERY_NOTIFY_VALUE = 10;
    /**
     * Module handle passed to every RfidApi call; 0 until an RFIDHandle event sets it.
     */
    private int _handle = 0;

    /**
     * Passing this as the protocol's listener routes its events into onProtocolEvent; supportedIds
     * is filled so that each index matches the same index in supportedParameters.
     */
    public DeviceHT730(BaseTransport transport, IDeviceEventListener deviceEventListener) {
        TAG = "DeviceHT730";
        _deviceEventListener = deviceEventListener;
        _protocol = new ProtocolHT730(transport, this);
        supportedParameters = deviceSupportedParameters();
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; i++) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }

    /**
     * Ids come back in the same order as deviceSupportedParameters, one per parameter.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        DeviceParam[] params = deviceSupportedParameters();
        DeviceParamID[] ids = new DeviceParamID[params.length];

        for (int i = 0; i < params.length; i++) {
            ids[i] = params[i].getId();
        }

        return ids;
    }

    /**
     * Walks the DeviceParamID enum and keeps only the four listed ids, so the result follows enum
     * declaration order, not the order of the case labels.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> deviceParamList = new ArrayList<>();
        DeviceParamID[] paramIds = DeviceParamID.values();
        for (DeviceParamID paramId : paramIds) {
            switch (paramId) {

                case firmwareVersion:
                case deviceType:
                case temperature:
                case skuType:
                    deviceParamList.add(new DeviceParam(paramId));
                    break;
            }
        }

        DeviceParam[] deviceParams = new DeviceParam[deviceParamList.size()];
        for (int i = 0; i < deviceParamList.size(); i++) {
            deviceParams[i] = deviceParamList.get(i);
        }

        return deviceParams;
    }

    public void initModuleInfo() throws ReaderException {
    }

    @Override
    public int getModuleInfo(DeviceOptionType optionType) throws ReaderException {
        // Only the UHF option is answered, always with the RM100 code; any other option type
        // throws NotSupported.
        switch (optionType) {
            case RFID_UHF:
                return ModuleUHFType.RM100.getCode();
            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + optionType);
        }
    }

    @Override
    public void initDevice() throws ReaderException {
    }

    @Override
    public String getFirmwareVersion() throws ReaderException {
        try {
            RfidApi.RfidVersion version = new RfidApi.RfidVersion();
            RfidApi.RFIDMacGetVersion(_handle, version);
            String value = String.format("%s.%s.%s.%s", version.major, version.minor, version.maintenance, version.release);
            UniLog.i(TAG, "INFO. Version : [%s]", value);
            return value;
        } catch (RfidApi.RfidApiException e) {
            // Native failures are turned into a ReaderException carrying the converted result
            // code.
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        return DeviceType.HT730;
    }

    @Override
    public double getTemperature() throws ReaderException {
        double ret = 0;
        try {

            RfidApi.RfidIssueRadioCommandParms params;

            // The steps run in order: load the command register, set the start bit, issue radio
            // command 4 with a no-op callback, wait 10 ms, then read the result from register
            // 0xB06.
            RfidApi.RFIDMacWriteRegister(_handle, (short) 0x0100, 11);        //Measure temperature Command
            RfidApi.RFIDMacWriteRegister(_handle, (short) 0x0101, 0x080000);   //Command start bit set
            params = new RfidApi.RfidIssueRadioCommandParms();
            params.command = 4;
            params.pCallback = new EmptyCallBack();
            RfidApi.RFIDRadioIssueCommand(_handle, params);
            SysUtil.sleep(10);
            ret = (double) RfidApi.RFIDMacReadRegister(_handle, (short) 0xB06);
            // Besides being returned, the reading is raised as a Temperature event on the
            // protocol.
            getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, ret));
        } catch (RfidApi.RfidApiException e) {
            ReaderException exception = new ReaderException(ResultCodeConvert.valueOf(e));
            UniLog.e(TAG, exception, "ERROR. getTemperature() - Failed to get temperature [%s]", exception.getMessage());
            throw exception;
        }
        // Reached only on success, because the catch block always rethrows.
        UniLog.i(TAG, "INFO. getTemperature() - [%f]", ret);
        return ret;
    }

    /**
     * Returns true only when band rows 0 and 5 read from OEM data match the Vietnam table value
     * for value. Each row is 3 words at 0x00BC plus index times 3, e.g. row 5 is read from 0x00BC
     * + 15 = 0x00CB. An API failure is rethrown unchecked, so it passes through getRegion's catch,
     * which handles only RfidApiException.
     */
    private boolean CompareRadioChannelsForVietnam() {
        UniLog.i(TAG,"Compare Radio Channels For Vietnam\n");
        int tmpBandTable[][] = GlobalBandTable.Vietnam;
        int ROM_GLOBAL_BAND_TABLE_START_ADDR = 0x00BC;  // Global Band table address
        int[] checkBandIndexs = {0, 5};

        try {
            for (int b = 0; b < checkBandIndexs.length; b++) {
                int bandTableIndex = checkBandIndexs[b];
                int[] tmpList = tmpBandTable[bandTableIndex];
                int save_data[] = new int[3];
                save_data = RfidApi.RFIDMacReadOemData(_handle, ROM_GLOBAL_BAND_TABLE_START_ADDR + (bandTableIndex * 3), 3);

                for (int i = 0; i < tmpList.length; i++) {
                    // The first mismatched word ends the whole check with false, without reading
                    // later rows.
                    if (save_data[i] != tmpList[i]) {
                        return false;
                    }
                }
            }

        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }

        return true;
    }

    /**
     * Same check as the Vietnam one, using the Russia table and rows 0 and 6; row 6 is read from
     * 0x00BC + 18 = 0x00CE.
     */
    private boolean CompareRadioChannelsForRussia() {
        UniLog.i(TAG,"Compare Radio Channels For Russia\n");
        int tmpBandTable[][] = GlobalBandTable.Russia;
        int ROM_GLOBAL_BAND_TABLE_START_ADDR = 0x00BC;  // Global Band table address
        int[] checkBandIndexs = {0, 6};

        try {
            for (int b = 0; b < checkBandIndexs.length; b++) {
                int bandTableIndex = checkBandIndexs[b];
                int[] tmpList = tmpBandTable[bandTableIndex];
                int save_data[] = new int[3];
                save_data = RfidApi.RFIDMacReadOemData(_handle, ROM_GLOBAL_BAND_TABLE_START_ADDR + (bandTableIndex * 3), 3);
                int i;
                for (i = 0; i < tmpList.length; i++) {
                    if (save_data[i] != tmpList[i]) {
                        return false;
                    }
                }
            }
        }
        catch (RfidApi.RfidApiException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @Override
    public SKUType getSkuType() throws ReaderException {
        // Stays Unknown unless the OEM byte or the region fallback sets it.
        SKUType skuType = SKUType.Unknown;

        try {
            // Product code 0x02 maps to EU and 0x03 to USJP; any other value leaves Unknown. A
            // read failure is only logged, so the region fallback still runs.
            int skuBytes[] = RfidApi.RFIDMacReadOemData(_handle, 0x0009, 1);        //Read Product info from RFID module
            switch (skuBytes[0]) {
                case 0x02:
                    skuType = SKUType.EU;
                    break;
                case 0x03:
                    skuType = SKUType.USJP;
                    break;
            }
        }
        catch (RfidApi.RfidApiException e) {
            UniLog.e(TAG, "getSkuType() Exception: %s", e.getMessage());
        }

        // Europe and Russia map to EU; USA, China, Taiwan, Japan and Vietnam map to USJP; any
        // other region leaves Unknown. A ReaderException from getRegion propagates out of
        // getSkuType.
        if (skuType == SKUType.Unknown) { //若產品無註冊
            GlobalBandType region = getRegion();
            switch (region) {

                case Europe: //歐盟
                case Russia: //俄羅斯
                    skuType = SKUType.EU;
                    break;
                case USA:    //美國
                case China:  //中國
                case Taiwan:
                case Japan: //日本
                case Vietnam: //越南
                    skuType = SKUType.USJP;
                    break;
            }

        }
        return skuType;
    }

    /**
     * Region code 0 yields Vietnam when its band rows match and USA otherwise; code 1 yields
     * Russia or Europe the same way; code 2 yields Japan; any other code yields Unknown.
     */
    private GlobalBandType getRegion() throws ReaderException {
        try {
            switch(RfidApi.RFIDMacGetRegion(_handle)) {
                case 0:
                    if (CompareRadioChannelsForVietnam()) {
                        return GlobalBandType.Vietnam;
                    } else {
                        return GlobalBandType.USA;
                    }
                case 1:
                    if (CompareRadioChannelsForRussia()) {
                        return GlobalBandType.Russia;
                    } else {
                        return GlobalBandType.Europe;
                    }
                case 2:
                    return GlobalBandType.Japan;
                default:
                    return GlobalBandType.Unknown;
            }
        } catch (RfidApi.RfidApiException e) {
            throw new ReaderException(ResultCodeConvert.valueOf(e));
        }
    }

    @Override
    public void onProtocolEvent(ProtocolEventArgs args) {
        // Dispatches on the event id; each case casts getData() to the type that its id carries.
        UniLog.d(TAG, "EVENT. onEvent(%s)", args);

        ProtocolEventId id = args.getId();
        switch (id) {
            case RFIDHandle:
                // Stores the handle used by all later RfidApi calls.
                _handle = (int) args.getData();
                break;
            case FirmwareVersion:
                // Converts the version string with Utilities.versionToInt and stores the result in
                // the firmwareVersion field.
                firmwareVersion = Utilities.versionToInt((String) args.getData());
                break;
            case BatteryPercentage: {
                int batteryPercentage = (int) args.getData();
                // The listener always receives the level; the notification is added only at or
                // below the threshold.
                _deviceEventListener.onBatteryState(batteryPercentage, null);
                if (batteryPercentage <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(batteryPercentage));
                }
            }
            break;
            case Temperature: {
                double temperature = (double) args.getData();
                _deviceEventListener.onTemperatureState(temperature, null);
            }
            break;
            case KeyEvent:
                if (_deviceEventListener != null) {
                    KeyEventItem eventItem = (KeyEventItem) args.getData();
                    _deviceEventListener.onKeyEvent(eventItem.getKeyType(), eventItem.getKeyState(), null);
                }
                break;
            case Disconnect:
                // The cast requires the transport to be a TransportUART; any other transport type
                // throws ClassCastException here.
                TransportUART uart = (TransportUART) getTransport();
                uart.changeState(ConnectState.Disconnected, null);
                break;
            case Notification: {
                NotificationEventArgs e = (NotificationEventArgs) args.getData();
                procNotification(e.notificationState, e.data);
            }
            break;
            case ActionChanged: {
                ActionChangedEventArgs e = (ActionChangedEventArgs) args.getData();
                procAction(e);
            }
            break;
            // These ids go to the listener unchanged, with their raw payload, when a listener is
            // set.
            case Reconnect:
            case TagInfo:
            case ChangeDutyCycle:
            case AccessResult:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(id, args.getData());
                }
                break;
            // Any id not handled above is logged and dropped.
            default:
                UniLog.w(TAG, "EVENT. Skip Event (%s)", id);
                break;
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs args) {
        ProtocolEventId id = args.getId();
        switch (id) {
            case RFIDHandle:
                _handle = (int) args.getData();
                break;

            default:
                UniLog.w(TAG, "EVENT. Pump Event (%s)", id);
                break;
        }
    }

    /**
     * Native packet callback that ignores every packet and always returns 0; getTemperature uses
     * it when issuing its radio command.
     */
    static class EmptyCallBack extends RfidApi.RfidPacketCallback {
        @Override
        public int callbackFunc(int i, byte[] bytes) {
            return 0;
        }
    }
}
