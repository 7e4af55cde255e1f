// Stand-in for the host's RFID tag library (not served by any registry): a decoded tag, which
// writes its decoded fields into a tag event.
package jp.co.opst.biz.util.rfid.tag;

import java.util.Map;

public abstract class Tag {

    /** The EPC header: the first byte of the EPC, given in hex. */
    public static int getEpcHeader(String epc) {
        return Integer.parseInt(epc.substring(0, 2), 16);
    }

    public abstract void writeToMap(Map<String, Object> map);
}
