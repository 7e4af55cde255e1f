/*
 * Names the fields that customized scanner data can hold, each with its parameter id and a display
 * text. Unlike the other enums, it does not implement IEnumType, and its lookup throws instead of
 * falling back to a default.
 */
package com.drametix.lib.types;

/**
 * Fields of the customized scanner data. The codes are the parameter ids that
 * UniRfidProtocol parses: 0x00 barcode data, 0x01 barcode ID and 0x02 date time.
 */
public enum ScannerDataFormat {
    BarcodeData(0x00, "Barcode Data"),
    BarcodeID(0x01, "Barcode ID"),
    DateTime(0x02, "Date Time");

    private final int _value;
    private final String _message;

    ScannerDataFormat(int value, String message) {
        _value = value;
        _message = message;
    }

    public int getCode() {
        return _value;
    }

    public String toString() {
        return _message;
    }

    /**
     * An unknown value throws IllegalArgumentException.
     */
    public static ScannerDataFormat fromValue(int value) throws IllegalArgumentException {
        // An id outside 0x00 to 0x02, such as 0x03, reaches the throw, so code that parses device
        // data has to handle the exception.
        for (ScannerDataFormat m : ScannerDataFormat.values()) {
            if (m._value == value) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown enum value: " + value);
    }
}
