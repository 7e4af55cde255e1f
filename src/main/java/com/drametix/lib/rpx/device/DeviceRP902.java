/*
 * Implements the RP902 reader on top of BaseDevice by turning each device setting into one fetch,
 * commit or execute call on a matching STUHFL_T_* object. Each call's return code goes through
 * ResultCodeConvert, and anything other than NoError throws ReaderException. The constructor
 * builds a ProtocolRP902 with this instance as its protocol listener, so battery, temperature,
 * key, tag, notification and firmware-version events reach onProtocolEvent, which forwards them to
 * the IDeviceEventListener. The inherited int firmwareVersion is set by getFirmwareVersion or by a
 * FirmwareVersion event, and it gates ePaper mode, screen-off time and both data display settings,
 * so those calls depend on one of the two having run first. The static parameter table gives each
 * supported setting its default value.
 */
package com.drametix.lib.rpx.device;

import com.drametix.lib.device.IDeviceEventListener;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.types.HIDInterCharacterDelay;
import com.drametix.lib.event.params.ActionChangedEventArgs;
import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.event.params.NotificationEventArgs;
import com.drametix.lib.params.BatteryStatus;
import com.drametix.lib.params.DeviceParam;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.device.BaseDevice;
import com.drametix.lib.reader.params.DataRange;
import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.lib.reader.params.FindDevice;
import com.drametix.lib.reader.params.ScreenOffTime;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.DataDisplayMode;
import com.drametix.lib.reader.types.NotificationState;
import com.drametix.lib.reader.types.TagUnique;
import com.drametix.lib.reader.types.VibratorState;
import com.drametix.lib.rpx.protocol.ProtocolRP902;
import com.drametix.lib.rpx.types.DeviceOptionType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.DataFormat;
import com.drametix.lib.types.DataInfo;
import com.drametix.lib.types.DataTerminator;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.FindDeviceMode;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.OperatingMode;
import com.drametix.lib.types.ReadMode;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.uhf.types.GlobalBandType;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.stuhfl.STUHFL_E;
import com.drametix.stuhfl.STUHFL_T_AutoOffTime;
import com.drametix.stuhfl.STUHFL_T_BatteryInfo;
import com.drametix.stuhfl.STUHFL_T_Beeper;
import com.drametix.stuhfl.STUHFL_T_BluetoothSSP;
import com.drametix.stuhfl.STUHFL_T_DataDisplayMode;
import com.drametix.stuhfl.STUHFL_T_DataDisplayTime;
import com.drametix.stuhfl.STUHFL_T_DataFormat;
import com.drametix.stuhfl.STUHFL_T_DataInfo;
import com.drametix.stuhfl.STUHFL_T_DataRange;
import com.drametix.stuhfl.STUHFL_T_DataTerminator;
import com.drametix.stuhfl.STUHFL_T_DisplayOutput;
import com.drametix.stuhfl.STUHFL_T_FactoryReset;
import com.drametix.stuhfl.STUHFL_T_FindDevice;
import com.drametix.stuhfl.STUHFL_T_HIDCharacterDelay;
import com.drametix.stuhfl.STUHFL_T_MultiCmdFlag;
import com.drametix.stuhfl.STUHFL_T_OperatingMode;
import com.drametix.stuhfl.STUHFL_T_ReadMode;
import com.drametix.stuhfl.STUHFL_T_SKU;
import com.drametix.stuhfl.STUHFL_T_ST25RU3993_FreqProfile;
import com.drametix.stuhfl.STUHFL_T_ScreenOffTime;
import com.drametix.stuhfl.STUHFL_T_SerialNumber;
import com.drametix.stuhfl.STUHFL_T_ShutDown;
import com.drametix.stuhfl.STUHFL_T_TagUnique;
import com.drametix.stuhfl.STUHFL_T_Temperature;
import com.drametix.stuhfl.STUHFL_T_Time;
import com.drametix.stuhfl.STUHFL_T_UserData;
import com.drametix.stuhfl.STUHFL_T_VersionBoardInfo;
import com.drametix.stuhfl.STUHFL_T_Vibrator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceRP902 extends BaseDevice implements IProtocolEventListener {

    /**
     * Battery percentage at or below which a BatteryPercentage event also raises a LowBattery
     * notification: a reading of 10 triggers it, 11 does not.
     */
    private final static int LOW_BATTERY_NOTIFY_VALUE = 10;

    /**
     * The only values setAutoOffTime accepts, and the list getAutoOffTimeList reports. A request
     * of 4 is rejected because it is not in the array.
     */
    private final int[] AUTO_OFF_TIME_VALUE = {0,1,2,3,5,10};

    /**
     * Builds the parameter table by walking every DeviceParamID in enum declaration order, so the
     * result keeps that order and any id not named in the switch is left out. Ids in the first
     * group, and userData, carry no value. The rest carry the default shown beside them, for
     * example a DataRange of (2, 6) and a find-device request of VibrateBeep with timeout 10,
     * which falls inside the 0..255 range setFindDevice enforces.
     */
    public static DeviceParam[] deviceSupportedParameters() {
        List<DeviceParam> listParams = new ArrayList<DeviceParam>();
        for (DeviceParamID id : DeviceParamID.values()) {
            switch (id) {

                case firmwareVersion:
                case deviceType:
                case serialNumber:
                case temperature:
                case factoryReset:
                case shutDown:
                case autoOffTimeList:
                case skuType:
                case batteryStatus:
                case systemTime:
                case displayMessage:
                    listParams.add(new DeviceParam(id));
                    break;

                case dataFormat:
                    listParams.add(new DeviceParam(DeviceParamID.dataFormat, DataFormat.HEX));
                    break;
                case dataInfo:
                    listParams.add(new DeviceParam(DeviceParamID.dataInfo, DataInfo.EPC));
                    break;
                case dataRange:
                    listParams.add(new DeviceParam(DeviceParamID.dataRange, new DataRange(2, 6)));
                    break;
                case findDevice:
                    listParams.add(new DeviceParam(DeviceParamID.findDevice, new FindDevice(FindDeviceMode.VibrateBeep, 10)));
                    break;
                case readMode:
                    listParams.add(new DeviceParam(DeviceParamID.readMode, ReadMode.MultiRead));
                    break;
                case beeperVolume:
                    listParams.add(new DeviceParam(DeviceParamID.beeperVolume, BeeperState.Low));
                    break;
                case autoOffTime:
                    // This default of 2 is one of the AUTO_OFF_TIME_VALUE entries, so applying it
                    // through setAutoOffTime passes validation; a default outside that array would
                    // be rejected with ParamError.
                    listParams.add(new DeviceParam(DeviceParamID.autoOffTime, 2));
                    break;
                case dataTerminator:
                    listParams.add(new DeviceParam(DeviceParamID.dataTerminator, DataTerminator.None));
                    break;
                case connectionMode:
                    listParams.add(new DeviceParam(DeviceParamID.connectionMode, ConnectionMode.btSPP));
                    break;
                case vibrator:
                    listParams.add(new DeviceParam(DeviceParamID.vibrator, VibratorState.Off));
                    break;
                case screenOffTime:
                    // Arguments are minutes then seconds, the same order getScreenOffTime uses
                    // when it builds a ScreenOffTime from the device's Minutes and Seconds fields.
                    listParams.add(new DeviceParam(DeviceParamID.screenOffTime, new ScreenOffTime(2, 0)));
                    break;
                case bluetoothSecuritySimplePairing:
                    listParams.add(new DeviceParam(DeviceParamID.bluetoothSecuritySimplePairing, true));
                    break;
                case dataDisplayMode:
                    listParams.add(new DeviceParam(DeviceParamID.dataDisplayMode, DataDisplayMode.CondenseEnd));
                    break;
                case dataDisplayTime:
                    listParams.add(new DeviceParam(DeviceParamID.dataDisplayTime, 3));
                    break;
                case hidInterCharacterDelay:
                    listParams.add(new DeviceParam(DeviceParamID.hidInterCharacterDelay, HIDInterCharacterDelay.delay10ms));
                    break;
                case tagUnique:
                    listParams.add(new DeviceParam(DeviceParamID.tagUnique, TagUnique.EPC));
                    break;
                case userData:
                    listParams.add(new DeviceParam(DeviceParamID.userData));
                    break;
            }
        }

        // Copies the list into an array of exactly its size; if no enum value matched, the result
        // would be an empty array rather than null.
        DeviceParam[] parameters = new DeviceParam[listParams.size()];
        for (int i = 0; i < listParams.size(); ++i) {
            parameters[i] = listParams.get(i);
        }

        return parameters;
    }

    /**
     * Recomputes the full table and keeps only each entry's id, so the ids line up index for index
     * with what deviceSupportedParameters returns.
     */
    public static DeviceParamID[] deviceSupportedParameterIds() {
        DeviceParam[] params = deviceSupportedParameters();
        DeviceParamID[] ids = new DeviceParamID[params.length];
        for (int i = 0; i < params.length; ++i) {
            ids[i] = params[i].getId();
        }
        return ids;
    }

    /**
     * Stores the listener before creating ProtocolRP902 with this instance as its protocol
     * listener. It then fills supportedIds the same way deviceSupportedParameterIds does, so both
     * instance arrays come from one table. No device call is made here, so firmwareVersion is not
     * read at construction.
     */
    public DeviceRP902(BaseTransport transport, IDeviceEventListener listener) {
        TAG = "DeviceRP902";
        _deviceEventListener = listener;
        _protocol = new ProtocolRP902(transport, this);

        supportedParameters = deviceSupportedParameters();
        supportedIds = new DeviceParamID[supportedParameters.length];
        for (int i = 0; i < supportedParameters.length; ++i) {
            supportedIds[i] = supportedParameters[i].getId();
        }
    }

    /*******************************************************************************************************************
     * Device Normal Method
     *******************************************************************************************************************/
    public void initModuleInfo() throws ReaderException {

    }

    /**
     * No device-side setup happens here, and the firmware version that the gated getters and
     * setters read is not fetched either.
     */
    @Override
    public void initDevice() throws ReaderException {

    }

    /**
     * Answers without any device round trip: only RFID_UHF is recognised and returns the
     * ST25RU3993 module code, and every other option type throws NotSupported with the type in the
     * message.
     */
    @Override
    public int getModuleInfo(DeviceOptionType deviceOptionInfoType) throws ReaderException {
        switch (deviceOptionInfoType) {
            case RFID_UHF:
                return ModuleUHFType.ST25RU3993.getCode();

            default:
                throw new ReaderException(ResultCode.NotSupported, "The type is not supported: " + deviceOptionInfoType);
        }
    }

    /**
     * Fetches the version board info and returns its fw string; the sw and hw strings are only
     * logged. As a side effect it parses fw into firmwareVersion, which the ePaper, screen-off and
     * data display checks further down compare against.
     */
    @Override
    public String getFirmwareVersion() throws ReaderException {
        STUHFL_T_VersionBoardInfo version = new STUHFL_T_VersionBoardInfo();
        STUHFL_E.RET_CODE rc = version.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getVersion() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        String value = version.fw;
        UniLog.i(TAG, 7, "INFO. getVersion() - sw[%s]", version.sw);
        UniLog.i(TAG, 7, "INFO. getVersion() - hw[%s]", version.hw);
        UniLog.i(TAG, 7, "INFO. getVersion() - fw[%s]", version.fw);
        // This runs only after the error check, so a failed fetch throws and leaves the previously
        // stored firmwareVersion untouched.
        firmwareVersion = Utilities.versionToInt(value);
        return value;
    }

    @Override
    public DeviceType getDeviceType() throws ReaderException {
        return DeviceType.RP902;
    }

    /**
     * Same fetch, convert and throw pattern as the other getters; the serial string is returned
     * exactly as the STUHFL object holds it.
     */
    @Override
    public String getSerialNumber() throws ReaderException {
        STUHFL_T_SerialNumber number = new STUHFL_T_SerialNumber();
        STUHFL_E.RET_CODE rc = number.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getSerialNo() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        String value = number.sn;
        UniLog.i(TAG, 7, "INFO. getSerialNo() - [%s]", value);
        return value;
    }

    /**
     * Besides returning the reading, raises a Temperature protocol event with the same value,
     * which is the event id that onProtocolEvent forwards to onTemperatureState.
     */
    @Override
    public double getTemperature() throws ReaderException {
        STUHFL_T_Temperature temperature = new STUHFL_T_Temperature();
        STUHFL_E.RET_CODE rc = temperature.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getTemperature() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        double value = (double) temperature.temperature;
        getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.Temperature, value));
        UniLog.i(TAG, 7, "INFO. getTemperature() - temperature[%s]", value);
        return value;
    }

    /**
     * Uses execute because there is nothing to read or write. A failing return code throws, and
     * the success line is logged only after a NoError result.
     */
    @Override
    public void factoryReset() throws ReaderException {
        STUHFL_T_FactoryReset factoryReset = new STUHFL_T_FactoryReset();
        STUHFL_E.RET_CODE rc = factoryReset.execute();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. reset() - Failed to ret [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. reset()");
    }

    /**
     * Returns the same array instance that setAutoOffTime validates against, not a copy.
     */
    @Override
    public int[] getAutoOffTimeList() {
        return AUTO_OFF_TIME_VALUE;
    }

    /**
     * Trusts the SKU stored on the device whenever it is known. Only when the device reports
     * Unknown does it read the frequency profile through getRegion and map the region to a SKU.
     * Europe and Russia give EU, the eight regions from USA to Australia give US, and the three
     * Japan variants give JP. Any other region returns Unknown with a warning rather than
     * throwing.
     */
    @Override
    public SKUType getSkuType() throws ReaderException {
        STUHFL_T_SKU skuT = new STUHFL_T_SKU();
        STUHFL_E.RET_CODE rc = skuT.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getSkuType() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        SKUType skuType = skuT.sku;
        if (skuType != SKUType.Unknown) {
            UniLog.i(TAG, "INFO. getSkuType() - SKU[%s]", skuType);
            return skuType;
        }

        UniLog.i(TAG, "INFO. SKU is Unknown, check region setting");
        // A failed profile fetch throws out of getRegion, so this fallback can raise
        // ReaderException even though the SKU fetch itself succeeded.
        GlobalBandType globalBandType = getRegion();
        switch (globalBandType) {
            case Europe:
            case Russia:
                return SKUType.EU;

            case USA:
            case Taiwan:
            case China:
            case HongKong:
            case Brazil:
            case Israel:
            case Singapore:
            case Australia:
                return SKUType.US;

            case Japan:
            case Japan6Channels:
            case Japan250mW:
                return SKUType.JP;

            default:
                UniLog.w(TAG, "WARNING. getSkuType() - Unknown region, cannot determine SKU type [%s]", globalBandType);
                return SKUType.Unknown;
        }
    }

    /**
     * Reads the battery level, raises a BatteryPercentage protocol event with it and wraps it in a
     * BatteryStatus. The event id is the one onProtocolEvent turns into listener callbacks and
     * low-battery notifications.
     */
    @Override
    public BatteryStatus getBatteryStatus() throws ReaderException {
        STUHFL_T_BatteryInfo battery = new STUHFL_T_BatteryInfo();
        STUHFL_E.RET_CODE rc = battery.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getBatteryRemains() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        // Masking keeps only the low eight bits as an unsigned number, so a byte holding -56 reads
        // as 200 and every result lies in 0..255.
        int remains = (battery.batteryPercent & 0xff);
        UniLog.i(TAG, 7, "INFO. getBatteryRemains() - [%d]", remains);
        getProtocol().triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BatteryPercentage, remains));

        return new BatteryStatus(remains);
    }

    /**
     * Expects the device to report time as a 14-character yyyyMMddHHmmss string and slices it at
     * fixed offsets. A shorter string throws StringIndexOutOfBoundsException and non-digit
     * characters throw NumberFormatException; neither is wrapped in ReaderException.
     */
    @Override
    public Date getSystemTime() throws ReaderException {
        STUHFL_T_Time timeT = new STUHFL_T_Time();
        STUHFL_E.RET_CODE rc = timeT.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getSystemTime() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        String time = timeT.time;
        UniLog.i(TAG, 7, "INFO. getSystemTime() - [%s]", time);

        // "yyyyMMddHHmmss" value
        String yearString = time.substring(0, 4);
        String monthString  = time.substring(4, 6);
        String dayString    = time.substring(6, 8);
        String hourString   = time.substring(8, 10);
        String minuteString = time.substring(10, 12);
        String secondString = time.substring(12, 14);

        int year = Integer.parseInt(yearString);
        int month = Integer.parseInt(monthString) - 1; // Note: Calendar.MONTH starts at 0
        int day = Integer.parseInt(dayString)	;
        int hour = Integer.parseInt(hourString);
        int minute = Integer.parseInt(minuteString);
        int second = Integer.parseInt(secondString);

        // The fields are interpreted in the default time zone. Calendar.set does not touch
        // MILLISECOND, so the returned Date carries the milliseconds of the moment getInstance
        // ran.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        Date ret2 = calendar.getTime();
        UniLog.i(TAG, "INFO. getSystemTime() - [%s]", ret2.toString());
        return ret2;
    }

    /**
     * Mirror of getSystemTime. It splits the Date into fields in the default time zone and writes
     * them back in the same yyyyMMddHHmmss layout, so a round trip through both methods preserves
     * seconds but not milliseconds.
     */
    @Override
    public void setSystemTime(Date date) throws ReaderException {
        STUHFL_T_Time timeT = new STUHFL_T_Time();

        int value, value_i;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        value = cal.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 turns the first month's 0 into 1, which is
        // written as 01 and undone by the minus one in getSystemTime.
        value_i = cal.get(Calendar.MONTH) + 1;

        int __nYear = value, __nMonth = value_i;
        value = cal.get(Calendar.DAY_OF_MONTH);
        value_i = cal.get(Calendar.HOUR_OF_DAY);

        int __nDay = value, __nHour = value_i;
        value = cal.get(Calendar.MINUTE);
        value_i = cal.get(Calendar.SECOND);

        int __nMin = value, __nSec = value_i;

        // Every field is zero-padded to a fixed width; for example hour 7, minute 5 and second 9
        // become 070509. This keeps the string at the 14 characters getSystemTime slices, as long
        // as the year has four digits.
        timeT.time = (String.format("%04d",__nYear))+(String.format("%02d",__nMonth))+(String.format("%02d",__nDay))+(String.format("%02d",__nHour))+(String.format("%02d",__nMin))+(String.format("%02d",__nSec));

        STUHFL_E.RET_CODE rc = timeT.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setTime(%s) - Failed to response [%s]", date, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setTime(%s)", date);
    }

    /**
     * Fits the text to a 16-character line before sending and edits the caller's DisplayOutput in
     * place, so its sdata and parameter fields are changed after the call. Unlike the other
     * setters, a failed commit is only logged and no exception reaches the caller.
     */
    @Override
    public void setDisplayOutput(DisplayOutput display) throws ReaderException {
        STUHFL_T_DisplayOutput output = new STUHFL_T_DisplayOutput();

        // Text longer than 16 characters keeps its first 14 characters, a tilde and its last
        // character. An 18-character string ABCDEFGHIJKLMNOPQR becomes ABCDEFGHIJKLMN~R, exactly
        // 16 characters.
        if(display.sdata.length() > 16)
        {
            String removeStr = display.sdata.substring(display.sdata.length() - 1);
            display.sdata = display.sdata.substring(0, 14) +"~"+ removeStr;
        }
        // Shorter text gets half of the free width ORed into parameter: 10 characters give
        // (16-10)/2 = 3, and 11 characters give 5/2 = 2, because the division is done on ints
        // before Math.floor sees it. The OR merges with bits already set rather than replacing
        // them. Text of exactly 16 characters, including the result of the shortening step above,
        // is left alone.
        if(display.sdata.length() < 16)
        {
            display.parameter |= (byte)Math.floor((16 - (display.sdata.length()))/2);
        }
        output.displayOutput = display;

        STUHFL_E.RET_CODE rc = output.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDisplayOutput(%s) - Failed to response [%s]", output, ret.toString());
        } else {
            UniLog.i(TAG, 7, "INFO. setDisplayOutput(%s)", output);
        }
    }

    /**
     * Plain fetch of the stored output format; the value is returned as the STUHFL object decoded
     * it.
     */
    @Override
    public DataFormat getDataFormat() throws ReaderException {
        STUHFL_T_DataFormat data = new STUHFL_T_DataFormat();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataFormat() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        DataFormat value = data.format;
        UniLog.i(TAG, 7, "INFO. getDataFormat() - format[%s]", value);
        return value;
    }

    /**
     * The format is committed without any local check, so rejecting an unsupported value is left
     * to the device's return code.
     */
    @Override
    public void setDataFormat(DataFormat format) throws ReaderException {
        STUHFL_T_DataFormat data = new STUHFL_T_DataFormat();
        data.format = format;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataFormat(%s) - Failed to response [%s]", format, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataFormat(%s)", format);
    }

    /**
     * Reads which tag data the reader outputs. It is the counterpart of setDataInfo and uses the
     * same STUHFL_T_DataInfo holder.
     */
    @Override
    public DataInfo getDataInfo() throws ReaderException {
        STUHFL_T_DataInfo data = new STUHFL_T_DataInfo();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataInfo() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        DataInfo info = data.dataInfo;
        UniLog.i(TAG, 7, "INFO. getDataInfo() - info[%s]", info);
        return info;
    }

    @Override
    public void setDataInfo(DataInfo info) throws ReaderException {
        STUHFL_T_DataInfo data = new STUHFL_T_DataInfo();
        data.dataInfo = info;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataInfo(%s) - Failed to response [%s]", info, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataInfo(%s)", info);
    }

    /**
     * Returns the DataRange object held by the STUHFL holder after a successful fetch.
     */
    @Override
    public DataRange getDataRange() throws ReaderException {
        STUHFL_T_DataRange data = new STUHFL_T_DataRange();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataRange() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        DataRange range = data.dataRange;
        UniLog.i(TAG, 7, "INFO. getDataRange() - range[%s]", range);
        return range;
    }

    /**
     * The range is passed through unchecked; unlike setFindDevice, no bounds are tested here
     * before the commit.
     */
    @Override
    public void setDataRange(DataRange range) throws ReaderException {
        STUHFL_T_DataRange data = new STUHFL_T_DataRange();
        data.dataRange = range;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataRange(%s) - Failed to response [%s]", range, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataRange(%s)", range);
    }

    /**
     * Checks that the timeout fits 0..255 before any device call, so 300 or -1 throws ParamError
     * and nothing is committed. The mode is copied as given.
     */
    @Override
    public void setFindDevice(FindDevice findDevice) throws ReaderException {
        STUHFL_T_FindDevice data = new STUHFL_T_FindDevice();
        data.mode = findDevice.getMode();

        int timeout = findDevice.getTimeout();
        if( timeout < 0 || timeout > 255) {
            UniLog.e(TAG, "ERROR. setFindDevice(%s) - Timeout value out of range (0-255) [%s]", findDevice);
            throw new ReaderException(ResultCode.ParamError);
        }
        data.timeout = timeout;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setFindDevice(%s) - Failed to response [%s]", findDevice, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setFindDevice(%s)", findDevice);
    }

    /**
     * Reads the read mode; a non-NoError code throws before the mode field is looked at.
     */
    @Override
    public ReadMode getReadMode() throws ReaderException {
        STUHFL_T_ReadMode data = new STUHFL_T_ReadMode();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getReadMode() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        ReadMode mode = data.mode;
        UniLog.i(TAG, 7, "INFO. getReadMode() - mode[%s]", mode);
        return mode;
    }

    /**
     * Writes the read mode with no local validation, following the same commit-then-convert
     * pattern as the other setters.
     */
    @Override
    public void setReadMode(ReadMode mode) throws ReaderException {
        STUHFL_T_ReadMode data = new STUHFL_T_ReadMode();
        data.mode = mode;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setReadMode(%s) - Failed to response [%s]", mode, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setReadMode(%s)", mode);
    }

    /**
     * Beeper state comes back in the holder's beeperInfo field, the same field setBeeper writes.
     */
    @Override
    public BeeperState getBeeper() throws ReaderException {
        STUHFL_T_Beeper data = new STUHFL_T_Beeper();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getBeeper() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        BeeperState state = data.beeperInfo;
        UniLog.i(TAG, 7, "INFO. getBeeper() - beeper[%s]", state);
        return state;
    }

    @Override
    public void setBeeper(BeeperState state) throws ReaderException {
        STUHFL_T_Beeper data = new STUHFL_T_Beeper();
        data.beeperInfo = state;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setBeeper(%s) - Failed to response [%s]", state, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setBeeper(%s)", state);
    }

    /**
     * Returns the device's auto-off value without checking it against AUTO_OFF_TIME_VALUE, so a
     * value the setter would refuse can still be reported.
     */
    @Override
    public int getAutoOffTime() throws ReaderException {
        STUHFL_T_AutoOffTime data = new STUHFL_T_AutoOffTime();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getAutoOffTime() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        int time = data.autoOffTime;
        UniLog.i(TAG, 7, "INFO. getAutoOffTime() - auto off time[%s]", time);
        return time;
    }

    /**
     * Linear scan over AUTO_OFF_TIME_VALUE: a request of 5 matches the fifth entry and stops,
     * while 4 runs off the end and leaves isValid false.
     */
    @Override
    public void setAutoOffTime(int time) throws ReaderException {
        // Check time value if valid
        boolean isValid = false;
        for (int i = 0; i < AUTO_OFF_TIME_VALUE.length; ++i)
        {
            if (time == AUTO_OFF_TIME_VALUE[i])
            {
                isValid = true;
                break;
            }
        }
        // The rejection happens before any STUHFL object is created, so invalid input never
        // reaches the device.
        if (!isValid)
        {
            UniLog.e(TAG, "ERROR. setAutoOffTime() - Parameter is not valid [%d]", time);
            throw new ReaderException(ResultCode.ParamError);
        }

        STUHFL_T_AutoOffTime data = new STUHFL_T_AutoOffTime();
        data.autoOffTime = time;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setAutoOffTime(%s) - Failed to response [%s]", time, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setAutoOffTime(%s)", time);
    }

    /**
     * The device stores the terminator as a small integer: 0, 1 and 2 map to None, CR_LF and Tab.
     * Any other number is treated as a bad reply and throws InvalidResponse instead of being
     * guessed.
     */
    @Override
    public DataTerminator getDataTerminator() throws ReaderException {
        STUHFL_T_DataTerminator data = new STUHFL_T_DataTerminator();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataTerminator() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        // The None start value is overwritten in every branch that does not throw; it only
        // satisfies definite assignment.
        DataTerminator output = DataTerminator.None;
        switch (data.dataTerminator)
        {
            case 0:
                output = DataTerminator.None;
                break;
            case 1:
                output = DataTerminator.CR_LF;
                break;
            case 2:
                output = DataTerminator.Tab;
                break;
            default:
                UniLog.e(TAG, "ERROR. getDataTerminator() - Invalid data terminator value [%d]", data.dataTerminator);
                throw new ReaderException(ResultCode.InvalidResponse);
        }

        UniLog.i(TAG, 7, "INFO. getDataTerminator() - terminator[%s]", output);
        return output;
    }

    /**
     * Inverse of the table in getDataTerminator. The two switches must change together, or a value
     * written here could not be read back.
     */
    @Override
    public void setDataTerminator(DataTerminator terminator) throws ReaderException {
        STUHFL_T_DataTerminator data = new STUHFL_T_DataTerminator();
        switch (terminator)
        {
            case None:
                data.dataTerminator = 0;
                break;
            case CR_LF:
                data.dataTerminator = 1;
                break;
            case Tab:
                data.dataTerminator = 2;
                break;
            default:
                UniLog.e(TAG, "ERROR. setDataTerminator(%s) - Invalid data terminator value [%s]", terminator);
                throw new ReaderException(ResultCode.InvalidParameter);
        }

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataTerminator(%s) - Failed to response [%s]", terminator, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataTerminator(%s)", terminator);
    }

    /**
     * Connection mode is derived from the operating mode rather than stored separately, so this
     * costs one fetch through getOperatingMode, whose failures propagate. Each of the six
     * operating modes maps one to one; anything else throws InvalidResponse.
     */
    @Override
    public ConnectionMode getConnectionMode() throws ReaderException {
        OperatingMode operatingMode = getOperatingMode();
        // This btSPP start value is only returned when the device actually reports BTSPP, because
        // every other path either reassigns it or throws.
        ConnectionMode connectionMode = ConnectionMode.btSPP;

        switch(operatingMode)
        {
            case USBSPP:
                connectionMode = ConnectionMode.usbSPP;
                break;
            case BTSPP:
                connectionMode = ConnectionMode.btSPP;
                break;
            case BTHID:
                connectionMode = ConnectionMode.btHID;
                break;
            case Buffer:
                connectionMode = ConnectionMode.buffer;
                break;
            case BLEHID:
                connectionMode = ConnectionMode.bleHID;
                break;
            case ePaper:
                connectionMode = ConnectionMode.ePaper;
                break;
            default:
                UniLog.e(TAG, "ERROR. getConnectionMode() - Unknown connection mode [%s]", operatingMode);
                throw new ReaderException(ResultCode.InvalidResponse);
        }

        UniLog.i(TAG, 7, "INFO. getConnectionMode() - mode[%s]", connectionMode);
        return connectionMode;
    }

    /**
     * Translates the connection mode to an OperatingMode and writes it through setOperatingMode.
     * The STUHFL_T_OperatingMode here serves only as a holder for the mode; its own commit is not
     * called.
     */
    @Override
    public void setConnectionMode(ConnectionMode connectionMode) throws ReaderException {
        STUHFL_T_OperatingMode operatingMode = new STUHFL_T_OperatingMode();
        switch(connectionMode)
        {
            case usbSPP:
                operatingMode.mode = OperatingMode.USBSPP;
                break;
            case btSPP:
                operatingMode.mode = OperatingMode.BTSPP;
                break;
            case btHID:
                operatingMode.mode = OperatingMode.BTHID;
                break;
            case buffer:
                operatingMode.mode = OperatingMode.Buffer;
                break;
            case bleHID:
                operatingMode.mode = OperatingMode.BLEHID;
                break;
            case ePaper:
                // ePaper is the one mode gated on firmware. The cached number must lie in [10014,
                // 10100) or be at least 10110: 10050 passes, 10105 fails with NotSupported, and
                // 10110 passes.
                if((firmwareVersion >= 10014 && firmwareVersion < 10100) || firmwareVersion >= 10110) {
                    operatingMode.mode = OperatingMode.ePaper;
                } else {
                    throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support ePaper connection mode.");
                }
                break;
            default:
                UniLog.e(TAG, "ERROR. setConnectionMode() - Not support connection mode [%s]", connectionMode);
                throw new ReaderException(ResultCode.InvalidParameter);
        }

        setOperatingMode(operatingMode.mode);
    }

    @Override
    public VibratorState getVibrator() throws ReaderException {
        STUHFL_T_Vibrator data = new STUHFL_T_Vibrator();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getVibrator() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        VibratorState state = data.vibratorInfo;
        UniLog.i(TAG, 7, "INFO. getVibrator() - vibrator[%s]", state);
        return state;
    }

    @Override
    public void setVibrator(VibratorState state) throws ReaderException {
        STUHFL_T_Vibrator data = new STUHFL_T_Vibrator();
        data.vibratorInfo = state;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setVibrator(%s) - Failed to response [%s]", state, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setVibrator(%s)", state);
    }

    /**
     * Gated on the cached firmware number before any device traffic. Values in [10013, 10100) or
     * from 10109 up pass, so 10013 and 10109 are accepted while 10105 throws NotSupported.
     */
    @Override
    public ScreenOffTime getScreenOffTime() throws ReaderException {
        if( !((firmwareVersion >= 10013 && firmwareVersion < 10100) || firmwareVersion >= 10109) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support ScreenOffTime parameter.");
        }

        STUHFL_T_ScreenOffTime data = new STUHFL_T_ScreenOffTime();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getScreenOffTime() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        // Minutes then seconds, matching the constructor order of the default ScreenOffTime(2, 0)
        // in the parameter table.
        ScreenOffTime output = new ScreenOffTime(data.Minutes, data.Seconds);

        UniLog.i(TAG, 7, "INFO. getScreenOffTime() - get ScreenOffTime[%s]", output);
        return output;
    }

    /**
     * Uses the same firmware gate as getScreenOffTime, so reads and writes are allowed on exactly
     * the same versions. The minute and second values are copied without range checks.
     */
    @Override
    public void setScreenOffTime(ScreenOffTime time) throws ReaderException {
        if( !((firmwareVersion >= 10013 && firmwareVersion < 10100) || firmwareVersion >= 10109) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support ScreenOffTime parameter.");
        }

        STUHFL_T_ScreenOffTime data = new STUHFL_T_ScreenOffTime();

        data.Minutes = time.getMinute();
        data.Seconds = time.getSecond();

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setScreenOffTime(%s) - Failed to response [%s]", time, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setScreenOffTime(%s)", time);
    }

    /**
     * Reads whether Bluetooth simple pairing is enabled; the parameter table's default for this
     * setting is true.
     */
    @Override
    public boolean getBluetoothSecuritySimplePairing() throws ReaderException {
        STUHFL_T_BluetoothSSP data = new STUHFL_T_BluetoothSSP();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getBluetoothSecuritySimplePairing() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        boolean enable = data.isEnable;
        UniLog.i(TAG, 7, "INFO. getBluetoothSecuritySimplePairing() - simplePairing[%s]", enable);
        return enable;
    }

    /**
     * Writes the simple pairing flag through the same STUHFL_T_BluetoothSSP holder the getter
     * reads.
     */
    @Override
    public void setBluetoothSecuritySimplePairing(boolean enable) throws ReaderException {
        STUHFL_T_BluetoothSSP data = new STUHFL_T_BluetoothSSP();
        data.isEnable = enable;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setBluetoothSecuritySimplePairing(%s) - Failed to response [%s]", enable, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setBluetoothSecuritySimplePairing(%s)", enable);
    }

    /**
     * This gate is narrower than the screen-off one: it needs [10018, 10100) or at least 10114.
     * For example, 10017 and 10113 throw NotSupported, while 10018 and 10114 pass.
     */
    @Override
    public DataDisplayMode getDataDisplayMode() throws ReaderException {
        if( !((firmwareVersion >=10018 && firmwareVersion < 10100) || firmwareVersion >=10114) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support DataDisplayMode parameter.");
        }

        STUHFL_T_DataDisplayMode data = new STUHFL_T_DataDisplayMode();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataDisplayMode() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        DataDisplayMode mode = data.displayMode;
        UniLog.i(TAG, 7, "INFO. getDataDisplayMode() - mode[%s]", mode);
        return mode;
    }

    /**
     * Shares the getter's firmware gate, so both directions fail the same way on older firmware.
     */
    @Override
    public void setDataDisplayMode(DataDisplayMode mode) throws ReaderException {
        if( !((firmwareVersion >=10018 && firmwareVersion < 10100) || firmwareVersion >=10114) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support DataDisplayMode parameter.");
        }

        STUHFL_T_DataDisplayMode data = new STUHFL_T_DataDisplayMode();
        data.displayMode = mode;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataDisplayMode(%s) - Failed to response [%s]", mode, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataDisplayMode(%s)", mode);
    }

    /**
     * The gate sits one step above the display-mode gate: [10019, 10100) or at least 10115.
     * Firmware 10018 can therefore use display mode but not display time.
     */
    @Override
    public int getDataDisplayTime() throws ReaderException {
        if( !((firmwareVersion >=10019 && firmwareVersion < 10100) || firmwareVersion >=10115) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support DataDisplayTime parameter.");
        }

        STUHFL_T_DataDisplayTime data = new STUHFL_T_DataDisplayTime();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getDataDisplayTime() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        int time = data.displayTime;
        UniLog.i(TAG, 7, "INFO. getDataDisplayTime() - time[%s]", time);
        return time;
    }

    /**
     * The display time is committed as given, with no local range check, once the firmware gate
     * passes.
     */
    @Override
    public void setDataDisplayTime(int time) throws ReaderException {
        if( !((firmwareVersion >=10019 && firmwareVersion < 10100) || firmwareVersion >=10115) )
        {
            throw new ReaderException(ResultCode.NotSupported, "Firmware version does not support DataDisplayTime parameter.");
        }

        STUHFL_T_DataDisplayTime data = new STUHFL_T_DataDisplayTime();
        data.displayTime = time;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setDataDisplayTime(%s) - Failed to response [%s]", time, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setDataDisplayTime(%s)", time);
    }

    /**
     * The device reports the delay as a plain number: 1, 5, 10, 20, 50 and 100 map to their enum
     * values. Any other value is logged but still returns delay10ms instead of throwing, unlike
     * getDataTerminator.
     */
    @Override
    public HIDInterCharacterDelay getHidInterCharacterDelay() throws ReaderException {
        STUHFL_T_HIDCharacterDelay data = new STUHFL_T_HIDCharacterDelay();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getHidInterCharacterDelay() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        HIDInterCharacterDelay mode = HIDInterCharacterDelay.delay10ms;
        if( data.delayTime == 1 ) {
            mode = HIDInterCharacterDelay.delay1ms;
        } else if( data.delayTime == 5 ) {
            mode = HIDInterCharacterDelay.delay5ms;
        } else if( data.delayTime == 10 ) {
            mode = HIDInterCharacterDelay.delay10ms;
        } else if( data.delayTime == 20 ) {
            mode = HIDInterCharacterDelay.delay20ms;
        } else if( data.delayTime == 50 ) {
            mode = HIDInterCharacterDelay.delay50ms;
        } else if( data.delayTime == 100 ) {
            mode = HIDInterCharacterDelay.delay100ms;
        } else {
            UniLog.e(TAG, "ERROR. getHidInterCharacterDelay() - Invalid HID inter-character delay value [%d]", data.delayTime);
        }

        UniLog.i(TAG, 7, "INFO. getHidInterCharacterDelay() - delay[%s]", mode);
        return mode;
    }

    /**
     * Inverse of the getter's table; an enum value not listed here throws InvalidParameter before
     * any commit.
     */
    @Override
    public void setHidInterCharacterDelay(HIDInterCharacterDelay mode) throws ReaderException {
        STUHFL_T_HIDCharacterDelay data = new STUHFL_T_HIDCharacterDelay();
        switch( mode ) {
            case delay1ms:
                data.delayTime = 1;
                break;
            case delay5ms:
                data.delayTime = 5;
                break;
            case delay10ms:
                data.delayTime = 10;
                break;
            case delay20ms:
                data.delayTime = 20;
                break;
            case delay50ms:
                data.delayTime = 50;
                break;
            case delay100ms:
                data.delayTime = 100;
                break;
            default:
                UniLog.e(TAG, "ERROR. setHidInterCharacterDelay(%s) - Invalid HID inter-character delay value [%s]", mode);
                throw new ReaderException(ResultCode.InvalidParameter);
        }

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setHidInterCharacterDelay(%s) - Failed to response [%s]", mode, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setHidInterCharacterDelay(%s)", mode);
    }

    /**
     * Uses execute like factoryReset, and the success line is logged only after a NoError result.
     */
    @Override
    public void shutDown() throws ReaderException {
        STUHFL_T_ShutDown shutDown = new STUHFL_T_ShutDown();
        STUHFL_E.RET_CODE rc = shutDown.execute();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. shutDown() - Failed to response [%s]", ret.toString());

            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. shutDown()");
    }

    /**
     * Reads the tag uniqueness setting into a TagUnique value; setTagUnique writes the same field.
     */
    @Override
    public TagUnique getTagUnique() throws ReaderException {
        STUHFL_T_TagUnique data = new STUHFL_T_TagUnique();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getTagUnique() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        TagUnique tagUnique = data.tagUnique;
        UniLog.i(TAG, 7, "INFO. getTagUnique() - tagUnique[%s]", tagUnique);
        return tagUnique;
    }

    /**
     * Commits the uniqueness setting with no local validation.
     */
    @Override
    public void setTagUnique(TagUnique tagUnique) throws ReaderException {
        STUHFL_T_TagUnique data = new STUHFL_T_TagUnique();
        data.tagUnique = tagUnique;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setTagUnique(%s) - Failed to response [%s]", tagUnique, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setTagUnique(%s)", tagUnique);
    }

    /**
     * Returns the array held by the STUHFL object after the fetch, and also logs it in raw form.
     */
    @Override
    public byte[] getUserData() throws ReaderException {
        STUHFL_T_UserData data = new STUHFL_T_UserData();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getUserData() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        byte[] userData = data.userData;
        UniLog.i(TAG, 7, "INFO. getUserData() - userData[%s]", BitConvert.toRawString(userData));
        return userData;
    }

    /**
     * A null array or one longer than 64 bytes only draws a warning. The array is handed to the
     * STUHFL object unchanged, so the clearing or truncation the warnings announce happens beyond
     * this method.
     */
    @Override
    public void setUserData(byte[] userData) throws ReaderException {
        if (userData == null) {
            UniLog.w(TAG, "WARNING. setUserData() - Parameter is null, will clear user data");
        } else if (userData.length > 64) {
            UniLog.w(TAG, "WARNING. setUserData() - Parameter length(%d) exceed max length(%d), will truncate data",
                    userData.length, 64);
        }

        STUHFL_T_UserData data = new STUHFL_T_UserData();
        data.userData = userData;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setUserData(%s) - Failed to response [%s]", BitConvert.toRawString(userData), ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setUserData(%s)", BitConvert.toRawString(userData));
    }

    /*******************************************************************************************************************
     * IProtocolEventListener Listener
     *******************************************************************************************************************/
    @Override
    public void onProtocolEvent(ProtocolEventArgs args) {
        // Dispatches protocol events by id. The casts assume each id's payload type: an integer
        // for BatteryPercentage, a double for Temperature, ActionChangedEventArgs, KeyEventItem,
        // NotificationEventArgs, and a String for FirmwareVersion.
        UniLog.d(TAG, "EVENT. onEvent(%s)", args);

        ProtocolEventId id = args.getId();
        switch (id) {
            case BatteryPercentage:
                int battery = (int) args.getData();
                _deviceEventListener.onBatteryState(battery, null);
                // The listener hears every battery reading. A value of 10 or less also raises a
                // LowBattery notification carrying the percentage as text, for example "8".
                if (battery <= LOW_BATTERY_NOTIFY_VALUE) {
                    procNotification(NotificationState.LowBattery, String.valueOf(battery));
                }
                break;
            case Temperature:
                double temperature = (double) args.getData();
                _deviceEventListener.onTemperatureState(temperature, null);
                break;
            // Action changes go to procAction, and notifications go to procNotification, the same
            // path the low-battery case uses.
            case ActionChanged:
                procAction((ActionChangedEventArgs) args.getData());
                break;
            case KeyEvent:
                if (_deviceEventListener != null) {
                    KeyEventItem keyEventItem = (KeyEventItem) args.getData();
                    _deviceEventListener.onKeyEvent(keyEventItem.getKeyType(), keyEventItem.getKeyState(), null);
                }
                break;
            case Notification:
                NotificationEventArgs notification = (NotificationEventArgs) args.getData();
                procNotification(notification.notificationState, notification.data);
                break;
            // TagInfo and AccessResult are passed to the listener with their id and payload
            // untouched.
            case TagInfo:
            case AccessResult:
                if (_deviceEventListener != null) {
                    _deviceEventListener.onEvent(args.getId(), args.getData());
                }
                break;
            // Keeps firmwareVersion current whenever the protocol reports a version, using the
            // same parsing as getFirmwareVersion, so the firmware gates can pass without an
            // explicit getFirmwareVersion call.
            case FirmwareVersion:
                String firmwareVer = (String) args.getData();
                firmwareVersion = Utilities.versionToInt(firmwareVer);
                break;
            // Any other id is logged as skipped and otherwise dropped.
            default:
                UniLog.w(TAG, "EVENT. Skip Event (%s)", id);
        }
    }

    /*******************************************************************************************************************
     * Special Method
     *******************************************************************************************************************/
    public OperatingMode getOperatingMode() throws ReaderException {
        // Raw read of the device's operating mode, which getConnectionMode translates into a
        // ConnectionMode.
        STUHFL_T_OperatingMode data = new STUHFL_T_OperatingMode();
        STUHFL_E.RET_CODE rc = data.fetch();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. getOperatingMode() - Failed to response [%s]", ret.toString());
            throw new ReaderException(ret);
        }

        OperatingMode mode = data.mode;
        UniLog.i(TAG, 7, "INFO. getOperatingMode() - mode[%s]", mode);
        return mode;
    }

    /**
     * Writes any mode directly, without the firmware check setConnectionMode applies to ePaper, so
     * calling this method skips that gate.
     */
    public void setOperatingMode(OperatingMode mode) throws ReaderException {
        STUHFL_T_OperatingMode data = new STUHFL_T_OperatingMode();
        data.mode = mode;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setOperatingMode(%s) - Failed to response [%s]", mode, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setOperatingMode(%s)", mode);
    }

    /**
     * Commits a single boolean through STUHFL_T_MultiCmdFlag's commit, and logs the whole holder
     * object on failure or success.
     */
    public void setMultiCmdFlag(boolean multiCmdFlag) throws ReaderException {
        STUHFL_T_MultiCmdFlag data = new STUHFL_T_MultiCmdFlag();
        data.multiCmdFlag = multiCmdFlag;

        STUHFL_E.RET_CODE rc = data.commit();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setMultiCmdFlag(%s) - Failed to response [%s]", data, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setMultiCmdFlag(%s)", data);
    }

    /**
     * Builds the flag object from option, password and version24 and sends it through commit2
     * instead of commit. The log lines print the holder object via its toString.
     */
    public void setMultiCmdFlag2(byte option, byte[] password, boolean version24) throws ReaderException {
        STUHFL_T_MultiCmdFlag data = new STUHFL_T_MultiCmdFlag(option, password, version24);

        STUHFL_E.RET_CODE rc = data.commit2();
        ResultCode ret = ResultCodeConvert.valueOf(rc);

        if (ret != ResultCode.NoError) {
            UniLog.e(TAG, "ERROR. setMultiCmdFlag2(%s) - Failed to response [%s]", data, ret.toString());
            throw new ReaderException(ret);
        }

        UniLog.i(TAG, 7, "INFO. setMultiCmdFlag2(%s)", data);
    }

    /*******************************************************************************************************************
     * Internal Method
     *******************************************************************************************************************/
    private GlobalBandType getRegion() throws ReaderException {
        // Compares the raw STUHFL return code with NONE directly instead of converting it first;
        // the initial NONE is always overwritten by the fetch. On success the profile is mapped
        // through GlobalBandType.valueOf, which getSkuType then switches on.
        STUHFL_E.RET_CODE rc = STUHFL_E.RET_CODE.NONE;
        STUHFL_T_ST25RU3993_FreqProfile freqProfile = new STUHFL_T_ST25RU3993_FreqProfile();

        rc = freqProfile.fetch();
        if(rc != STUHFL_E.RET_CODE.NONE)
        {
            UniLog.e(TAG, "ERROR. getRegion() - Failed to get region [%s]", ResultCodeConvert.valueOf(rc));
            throw new ReaderException(ResultCodeConvert.valueOf(rc));
        }

        UniLog.i(TAG, "INFO. getRegion[] - region [%s]", freqProfile.toString());

        return GlobalBandType.valueOf(freqProfile.profile);
    }
}
