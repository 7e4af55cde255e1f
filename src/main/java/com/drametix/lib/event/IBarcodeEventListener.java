/*
 * A single-callback contract for delivering each decoded barcode, one BarcodeEventArgs per call.
 */
package com.drametix.lib.event;

import com.drametix.lib.event.params.BarcodeEventArgs;

/**
 * Receives the barcodes a reader's scan engine decodes, on the main thread.
 */
public interface IBarcodeEventListener {
    void onBarcodeEvent(BarcodeEventArgs args);
}
