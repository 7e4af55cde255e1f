/*
 * Holds one device setting named by a DeviceParamID and stores both its current and its default
 * value as a wire-format string, mostly hex digits, turning them into typed Java objects only when
 * asked. The constructor fills both strings through initValue, which picks a placeholder object
 * for the id and passes it through valueToString. The getters then decode through valueToObject,
 * so for each id the two switch methods must produce and accept the same layout. setValue checks
 * the id's access mode before storing, while setCurrentValue and setRawValue store without that
 * check. getOptions expands a min/max range into option strings on first use and decodes each one,
 * and getRawValue turns the stored string into bytes.
 */
package com.drametix.lib.params;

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
import com.drametix.lib.reader.params.DataRange;
import com.drametix.lib.reader.params.DisplayOutput;
import com.drametix.lib.reader.params.FindDevice;
import com.drametix.lib.reader.params.ScreenOffTime;
import com.drametix.lib.reader.types.BeeperState;
import com.drametix.lib.reader.types.DataDisplayMode;
import com.drametix.lib.reader.types.KeyFunction;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.reader.types.TagUnique;
import com.drametix.lib.reader.types.VibratorState;
import com.drametix.lib.types.AccessMode;
import com.drametix.lib.types.BatteryState;
import com.drametix.lib.types.BatteryStatusExtendedType;
import com.drametix.lib.types.BatteryStatusId;
import com.drametix.lib.types.BeepIndicator;
import com.drametix.lib.types.ConnectionMode;
import com.drametix.lib.types.DataCollectionMode;
import com.drametix.lib.types.DataFormat;
import com.drametix.lib.types.DataInfo;
import com.drametix.lib.types.DataTerminator;
import com.drametix.lib.types.DeviceParamID;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.EventNotifyId;
import com.drametix.lib.types.FindDeviceMode;
import com.drametix.lib.types.InventoryDataFormat;
import com.drametix.lib.types.LEDIndicator;
import com.drametix.lib.types.ModuleUHFType;
import com.drametix.lib.types.ParamType;
import com.drametix.lib.types.ReadMode;
import com.drametix.lib.types.SKUType;
import com.drametix.lib.types.ScannerDataFormat;
import com.drametix.lib.uhf.types.TemperatureProtectionMode;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.StringUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds the device-specific layer over BaseParam: the stored strings are the real state, and typed
 * views are rebuilt from them on each get call, so changing a returned object does not change the
 * parameter until it is set back.
 */
public class DeviceParam extends BaseParam
{
    /**
     * Selects the branch taken in initValue, valueToString and valueToObject, and supplies the
     * access mode that setValue checks; it is set once in the constructor and not reassigned
     * anywhere in this class.
     */
    DeviceParamID _id;

    /**
     * _id must be assigned before initValue runs, because initValue switches on it; an id that
     * initValue does not list makes construction throw IllegalArgumentException from its default
     * branch.
     */
    public DeviceParam(DeviceParamID id)
    {
        super(ParamType.device);

        _id = id;

        initValue();
    }

    /**
     * DeviceParam Constructor
     * default value and current value is same.
     *
     * @param id         the parameter id
     * @param defaultVal the default value
     */
    public DeviceParam(DeviceParamID id, Object defaultVal)
    {
        this(id);

        // Replaces the placeholder chosen by initValue; if defaultVal is not the type
        // valueToString expects for this id, the conversion logs an error and yields "", so both
        // value and default become empty.
        _default = valueToString(id, defaultVal);
        // Sharing one string keeps value and default equal until a setter changes _value.
        _value = _default;
    }

    public DeviceParamID getId()
    {
        return _id;
    }

    /**
     * Decodes _value on every call; the action ids such as reboot decode to null, and an empty or
     * short string for an id that parses numbers throws NumberFormatException or
     * StringIndexOutOfBoundsException here.
     */
    public Object getValue()
    {
        return valueToObject(_id, _value);
    }

    public void setValue(Object value)
    {
        // Only readWrite and executable ids pass; any other AccessMode value rejects the write
        // before anything is converted or stored.
        if (_id.getAccessMode() != AccessMode.readWrite
                && _id.getAccessMode() != AccessMode.executable)
        {
            throw new UnsupportedOperationException("The parameter is not writable.");
        }

        // A value of the wrong type does not throw: valueToString logs and returns "", so the
        // stored value is cleared rather than left unchanged.
        _value = valueToString(_id, value);
    }

    /**
     * Uses the same decoding as getValue, so the same parse exceptions apply to the default
     * string.
     */
    public Object getDefaultValue()
    {
        return valueToObject(_id, _default);
    }

