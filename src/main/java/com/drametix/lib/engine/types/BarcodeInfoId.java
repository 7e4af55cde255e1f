/*
 * Names the three fields of a barcode record (barcode id, data, timestamp), each with a label that
 * toString returns instead of the constant name.
 */
package com.drametix.lib.engine.types;

public enum BarcodeInfoId {
    /**
     * Barcode ID
     */
    barcodeId("Barcode ID"),

    /**
     * Data
     */
    data("Data"),

    /**
     * Timestamp
     */
    timestamp("Timestamp")
    ;

    //===============

    private final String _name;

    BarcodeInfoId(String name) {
        _name = name;
    }

    public String toString() {
        return _name;
    }

    //===============
}
