// Stand-in for the host's RFID tag library (not served by any registry): SGTIN-96 decoding of an
// EPC (GS1 EPC Tag Data Standard: header 0x30, filter, partition, company prefix, item
// reference, serial).
package jp.co.opst.biz.util.rfid.tag;

import java.math.BigInteger;
import java.util.Map;

public class SGTIN96Tag extends Tag {

    private static final int HEADER = 0x30;
    /** Company prefix bits and digits for each partition value; the item reference takes the rest. */
    private static final int[] PREFIX_BITS = {40, 37, 34, 30, 27, 24, 20};
    private static final int[] PREFIX_DIGITS = {12, 11, 10, 9, 8, 7, 6};

    private final int filter;
    private final String companyPrefix;
    private final String itemReference;
    private final long serial;

    private SGTIN96Tag(int filter, String companyPrefix, String itemReference, long serial) {
        this.filter = filter;
        this.companyPrefix = companyPrefix;
        this.itemReference = itemReference;
        this.serial = serial;
    }

    /** Decodes a 96-bit EPC in hex; null when it is not an SGTIN-96. */
    public static SGTIN96Tag parse(String epc) {
        if (epc.length() != 24) {
            return null;
        }
        BigInteger bits;
        try {
            bits = new BigInteger(epc, 16);
        } catch (NumberFormatException e) {
            return null;
        }
        if (bits.shiftRight(88).intValue() != HEADER) {
            return null;
        }
        int filter = bits.shiftRight(85).intValue() & 0x7;
        int partition = bits.shiftRight(82).intValue() & 0x7;
        if (partition >= PREFIX_BITS.length) {
            return null;
        }
        int prefixBits = PREFIX_BITS[partition];
        int itemBits = 44 - prefixBits;
        long prefix = bits.shiftRight(82 - prefixBits).longValue() & ((1L << prefixBits) - 1);
        long item = bits.shiftRight(38).longValue() & ((1L << itemBits) - 1);
        long serial = bits.longValue() & ((1L << 38) - 1);
        int prefixDigits = PREFIX_DIGITS[partition];
        return new SGTIN96Tag(filter,
                String.format("%0" + prefixDigits + "d", prefix),
                String.format("%0" + (13 - prefixDigits) + "d", item),
                serial);
    }

    @Override
    public void writeToMap(Map<String, Object> map) {
        map.put("filter", filter);
        map.put("companyPrefix", companyPrefix);
        map.put("itemReference", itemReference);
        map.put("serial", serial);
    }
}