    @Override
    public DeviceParam toDeviceParam()
    {
        return this;
    }

    /**
     * Uses _options when they already hold entries; otherwise a non-zero min/max pair is expanded
     * once into _options and later calls reuse that list. Each string is then decoded with this
     * id's rules, so the id must accept the widths produced: for example _min 0xFE and _max 0x101
     * give "FE", "FF", "0100", "0101".
     */
    public Object[] getOptions()
    {
        ArrayList<Object> objarr = new ArrayList<>();

        // Expand a min/max range into hex option strings
        if (!(_min == 0 && _max == 0) && _options.isEmpty())
        {
            // The loop includes _max, so a range of 1 to 3 yields three options.
            for (int i = _min; i <= _max; ++i)
            {
                // Values above 0xFF need four hex digits, smaller ones two, matching the one-byte
                // codes that most ids read with Integer.parseInt(value, 16).
                if (i > 0xFF)
                {
                    _options.add(String.format("%04X", i));
                }
                else
                {
                    _options.add(String.format("%02X", i));
                }
            }
        }

        for (String optstr : _options)
        {
            // Decoding can throw for an id whose parser cannot handle the generated string, and
            // that exception leaves getOptions with _options already filled.
            objarr.add(valueToObject(_id, optstr));
        }

        return objarr.toArray();
    }

    /**
     * Converts like setValue but skips the access-mode check, so it can change ids that setValue
     * would reject.
     */
    public void setCurrentValue(Object value)
    {
        _value = valueToString(_id, value);
    }

    /**
     * Stores the string as given, without checks; it must already be in the layout valueToObject
     * expects for _id, or later get calls may throw.
     */
    public void setRawValue(String value)
    {
        _value = value;
    }

    /**
     * Reads _value as base-16 text; systemTime, the three temperature ids and the two
     * temperature-protection ids hold decimal text rather than hex, which callers of this method
     * must allow for.
     */
    public byte[] getRawValue()
    {
        return BitConvert.toBytes(_value, 16);
    }

    /**
     * Picks a placeholder of the correct type for each id so that valueToString succeeds and
     * getValue can decode at once; an id added to DeviceParamID needs a case here, in
     * valueToString and in valueToObject, or construction throws.
     */
    private void initValue()
    {
        Object value = null;

        switch (_id)
        {
            case firmwareVersion:
            case serialNumber:
            case bluetoothAddress:
            case bluetoothName:
            case engineVersion:
            case rfidModuleFirmware:
            case startDecode:
            case stopDecode:
            case unpairBluetooth:
            case factoryReset:
            case shutDown:
            case reboot:
            case stagingReset:
            case retrieveBatchedData:
                // Text ids encode "" as an empty hex string; action ids map to "" whatever value
                // they are given.
                value = "";
                break;
            case deviceType:
                value = DeviceType.Unknown;
                break;
            case batteryStatus:
                // Encoded by valueToString into the four-byte mask, percentage, charging and state
                // layout.
                value = new BatteryStatus(0);
                break;
            case temperature:
            case ambientTemperature:
            case paTemperature:
                value = 0.0;
                break;
            case vibrator:
                value = VibratorState.Off;
                break;
            case settingByLabel:
            case ledControl:
                value = false;
                break;
            case beeperVolume:
                value = BeeperState.Low;
                break;
            case systemTime:
                // The default for systemTime is the moment this object was built, not a fixed
                // value.
                value = new Date();
                break;
            case autoOffTime:
            case ambientTemperatureProtection:
            case paTemperatureProtection:
                value = 0;
                break;
            case readMode:
                value = ReadMode.RapidRead;
                break;
            case findDevice:
                value = new FindDevice(FindDeviceMode.Off, 0);
                break;
            case dataFormat:
                value = DataFormat.HEX;
                break;
            case dataInfo:
                value = DataInfo.EPC;
                break;
            case dataRange:
                value = new DataRange(0, 0);
                break;
            case dataTerminator:
                value = DataTerminator.None;
                break;
            case displayMessage:
                value = new DisplayOutput((byte) 0x00, "");
                break;
            case screenOffTime:
                // Encodes as minute 02 and second 00, giving "0200".
                value = new ScreenOffTime(2, 0);
                break;
            case autoOffTimeList:
                // Empty arrays encode to "" and decode back to zero-length arrays, because the
                // decoders count elements as length divided by 4 or by 2.
                value = new int[0];
                break;
            case rfidModuleModel:
                value = ModuleUHFType.None;
                break;
            case rfidModuleSkuType:
            case skuType:
                value = SKUType.Unknown;
                break;
            case engineModel:
                value = EngineModel.Unknown;
                break;
            case findReplace:
                // Both bytes encode as "FF", giving "FFFF".
                value = new FindReplace((byte) 0xFF, (byte) 0xFF);
                break;
            case triggerKeyStatus:
                value = new TriggerKeyStatus(KeyType.UpperKey, KeyFunction.ScannerScan);
                break;
            case dataCollectionMode:
                value = DataCollectionMode.auto;
                break;
            case gs1AI:
                value = GS1AI.noApply;
                break;
            case hidInterCharacterDelay:
                value = HIDInterCharacterDelay.delay5ms;
                break;
            case hidKeyboardLanguage:
                value = HIDKeyboardLanguage.us;
                break;
            case hidKeyboardCase:
                value = HIDKeyboardCase.auto;
                break;
            case controlCharacterFilter:
                value = ControlCharacterFilter.send;
                break;
            case scannerIndicator:
                value = new ScannerIndicator(GoodReadIndicator.beeper, ConnectionIndicator.beeper, SettingIndicator.beeper, ErrorIndicator.beeper, PowerOnIndicator.beeper, PowerOffIndicator.beeper);
                break;
            case deviceIndicator:
                value = new DeviceIndicator(LEDIndicator.none, false, BeepIndicator.none);
                break;
            case connectionMode:
                value = ConnectionMode.btSPP;
                break;
            case temperatureProtectionMode:
                value = TemperatureProtectionMode.NonStop;
                break;
            case eventNotification:
                value = new EventNotification(EventNotifyId.KeyEvent, true);
                break;
            case batteryStatusExtended:
                value = new BatteryStatusExtended(0, new byte[0]);
                break;
            case inventoryDataWithCustomizedFormat:
                value = new InventoryDataFormat[0];
                break;
            case scannerDataWithCustomizedFormat:
                value = new ScannerDataFormat[0];
                break;
            case bluetoothSecuritySimplePairing:
                value = true;
                break;
            case dataDisplayMode:
                value = DataDisplayMode.CondenseEnd;
                break;
            case dataDisplayTime:
                value = 3;
                break;
            case tagUnique:
                value = TagUnique.EPC;
                break;
            case userData:
                value = new byte[0];
                break;
            default:
                // Reached for any id not listed above, so the constructor fails for it.
                throw new IllegalArgumentException("Unknown enum value: " + _id.toString());
        }

        // Value and default come from one conversion, so they start out equal.
        _value = valueToString(_id, value);
        _default = _value;
    }

