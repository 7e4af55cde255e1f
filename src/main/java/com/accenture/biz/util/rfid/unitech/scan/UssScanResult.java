/*
 * Holds one decoded barcode from the scan service as a unified type number and its raw bytes.
 * fromUss trims the service's buffer to the reported length and converts the service's symbol ID
 * through UssSymbolIdMapper. toJSON renders the same type, data and rawdata fields that
 * HardwareController posts.
 */
package com.accenture.biz.util.rfid.unitech.scan;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UssScanResult {

    public final int barcodeType;
    public final byte[] rawData;
    /**
     * Read only by toJSON; fromUss always leaves it at UTF-8.
     */
    public String charset = "UTF-8";

    public UssScanResult(int barcodeType, byte[] rawData) {
        this.barcodeType = barcodeType;
        this.rawData = rawData;
    }

    public static UssScanResult fromUss(int datatype, byte[] data, int datalength) {
        // A missing array or a length of 0 or less yields null, which the receiver treats as no
        // result.
        if (data == null || datalength <= 0) return null;
        // Copies the smaller of the two lengths: a reported length of 20 with a 16-byte array
        // copies 16, and 8 with a 32-byte array copies 8.
        byte[] rawData = new byte[Math.min(datalength, data.length)];
        System.arraycopy(data, 0, rawData, 0, rawData.length);

        int barcodeType = UssSymbolIdMapper.toUnifiedId(datatype);
        return new UssScanResult(barcodeType, rawData);
    }

    public static class UssSymbolIdMapper {

        /**
         * Several service IDs can share one unified type: 0x09 and 0x10 both give 3, and 0x51 to
         * 0x59 and 0x61 to 0x68 all give 21.
         */
        private static final Map<Integer, Integer> USS_TO_UNIFIED = new HashMap<>();

        static {
            USS_TO_UNIFIED.put(0x0B, 1);
            USS_TO_UNIFIED.put(0x0A, 2);
            USS_TO_UNIFIED.put(0x09, 3);
            USS_TO_UNIFIED.put(0x10, 3);
            USS_TO_UNIFIED.put(0x08, 4);
            USS_TO_UNIFIED.put(0x2D, 5);
            USS_TO_UNIFIED.put(0x22, 6);
            USS_TO_UNIFIED.put(6, 9);
            USS_TO_UNIFIED.put(25, 10);
            USS_TO_UNIFIED.put(3, 11);
            USS_TO_UNIFIED.put(7, 12);
            USS_TO_UNIFIED.put(1, 13);
            USS_TO_UNIFIED.put(0x20, 15);
            USS_TO_UNIFIED.put(2, 14);
            USS_TO_UNIFIED.put(14, 16);
            USS_TO_UNIFIED.put(28, 17);
            USS_TO_UNIFIED.put(0x2C, 17);
            USS_TO_UNIFIED.put(0x30, 18);
            USS_TO_UNIFIED.put(0x31, 18);
            USS_TO_UNIFIED.put(0x32, 18);
            for (int i = 0x51; i <= 0x59; i++) { // Composite / EAN.UCC
                USS_TO_UNIFIED.put(i, 21);
            }
            for (int i = 0x61; i <= 0x68; i++){
                USS_TO_UNIFIED.put(i, 21);
            }
            USS_TO_UNIFIED.put(0xB7, 22);
            USS_TO_UNIFIED.put(15, 23);
            USS_TO_UNIFIED.put(0x25, 24);
            USS_TO_UNIFIED.put(17, 25);
            USS_TO_UNIFIED.put(0x1B, 26);
            USS_TO_UNIFIED.put(0x1A, 27);
        }

        public static int toUnifiedId(int ussId) {
            Integer result = USS_TO_UNIFIED.get(ussId);
            // Any service ID not in the map gives -1.
            return result != null ? result : -1;
        }
    }

    public JSONObject toJSON() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", String.valueOf(barcodeType));
            jo.put("data", new String(rawData, charset));
            jo.put("rawdata", Base64.encodeToString(rawData, Base64.NO_WRAP));
            return jo;
        } catch (JSONException | UnsupportedEncodingException e) {
            return new JSONObject();
        }
    }

}
