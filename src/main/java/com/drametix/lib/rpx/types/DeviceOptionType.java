package com.drametix.lib.rpx.types;

import com.drametix.lib.types.IEnumType;

/**
 * <DeviceOptionType>
 * Optional device modules
 */
public enum DeviceOptionType implements IEnumType {
    /**
     * Code 0 with an empty type is the fallback that valueOf returns for any code that has no
     * entry.
     */
    Unknown(0,"","Unknown"),
    Scanner(1,"scanner", "Barcode Scanner"),
    RFID_UHF(4,"uhfrfid","RFID UHF Reader");


    private final int _code;
    private final String _type;
    private final String _name;

    /**
     * DeviceOptionType
     * @param code int
     * @param type String
     * @param Name String
     */
    DeviceOptionType(final int code, final String type, final String Name)
    {
        _code = code;
        _type = type;
        _name = Name;
    }

    @Override
    public int getCode() {
        return this._code;
    }

    public String getType(){
        return this._type;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * <valueOf>
     *     get value from code
     * @param code int
     * @return DeviceOptionType, Unknown if no match
     */
    public static DeviceOptionType valueOf(int code)
    {
        // Codes are not contiguous (there is no 2 or 3), so the lookup scans every constant
        // instead of indexing by ordinal.
        for (DeviceOptionType d: values()) {
            if(d.getCode() == code) return d;
        }
        return Unknown;
    }
}