    /**
     * Maps a typed value to the wire string for the id: one-byte codes as two uppercase hex
     * digits, multi-field values as fixed-width hex fields joined together, names and text as hex
     * of their characters through StringUtil.toHex, and a few ids as decimal text. A value of the
     * wrong type leaves result null, which is logged below and replaced by "".
     */
    String valueToString(DeviceParamID id, Object value)
    {
        String result = null;
        byte[] raw = null;

        switch (id)
        {
            case firmwareVersion:
            case serialNumber:
            case bluetoothAddress:
            case bluetoothName:
            case engineVersion:
            case rfidModuleFirmware:
                // Values that are not Strings fall through to the null-result handling at the end.
                if (value instanceof String)
                {
                    result = StringUtil.toHex((String) value);
                }
                break;
            case startDecode:
            case stopDecode:
            case unpairBluetooth:
            case factoryReset:
            case shutDown:
            case reboot:
            case stagingReset:
            case retrieveBatchedData:
                // Action ids carry no payload: the stored string is empty, and valueToObject
                // returns null for them.
                result = "";
                break;
            case deviceType:
                if (value instanceof DeviceType)
                {
                    // The enum's toString text is the wire form; valueToObject reverses it with
                    // DeviceType.fromName.
                    result = StringUtil.toHex(((DeviceType) value).toString());
                }
                break;
            case batteryStatus:
                if (value instanceof BatteryStatus)
                {
                    BatteryStatus status = ((BatteryStatus) value);
                    // Builds a presence mask by OR-ing the code of each BatteryStatusId in the
                    // status; the decoder copies only the fields whose bit is set.
                    int mask = 0x00;
                    for (BatteryStatusId val : status.batteryStatusIds)
                    {
                        mask |= val.getCode();
                    }

                    // Four two-digit fields in the order mask, percentage, charging flag (01 or
                    // 00) and state code; for example mask 0x07, 85 percent, charging, state code
                    // 2 gives "07550102". A field above 0xFF prints more digits and shifts the
                    // later fields, which the decoder reads at fixed offsets.
                    result = String.format("%02X%02X%02X%02X"
                            , mask
                            , status.getPercentage()
                            , status.isCharging() ? 0x01 : 0x00
                            , status.getState().getCode()
                    );
                }
                break;
            case temperature:
            case ambientTemperature:
            case paTemperature:
                if (value instanceof Double)
                {
                    // Double.toString gives decimal text such as "0.0", read back with
                    // Double.parseDouble.
                    result = Double.toString((Double) value);
                }
                break;
            case vibrator:
                if (value instanceof VibratorState)
                {
                    result = String.format("%02X", (int) ((VibratorState) value).getCode());
                }
                break;
            case settingByLabel:
            case ledControl:
            case bluetoothSecuritySimplePairing:
                if (value instanceof Boolean)
                {
                    // Booleans become "01" or "00"; the decoders treat only exactly "01" as true.
                    result = (((Boolean) value) ? "01" : "00");
                }
                break;
            case beeperVolume:
                if (value instanceof BeeperState)
                {
                    // Masking with 0xFF limits the code to 0 to 255, so the field is always two
                    // digits.
                    result = String.format("%02X", 0xFF & ((BeeperState) value).getCode());
                }
                break;
            case systemTime:
                if (value instanceof Date)
                {
                    // Six two-digit decimal fields, year, month, day, hour, minute and second,
                    // taken from the default time zone and locale Calendar; the year is stored as
                    // its offset from 2000, and one is added to the month because Calendar months
                    // start at zero.
                    Date date = ((Date) value);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    // Only years 2000 to 2099 fit in two digits; other years change the string
                    // length and shift the fields that the decoder reads at fixed positions.
                    result = String.format("%02d%02d%02d%02d%02d%02d"
                            , cal.get(Calendar.YEAR) - 2000
                            , cal.get(Calendar.MONTH) + 1
                            , cal.get(Calendar.DAY_OF_MONTH)
                            , cal.get(Calendar.HOUR_OF_DAY)
                            , cal.get(Calendar.MINUTE)
                            , cal.get(Calendar.SECOND)
                    );
                }
                break;
            case autoOffTime:
                if (value instanceof Integer)
                {
                    // Four hex digits, for example 300 becomes "012C"; values above 0xFFFF print
                    // more digits.
                    result = String.format("%04X", (int) ((Integer) value));
                }
                break;
            case ambientTemperatureProtection:
            case paTemperatureProtection:
                if (value instanceof Integer)
                {
                    // Decimal text, unlike the hex used for most ids; valueToObject parses it in
                    // base 10.
                    result = Integer.toString((Integer) value);
                }
                break;
            case readMode:
                if (value instanceof ReadMode)
                {
                    result = String.format("%02X", 0xFF & ((ReadMode) value).getCode());
                }
                break;
            case findDevice:
                if (value instanceof FindDevice)
                {
                    FindDevice find = ((FindDevice) value);
                    // The mode code and the timeout are each masked to one byte, so a timeout of
                    // 300 is stored as "2C" and reads back as 44.
                    result = String.format("%02X%02X"
                            , 0xFF & find.getMode().getCode()
                            , 0xFF & find.getTimeout()
                    );
                }
                break;
            case dataFormat:
                if (value instanceof DataFormat)
                {
                    result = String.format("%02X", 0xFF & ((DataFormat) value).getCode());
                }
                break;
            case dataInfo:
                if (value instanceof DataInfo)
                {
                    result = String.format("%02X", 0xFF & ((DataInfo) value).getCode());
                }
                break;
            case dataRange:
                if (value instanceof DataRange)
                {
                    DataRange range = ((DataRange) value);
                    // The offset and length each take one byte, so the decoder reads "0A04" as
                    // offset 10 and length 4.
                    result = String.format("%02X%02X", 0xFF & range.offset, 0xFF & range.length);
                }
                break;
            case dataTerminator:
                if (value instanceof DataTerminator)
                {
                    result = String.format("%02X", 0xFF & ((DataTerminator) value).getCode());
                }
                break;
            case displayMessage:
                if (value instanceof DisplayOutput)
                {
                    DisplayOutput msg = ((DisplayOutput) value);
                    // Two hex digits for the parameter followed by the text as hex; the decoder
                    // splits after the first two characters.
                    result = String.format("%02X", msg.parameter) + StringUtil.toHex(msg.sdata);
                }
                break;
            case screenOffTime:
                if (value instanceof ScreenOffTime)
                {
                    ScreenOffTime screenOff = ((ScreenOffTime) value);
                    result = String.format("%02X%02X"
                            , 0xFF & screenOff.getMinute()
                            , 0xFF & screenOff.getSecond()
                    );
                }
                break;
            case autoOffTimeList:
                if (value instanceof int[])
                {
                    // Each entry takes four hex digits, for example {60, 300} becomes "003C012C";
                    // the decoder splits every four characters, so entries must stay within 0 to
                    // 0xFFFF.
                    int[] list = ((int[]) value);
                    StringBuilder sb = new StringBuilder();
                    for (final int first : list)
                    {
                        sb.append(String.format("%04X", first));
                    }

                    result = sb.toString();
                }
                break;
            case rfidModuleModel:
                if (value instanceof ModuleUHFType)
                {
                    // Stored as the hex of the enum's name text and decoded by name with
                    // valueOfName.
                    result = StringUtil.toHex(((ModuleUHFType) value).toString());
                }
                break;
            case rfidModuleSkuType:
            case skuType:
                if (value instanceof SKUType)
                {
                    result = StringUtil.toHex(((SKUType) value).toString());
                }
                break;
            case engineModel:
                if (value instanceof EngineModel)
                {
                    result = StringUtil.toHex(((EngineModel) value).toString());
                }
                break;
            case findReplace:
                if (value instanceof FindReplace)
                {
                    FindReplace findReplace = ((FindReplace) value);
                    result = String.format("%02X%02X"
                            , findReplace.getFind()
                            , findReplace.getReplace()
                    );
                }
                break;
            case triggerKeyStatus:
                if (value instanceof TriggerKeyStatus)
                {
                    TriggerKeyStatus status = ((TriggerKeyStatus) value);
                    // Key type, then key function, one masked byte each; the default UpperKey and
                    // ScannerScan pair is encoded this way.
                    result = String.format("%02X%02X"
                            , 0xFF & status.getKeyType().getCode()
                            , 0xFF & status.getKeyFunction().getCode()
                    );
                }
                break;
            case dataCollectionMode:
                if (value instanceof DataCollectionMode)
                {
                    result = String.format("%02X", 0xFF & ((DataCollectionMode) value).getCode());
                }
                break;
            case gs1AI:
                if (value instanceof GS1AI)
                {
                    result = String.format("%02X", 0xFF & ((GS1AI) value).getCode());
                }
                break;
            case hidInterCharacterDelay:
                if (value instanceof HIDInterCharacterDelay)
                {
                    result = String.format("%02X", 0xFF & ((HIDInterCharacterDelay) value).getCode());
                }
                break;
            case hidKeyboardLanguage:
                if (value instanceof HIDKeyboardLanguage)
                {
                    result = String.format("%02X", 0xFF & ((HIDKeyboardLanguage) value).getCode());
                }
                break;
            case hidKeyboardCase:
                if (value instanceof HIDKeyboardCase)
                {
                    result = String.format("%02X", 0xFF & ((HIDKeyboardCase) value).getCode());
                }
                break;
            case controlCharacterFilter:
                if (value instanceof ControlCharacterFilter)
                {
                    result = String.format("%02X", 0xFF & ((ControlCharacterFilter) value).getCode());
                }
                break;
            case scannerIndicator:
                if (value instanceof ScannerIndicator)
                {
                    ScannerIndicator scannerIndicator = ((ScannerIndicator) value);
                    raw = scannerIndicator.encode();
                    // Formatter prints a negative byte as its unsigned two-digit form, for example
                    // (byte) 0x9C gives "9C". Only the first two bytes from encode() are kept, and
                    // a shorter array throws ArrayIndexOutOfBoundsException.
                    result = String.format("%02X%02X", raw[0], raw[1]);
                }
                break;
            case deviceIndicator:
                if (value instanceof DeviceIndicator)
                {
                    DeviceIndicator deviceIndicator = ((DeviceIndicator) value);
                    // The decoder parses these two digits, narrows the result to a byte and passes
                    // it to DeviceIndicator.decode.
                    result = String.format("%02X", deviceIndicator.encode());
                }
                break;
            case connectionMode:
                if (value instanceof ConnectionMode)
                {
                    result = String.format("%02X", 0xFF & ((ConnectionMode) value).getCode());
                }
                break;
            case temperatureProtectionMode:
                if (value instanceof TemperatureProtectionMode)
                {
                    result = String.format("%02X", 0xFF & ((TemperatureProtectionMode) value).getCode());
                }
                break;
            case eventNotification:
                if (value instanceof EventNotification)
                {
                    EventNotification eventNotification = ((EventNotification) value);
                    // Event id, then enable flag as 01 or 00.
                    result = String.format("%02X%02X"
                            , 0xFF & eventNotification.getId().getCode()
                            , 0xFF & (eventNotification.isEnable() ? 1 : 0)
                    );
                }
                break;
            case batteryStatusExtended:
                if (value instanceof BatteryStatusExtended)
                {
                    BatteryStatusExtended batteryStatusExtended = ((BatteryStatusExtended) value);
                    // OR-s the code of each listed type into a 32-bit mask.
                    int mask = 0x00;
                    for (BatteryStatusExtendedType val : batteryStatusExtended.types)
                    {
                        mask |= val.getCode();
                    }

                    // The mask takes eight hex digits and the raw data follows; the decoder splits
                    // the string at character 8.
                    result = String.format("%08X", mask);
                    result += BitConvert.toRawString(batteryStatusExtended.getRawData());
                }
                break;
            case inventoryDataWithCustomizedFormat:
                if (value instanceof InventoryDataFormat[])
                {
                    InventoryDataFormat[] inventoryDataFormats = (InventoryDataFormat[]) value;
                    StringBuilder sb = new StringBuilder();
                    // One two-digit code per format in array order; the decoder keeps that order.
                    for (InventoryDataFormat format : inventoryDataFormats)
                    {
                        sb.append(String.format("%02X", format.getCode()));
                    }
                    result = sb.toString();
                }
                break;
            case scannerDataWithCustomizedFormat:
                if (value instanceof ScannerDataFormat[])
                {
                    ScannerDataFormat[] inventoryDataFormats = (ScannerDataFormat[]) value;
                    StringBuilder sb = new StringBuilder();
                    for (ScannerDataFormat format : inventoryDataFormats)
                    {
                        sb.append(String.format("%02X", format.getCode()));
                    }
                    result = sb.toString();
                }
                break;
            case dataDisplayMode:
                if (value instanceof DataDisplayMode)
                {
                    result = String.format("%02X", 0xFF & ((DataDisplayMode) value).getCode());
                }
                break;
            case dataDisplayTime:
                if (value instanceof Integer)
                {
                    // Masked to one byte: 3 becomes "03", while 260 wraps to "04" and reads back
                    // as 4.
                    result = String.format("%02X", 0xFF & ((Integer) value));
                }
                break;
            case tagUnique:
                if (value instanceof TagUnique)
                {
                    result = String.format("%02X", 0xFF & ((TagUnique) value).getCode());
                }
                break;
            case userData:
                if (value instanceof byte[])
                {
                    raw = (byte[]) value;
                    // userData is read back with BitConvert.toBytes(value, 16).
                    result = BitConvert.toRawString(raw);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown enum value :" + id.toString());
        }

        // A null result means the value was not of the type this id expects; the error is logged
        // and "" is returned, so callers never receive null.
        if (result == null)
        {
            UniLog.e("DeviceParam", "ERROR. valueToString() - Convert Fail - " + id.toString() + " : " + value.toString());
            result = "";
        }

        return result;
    }

    /**
     * Reverses valueToString, reading fields at fixed positions and widths; a short or malformed
     * string throws NumberFormatException or StringIndexOutOfBoundsException, which reaches
     * getValue, getDefaultValue and getOptions unchanged. The action ids leave result null.
     */
    Object valueToObject(DeviceParamID id, String value)
    {
        Object result = null;

        switch (id)
        {
            case firmwareVersion:
            case serialNumber:
            case bluetoothAddress:
            case bluetoothName:
            case engineVersion:
            case rfidModuleFirmware:
                // Turns the hex text back into characters with StringUtil.toAscii.
                result = StringUtil.toAscii(value);
                break;
            case startDecode:
            case stopDecode:
            case unpairBluetooth:
            case factoryReset:
            case shutDown:
            case reboot:
            case stagingReset:
            case retrieveBatchedData:
                break;
            case deviceType:
                result = DeviceType.fromName(StringUtil.toAscii(value));
                break;
            case batteryStatus:
                // Reads four two-character hex fields at offsets 0, 2, 4 and 6, so the string
                // needs at least eight characters.
                int mask = Integer.parseInt(value.substring(0, 2), 16);
                int percentage = Integer.parseInt(value.substring(2, 4), 16);
                // Only a value of exactly 1 means charging; "02" gives false.
                boolean charging = Integer.parseInt(value.substring(4, 6), 16) == 1 ? true : false;
                BatteryState state = BatteryState.fromValue(Integer.parseInt(value.substring(6, 8), 16));

                // Copies only the fields whose bit is set in the mask; the others keep the
                // defaults of the no-argument BatteryStatus, even though the string carries bytes
                // for them.
                BatteryStatus batteryStatus = new BatteryStatus();
                for (BatteryStatusId status : BatteryStatusId.values())
                {
                    if ((status.getCode() & mask) != 0)
                    {
                        switch (status)
                        {
                            case percentage:
                                batteryStatus.setPercentage(percentage);
                                break;
                            case charging:
                                batteryStatus.setCharging(charging);
                                break;
                            case state:
                                batteryStatus.setState(state);
                                break;
                            default:
                                break;
                        }
                    }
                }

                result = batteryStatus;
                break;
            case temperature:
                result = Double.parseDouble(value);
                break;
            case ambientTemperature:
                result = Double.parseDouble(value);
                break;
            case paTemperature:
                result = Double.parseDouble(value);
                break;
            case vibrator:
                result = VibratorState.valueOf(Integer.parseInt(value, 16));
                break;
            case settingByLabel:
                result = value.equals("01");
                break;
            case ledControl:
                result = value.equals("01");
                break;
            case beeperVolume:
                result = BeeperState.valueOf(Integer.parseInt(value, 16));
                break;
            case systemTime:
                // Fields are parsed as decimal, not hex, to match the %02d encoding; adding 2000
                // and subtracting one from the month reverse the encoder.
                int year = Integer.parseInt(value.substring(0, 2)) + 2000;
                int month = Integer.parseInt(value.substring(2, 4)) - 1;
                int date = Integer.parseInt(value.substring(4, 6));
                int hour = Integer.parseInt(value.substring(6, 8));
                int minute = Integer.parseInt(value.substring(8, 10));
                int second = Integer.parseInt(value.substring(10, 12));

                // getInstance starts from the current time and set overwrites only year through
                // second, so the resulting Date keeps the current millisecond.
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, date, hour, minute, second);

                result = cal.getTime();
                break;
            case autoOffTime:
                // Parsed as hex to match the four-digit %04X encoding, so "012C" gives 300.
                result = Integer.parseInt(value, 16);
                break;
            case ambientTemperatureProtection:
            case paTemperatureProtection:
                // Parsed as base 10 to match the decimal text written by valueToString.
                result = Integer.parseInt(value);
                break;
            case readMode:
                result = ReadMode.valueOf(Integer.parseInt(value, 16));
                break;
            case findDevice:
                // The mode comes from the first two characters and the timeout from the next two.
                FindDeviceMode findDeviceMode = FindDeviceMode.valueOf(Integer.parseInt(value.substring(0, 2), 16));
                int timeout = Integer.parseInt(value.substring(2, 4), 16);

                result = new FindDevice(findDeviceMode, timeout);
                break;
            case dataFormat:
                result = DataFormat.valueOf(Integer.parseInt(value, 16));
                break;
            case dataInfo:
                result = DataInfo.valueOf(Integer.parseInt(value, 16));
                break;
            case dataRange:
                int offset = Integer.parseInt(value.substring(0, 2), 16);
                int length = Integer.parseInt(value.substring(2, 4), 16);

                result = new DataRange(offset, length);
                break;
            case dataTerminator:
                result = DataTerminator.valueOf(Integer.parseInt(value, 16));
                break;
            case displayMessage:
                int parameter = Integer.parseInt(value.substring(0, 2), 16);
                // Everything after the two-character parameter is treated as hex-encoded text.
                String sdata = StringUtil.toAscii(value.substring(2));
                result = new DisplayOutput((byte) parameter, sdata);
                break;
            // The braces limit offMinute and offSecond to this case.
            case screenOffTime:
            {
                int offMinute = Integer.parseInt(value.substring(0, 2), 16);
                int offSecond = Integer.parseInt(value.substring(2, 4), 16);
                result = new ScreenOffTime(offMinute, offSecond);
                break;
            }
            case autoOffTimeList:
                // The element count uses integer division, so one to three trailing characters are
                // ignored; "003C012C" gives the two entries 60 and 300.
                int autoOffTimeListElements = value.length() / 4;
                int[] ids = new int[autoOffTimeListElements];
                for (int i = 0; i < autoOffTimeListElements; ++i)
                {
                    ids[i] = Integer.parseInt(value.substring(i * 4, (i + 1) * 4), 16);
                }
                result = ids;
                break;
            case rfidModuleModel:
                result = ModuleUHFType.valueOfName(StringUtil.toAscii(value));
                break;
            case rfidModuleSkuType:
            case skuType:
                result = SKUType.valueOfName(StringUtil.toAscii(value));
                break;
            case engineModel:
                result = EngineModel.fromName(StringUtil.toAscii(value));
                break;
            case findReplace:
                int find = Integer.parseInt(value.substring(0, 2), 16);
                int replace = Integer.parseInt(value.substring(2, 4), 16);
                result = new FindReplace((byte) find, (byte) replace);
                break;
            case triggerKeyStatus:
                KeyType keyType = KeyType.fromValue(Integer.parseInt(value.substring(0, 2), 16));
                KeyFunction keyFunction = KeyFunction.fromValue(Integer.parseInt(value.substring(2, 4), 16));
                result = new TriggerKeyStatus(keyType, keyFunction);
                break;
            case dataCollectionMode:
                result = DataCollectionMode.fromValue(Integer.parseInt(value, 16));
                break;
            case gs1AI:
                result = GS1AI.fromValue(Integer.parseInt(value, 16));
                break;
            case hidInterCharacterDelay:
                result = HIDInterCharacterDelay.fromValue(Integer.parseInt(value, 16));
                break;
            case hidKeyboardLanguage:
                result = HIDKeyboardLanguage.fromValue(Integer.parseInt(value, 16));
                break;
            case hidKeyboardCase:
                result = HIDKeyboardCase.fromValue(Integer.parseInt(value, 16));
                break;
            case controlCharacterFilter:
                result = ControlCharacterFilter.fromValue(Integer.parseInt(value, 16));
                break;
            case scannerIndicator:
                try
                {
                    // A ReaderException from decoding is logged, then rethrown as
                    // IllegalArgumentException with the original kept as its cause.
                    byte[] valueBytes = BitConvert.toBytes(value, 16);
                    result = ScannerIndicator.decode(valueBytes);
                }
                catch (ReaderException ex)
                {
                    UniLog.e("DeviceParam", "ERROR. valueToObject() - Decode ScannerIndicator Fail - " + value);
                    throw new IllegalArgumentException("Invalid ScannerIndicator format: " + value, ex);
                }
                break;
            case deviceIndicator:
                // The parsed int is narrowed to a byte, so "FF" reaches decode as -1.
                result = DeviceIndicator.decode((byte) Integer.parseInt(value, 16));
                break;
            case connectionMode:
                result = ConnectionMode.fromValue(Integer.parseInt(value, 16));
                break;
            case temperatureProtectionMode:
                result = TemperatureProtectionMode.fromValue(Integer.parseInt(value, 16));
                break;
            case eventNotification:
                int notificationId = Integer.parseInt(value.substring(0, 2), 16);
                // Only a flag of exactly 1 enables the notification; any other byte gives false.
                boolean enable = Integer.parseInt(value.substring(2, 4), 16) == 1 ? true : false;
                result = new EventNotification(EventNotifyId.valueOf(notificationId), enable);
                break;
            case batteryStatusExtended:
                // Parsed with Long because an eight-digit mask with the top bit set, such as
                // "80000000", overflows Integer.parseInt; the cast then keeps the same 32 bits.
                int batteryStatusType = (int) Long.parseLong(value.substring(0, 8), 16);
                byte[] batteryStatusExtendedRawData = BitConvert.toBytes(value.substring(8), 16);
                result = new BatteryStatusExtended(batteryStatusType, batteryStatusExtendedRawData);
                break;
            case inventoryDataWithCustomizedFormat:
                // One element per two characters; an odd trailing character is ignored.
                int inventoryDataElements = value.length() / 2;
                InventoryDataFormat[] inventoryDataFormats = new InventoryDataFormat[inventoryDataElements];
                for (int i = 0; i < inventoryDataElements; ++i)
                {
                    inventoryDataFormats[i] = InventoryDataFormat.fromValue(Integer.parseInt(value.substring(i * 2, (i + 1) * 2), 16));
                }
                result = inventoryDataFormats;
                break;
            case scannerDataWithCustomizedFormat:
                int scannerDataElements = value.length() / 2;
                ScannerDataFormat[] scannerDataFormats = new ScannerDataFormat[scannerDataElements];
                for (int i = 0; i < scannerDataElements; ++i)
                {
                    scannerDataFormats[i] = ScannerDataFormat.fromValue(Integer.parseInt(value.substring(i * 2, (i + 1) * 2), 16));
                }
                result = scannerDataFormats;
                break;
            case bluetoothSecuritySimplePairing:
                result = value.equals("01");
                break;
            case dataDisplayMode:
                result = DataDisplayMode.fromValue(Integer.parseInt(value, 16));
                break;
            case dataDisplayTime:
                // Plain hex, reversing the masked two-digit encoding.
                result = Integer.parseInt(value, 16);
                break;
            case tagUnique:
                result = TagUnique.fromValue(Integer.parseInt(value, 16));
                break;
            case userData:
                result = BitConvert.toBytes(value, 16);
                break;
            default:
                // Reached for any id not listed above, which makes get calls on such a parameter
                // throw.
                throw new IllegalArgumentException("Unknown enum value: " + id.toString());
        }

        return result;
    }
}
