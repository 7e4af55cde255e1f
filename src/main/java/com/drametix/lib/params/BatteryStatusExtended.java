package com.drametix.lib.params;

import com.drametix.lib.types.BatteryStatusExtendedType;
import com.drametix.lib.types.ChargingStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds battery values decoded from a buffer. types selects which fields are present in that
 * buffer.
 */
public class BatteryStatusExtended {
    byte[] rawData = new byte[0];
    public BatteryStatusExtendedType[] types = new BatteryStatusExtendedType[0];

    ChargingStatus _chargingStatus = ChargingStatus.discharging;
    int _voltage = 0;
    int _current = 0;
    int _percentage = 0;
    int _health = 0;
    int _temperature = 0;
    String _modelNumber = "";
    String _manufactureDate = "";
    int _fullChargeCapacity = 0;
    int _cycleCount = 0;
    String _serialNumber = "";
    int _remainingCapacity = 0;
    int _designCapacity = 0;

    /***
     * To create an extended battery status object based on the type of extension data has vended.
     *
     * @param typeBitmap The code of the extension data information that is being vended.
     *                  It is a bitwise mask of the extended data information that is available.
     * @param buffer The bytes buffer for parsing.
     */
    public BatteryStatusExtended (int typeBitmap, byte[] buffer) {
        // With a non-empty buffer, rawData is a private copy of it. With a null or empty buffer,
        // every field keeps its default.
        this.types  = this.parseTypes(typeBitmap);
        if (buffer != null && buffer.length != 0) {
            rawData = new byte[buffer.length];
            System.arraycopy(buffer, 0, rawData, 0, buffer.length);
            this.parseData(buffer);
        } else {
            rawData = new byte[0];
        }
    }

    /***
     * To create an extended battery status object based on the type of extension data has vended.
     *
     * @param types The extension data information that is being vended.
     *
     */
    public BatteryStatusExtended (BatteryStatusExtendedType[] types) {
        // No buffer is given, so no field is parsed and rawData stays an empty array.
        this.copyTypes(types);
    }

    /***
     * To create an extended battery status object based on the type of extension data has vended.
     *
     * @param types The extension data information that is being vended.
     * @param buffer The bytes buffer for parsing.
     */
    public BatteryStatusExtended (BatteryStatusExtendedType[] types, byte[] buffer) {
        this.copyTypes(types);
        if (buffer != null && buffer.length != 0) {
            rawData = new byte[buffer.length];
            System.arraycopy(buffer, 0, rawData, 0, buffer.length);
            parseData(buffer);
        } else {
            rawData = new byte[0];
        }
    }

    /***
     * To get the raw data for this battery status extension object.
     *
     * @return the raw data buffer of this object, or an empty array if no raw data.
     */
    public byte[] getRawData() {
        // Returns the internal array itself, so changes by the caller are visible to this object.
        return  rawData;
    }

    /***
     * To get the battery charging status.
     *
     * @return The battery charging status, or <code>ChargingStatus.discharging</code> if nothing to report.
     */
    public ChargingStatus getChargingStatus() {
        return _chargingStatus;
    }

    /***
     * To get the battery voltage.
     *
     * @return The battery voltage to report, or <code>0</code> if nothing to report.
     */
    public int getVoltage() {
        return _voltage;
    }

    /***
     * To get the battery current.
     *
     * @return The battery current to report, or <code>0</code> if nothing to report.
     */
    public int getCurrent() {
        return _current;
    }

    /***
     * To get the battery level percentage.
     *
     * @return The battery level percentage to report, or <code>0</code> if nothing to report.
     */
    public int getPercentage() {
        return _percentage;
    }

    /***
     * To get the battery health information.
     *
     * @return The health status of the battery to report, or <code>0</code> if nothing to report.
     */
    public int getHealth() {
        return _health;
    }

    /***
     * To get the battery temperature information.
     *
     * @return The temperature of the battery to report, or <code>0</code> if nothing to report.
     */
    public int getTemperature() {
        return _temperature;
    }

    /***
     * To get the battery model number information.
     *
     * @return The model number of the battery to report, or an empty string if nothing to report.
     */
    public String getModelNumber() {
        return _modelNumber;
    }

    /***
     * To get the battery manufacture date information.
     *
     * @return The battery manufacture date to report, or an empty string if nothing to report.
     */
    public String getManufactureDate() {
        return _manufactureDate;
    }

    /***
     * To get the battery full charge capacity information.
     *
     * @return The full charge capacity to report, or <code>0</code> if nothing to report.
     */
    public int getFullChargeCapacity() {return _fullChargeCapacity;}

    /***
     * To get the battery cycle count information.
     *
     * @return The battery cycle count to report, or <code>0</code> if nothing to report.
     */
    public int getCycleCount() {return _cycleCount;}

    /***
     * To get the battery serial number information.
     *
     * @return The battery serial number to report, or an empty string if nothing to report.
     */
    public String getSerialNumber() {return _serialNumber;}

