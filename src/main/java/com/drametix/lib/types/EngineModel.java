/*
 * Pairs scan engine models with a numeric code, the reported model name and a Vendor, with lookups
 * by code and by name that both fall back to Unknown.
 */
package com.drametix.lib.types;

/**
 * Scan engine models. The display name is the model name the reader reports, so fromName takes
 * what toString gives.
 */
public enum EngineModel {
    /**
     * Unknown is both the code-0 constant and the fallback, so code 0 and an unmatched code give
     * the same result.
     */
    Unknown(0, "Unknown", Vendor.unknown),
    SE4107(1, "SE4107", Vendor.zebra),
    SE5500(2, "SE5500", Vendor.zebra);

    /**
     * Maker of a scan engine, which decides how its barcode ids are read.
     */
    public enum Vendor {
        /**
         * unknown is the vendor of the Unknown model, so a failed lookup also yields an unknown
         * vendor.
         */
        unknown,
        zebra
    }

    private final int _value;
    private final String _message;
    private final Vendor _vendor;

    EngineModel(int value, String message, Vendor vendor) {
        _value = value;
        _message = message;
        _vendor = vendor;
    }

    public int getCode() {
        return _value;
    }

    public Vendor getVendor() {
        return _vendor;
    }

    public String toString() {
        return _message;
    }

    /**
     * An unknown code gives Unknown.
     */
    public static EngineModel fromValue(int value) {
        // Codes 1 and 2 give SE4107 and SE5500. Any other code, for example 3, gives Unknown,
        // whose vendor is unknown.
        for (EngineModel m : EngineModel.values()) {
            if (m._value == value) {
                return m;
            }
        }
        return Unknown;
    }

    /**
     * Matches the model name ignoring case; null or no match gives Unknown.
     */
    public static EngineModel fromName(String name) {
        for (EngineModel m : EngineModel.values()) {
            // The comparison is on the display-name field, so se4107 and SE4107 both find SE4107.
            if (m._message.equalsIgnoreCase(name)) {
                return m;
            }
        }
        return Unknown;
    }
}
