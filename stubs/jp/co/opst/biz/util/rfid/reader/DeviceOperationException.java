// Stand-in for the host's RFID reader library (not served by any registry): the error that a
// reader function raises to the host.
package jp.co.opst.biz.util.rfid.reader;

public class DeviceOperationException extends RuntimeException {

    public DeviceOperationException(String message) {
        super(message);
    }
}
