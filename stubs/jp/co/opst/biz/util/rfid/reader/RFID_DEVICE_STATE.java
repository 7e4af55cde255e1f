// Stand-in for the host's RFID reader library (not served by any registry): reader states.
package jp.co.opst.biz.util.rfid.reader;

public enum RFID_DEVICE_STATE {
    Finding,
    Connected,
    Disconnected
}
