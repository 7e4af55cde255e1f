/*
 * Parses a length-prefixed parameter: a 2-byte big-endian length, a 1-byte id, then the payload.
 */
package com.drametix.lib.protocol.unirfidcmd.params;

public class UniRfidScannerDataCustomizedParam {
    public byte id;
    public byte[] data;
    
    public UniRfidScannerDataCustomizedParam(byte[] rawData) {
        if (rawData == null || rawData.length < 3) { // 2-byte length + 1-byte Param ID
        	throw new IllegalArgumentException("Invalid data length");
        }
        int len = (rawData[0] & 0xFF) << 8 | (rawData[1] & 0xFF);
        id = rawData[2];
        // The length counts the 3 header bytes, so a length of 5 leaves a 2-byte payload, and a
        // length of 3 or less gives an empty one.
        len -= 3;
        // A length claiming more payload than the array holds is rejected instead of copying past
        // its end.
        if (len > rawData.length - 3) {
        	throw new IllegalArgumentException("Invalid data length");
        }
        if (len > 0) {
            data = new byte[len];
            System.arraycopy(rawData, 3, data, 0, len);
        } else {
            data = new byte[0];
        }
    }
}
