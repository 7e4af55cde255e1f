/*
 * Lists the host link modes, each with a fixed code and a display name that may hold a space, such
 * as "USB SPP". valueOf(int) turns a code back into a constant.
 */
package com.drametix.lib.types;

/**
 * Operating mode of the reader's link to the host. DeviceRP902 maps it one to one to
 * ConnectionMode.
 */
public enum OperatingMode implements IEnumType {
    USBSPP(0, "USB SPP"),
    BTSPP(1, "BT SPP"),
    BTHID(2, "BT HID"),
    Buffer(3, "Buffer"),
    BLEHID(4, "BLE HID"),
    ePaper(5, "ePaper");

    private final int _code;
    private final String _name;

    OperatingMode(int code, String name) {
        _code = code;
        _name = name;
    }

    @Override
    public int getCode() {
        return _code;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * An unknown code falls back to BTSPP.
     */
    public static OperatingMode valueOf(int code) {
        for (OperatingMode m : OperatingMode.values()) {
            if (m.getCode() == code) return m;
        }
        // The fallback is BTSPP rather than the first constant, USBSPP, so an unknown code such as
        // 9 reads as BTSPP.
        return BTSPP;
    }
}
