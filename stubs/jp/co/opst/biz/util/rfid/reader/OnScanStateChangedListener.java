// Stand-in for the host's RFID reader library (not served by any registry): what a barcode
// scanner reports to its owner.
package jp.co.opst.biz.util.rfid.reader;

public interface OnScanStateChangedListener {

    void onReadBarcode(int type, byte[] decodedData);

    void onScannerEvent(String event);
}
