// Stand-in for the host's RFID reader library (not served by any registry): what a reader
// connection reports to its owner.
package jp.co.opst.biz.util.rfid.reader;

import jp.co.opst.biz.util.rfid.tag.Tag;

public interface OnReaderStateChangedListener {

    void onReaderStateChanged(RFID_DEVICE_STATE state);

    void onTagScanned(String epc, Tag tag, String data, float rssi);

    void onScanTriggerStateChanged(boolean pressed);
}