    /***
     * To get the battery remaining capacity information.
     *
     * @return Predicted remaining capacity to report, or <code>0</code> if nothing to report.
     */
    public int getRemainingCapacity() {return _remainingCapacity;}

    /***
     * To get the battery design capacity information.
     *
     * @return The original design capacity of the battery to report, or <code>0</code> if nothing to report.
     */
    public int getDesignCapacity() {return _designCapacity;}

    /**
     * Picks every enum value whose code shares at least one bit with the bitmap. The result
     * follows enum declaration order, not bit order. A zero bitmap gives an empty array.
     */
    BatteryStatusExtendedType[] parseTypes(int typeBitmap) {
        if (typeBitmap == 0) {
            return new BatteryStatusExtendedType[0];
        }

        List<BatteryStatusExtendedType> list = new ArrayList<>();
        for (BatteryStatusExtendedType type : BatteryStatusExtendedType.values()) {
            if ((type.getCode() & typeBitmap) != 0) {
                list.add(type);
            }
        }
        return list.toArray(new BatteryStatusExtendedType[0]);
    }

    /**
     * Fields are read in this fixed order, whatever the order of types. Each field present
     * consumes bytes from the front of one shared list, so a layout change must keep this
     * sequence.
     */
    void parseData(byte[] buffer) {
        List<Byte> arr = new ArrayList<>();
        for (byte b : buffer) {
            arr.add(b);
        }

        if (isContain(BatteryStatusExtendedType.chargingStatus)) {
            _chargingStatus = ChargingStatus.fromValue(extractInt(arr));
        }

        if (isContain(BatteryStatusExtendedType.voltage)) {
            _voltage = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.current)) {
            _current = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.percentage)) {
            _percentage = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.health)) {
            _health = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.temperature)) {
            _temperature = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.modelNumber)) {
            _modelNumber = extractString(arr);
        }

        if (isContain(BatteryStatusExtendedType.manufactureDate)) {
            _manufactureDate = extractString(arr);
        }

        if (isContain(BatteryStatusExtendedType.fullChargeCapacity)) {
            _fullChargeCapacity = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.cycleCount)) {
            _cycleCount = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.serialNumber)) {
            _serialNumber = extractString(arr);
        }

        if (isContain(BatteryStatusExtendedType.remainingCapacity)) {
            _remainingCapacity = extractInt(arr);
        }

        if (isContain(BatteryStatusExtendedType.designCapacity)) {
            _designCapacity = extractInt(arr);
        }
    }

    private boolean isContain(BatteryStatusExtendedType searchItem) {
        boolean found = false;
        for (BatteryStatusExtendedType item : this.types) {
            if (item == searchItem) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Reads 4 bytes as big-endian: 00 00 0F A0 gives 4000. If fewer than 4 bytes remain, the
     * result is 0 and nothing is consumed.
     */
    private int extractInt (List<Byte> arr) {
        int ret = 0;
        if (arr.size() >= 4) {
            // Masking with 0xff stops sign extension of negative bytes.
            ret = ((int)arr.get(0)&0xff)<<24 | ((int)arr.get(1)&0xff)<<16
                    | ((int)arr.get(2)&0xff)<<8 | ((int)arr.get(3)&0xff);
            arr.subList(0, 4).clear();
        }
        return ret;
    }

    private String extractString (List<Byte> arr) {
        StringBuilder sb = new StringBuilder();
        // Reads bytes up to a zero terminator or the end of the list. Each byte becomes one char.
        while (!arr.isEmpty() && arr.get(0) != 0) {
            sb.append((char) arr.remove(0).byteValue());
        }
        // The terminator is consumed so the next field starts after it. A string at the end
        // without a terminator is still returned.
        if (!arr.isEmpty()) {
            arr.remove(0);
        }
        return sb.toString();
    }

    /**
     * Copies into a new array, so later changes to the caller's array do not affect this object.
     * Null entries are kept. A null or empty source gives no types.
     */
    void copyTypes(BatteryStatusExtendedType[] srcTypes) {
        if (srcTypes == null || srcTypes.length == 0) {
            this.types = new BatteryStatusExtendedType[0];
        } else {
            List<BatteryStatusExtendedType> list = new ArrayList<>(0);
            for (BatteryStatusExtendedType type : srcTypes) {
                list.add(type);
            }
            this.types = list.toArray(new BatteryStatusExtendedType[0]);
        }
    }

    @Override
    public String toString() {
        return "BatteryStatusExtended{" +
                "chargingStatus=" + _chargingStatus +
                ", voltage=" + _voltage +
                ", current=" + _current +
                ", percentage=" + _percentage +
                ", health=" + _health +
                ", temperature=" + _temperature +
                ", modelNumber='" + _modelNumber + '\'' +
                ", manufactureDate='" + _manufactureDate + '\'' +
                ", fullChargeCapacity=" + _fullChargeCapacity +
                ", cycleCount=" + _cycleCount +
                ", serialNumber='" + _serialNumber + '\'' +
                ", remainingCapacity=" + _remainingCapacity +
                ", designCapacity=" + _designCapacity +
                '}';
    }
}
