/*
 * Converts between byte arrays and text or numbers: bytes are read as ASCII text and parsed in a
 * chosen radix, numbers are written back as decimal ASCII, bytes are shown as two table characters
 * each, and binary or base-16 strings are packed into bytes. Most converters catch their own
 * failures, log them through UniLog with a Dump of the input, and return an empty string, 0 or
 * false instead of throwing. Every number reader builds its text through toString, so a failure
 * there yields an empty string that the parse then rejects, giving 0. The last four methods swap
 * byte order within 16- and 32-bit values.
 */
package com.drametix.lib.util.diagnostics;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class BitConvert {
    private static final String TAG = "BitConvert";

    /**
     * Lookup table indexed by a four-bit value from 0 to 15, giving the character for that nibble.
     */
    private static final char[] dic = {
        0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
        0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46
    };

    /**
     * BIT_LENGTH is the number of binary digits packed into one byte by toBytes with radix 2; EVEN
     * is the number of characters per byte with radix 16.
     */
    private static final int BIT_LENGTH = 8;
    private static final int EVEN       = 2;

    public static boolean isNullOrEmpty(byte[] data) {
        return ((data == null) || (data.length <= 0));
    }

    public static boolean isNullOrEmpty(String value) {
        return ((value == null) || (value.length() == 0));
    }

    /**
     * Decodes by the charset name "ASCII"; any failure is logged and an empty string returned.
     */
    public static String toString(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return "";
        }

        String value = "";
        try {
            value = new String(data, "ASCII");
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toString([%s]) - Failed to get string", Dump.dump(data));
        }
        return value;
    }

    /**
     * An out-of-range start or size throws inside the String constructor, which is caught here and
     * turned into an empty string.
     */
    public static String toString(byte[] data, int start, int size) {
        if (BitConvert.isNullOrEmpty(data)) {
            return "";
        }

        String value = "";
        try {
            value = new String(data, start, size, "ASCII");
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toString([%s], %d, %d) - Failed to get string", Dump.dump(data), start, size);
        }
        return value;
    }

    public static String toRawString(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return "";
        }

        return toRawString(data, 0, data.length);
    }

    public static String toRawString(byte[] data, int start, int size) {
        if (BitConvert.isNullOrEmpty(data) || size <= 0) {
            return "";
        }

        try {
            // count clamps the read to the array end; e.g. length 10, start 8, size 5 reads 2
            // bytes and returns 4 characters.
            int count = Math.min(size, data.length - start);

            char[] value = new char[count * 2];
            for (int i = 0; i < count; i++) {
                // The shift keeps the sign of a negative byte, so the mask is what limits the
                // index to 0..15; a byte of -1 gives index 15 for both characters.
                value[i * 2]    = dic[(data[i + start] >> 4) & 0x0F];
                value[i * 2 + 1] = dic[data[i + start] & 0x0F];
            }

            return new String(value);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toString([%s], %d, %d) - Failed to get string", Dump.dump(data), start, size);
        }
        return "";
    }

    /**
     * Parses decimal text into an int and keeps its low 16 bits, so "70000" becomes 4464; text
     * that does not parse gives 0.
     */
    public static short toShort(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0x00;
        }

        int value = 0;
        try {
            value = Integer.parseInt(BitConvert.toString(data));
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toShort([%s]) - Failed to get integer", Dump.dump(data));
            return 0;
        }
        return (short)(value & 0xFFFF);
    }

    public static short toShort(byte[] data, int start, int size) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0x00;
        }

        int value = 0;
        try {
            String string = BitConvert.toString(data, start, size);
            value = Integer.parseInt(string);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toShort([%s], %d, %d) - Failed to get integer", Dump.dump(data), start, size);
            return 0;
        }
        return (short)(value & 0xFFFF);
    }

    /**
     * The text is read in the given radix, e.g. "ff" with radix 16 gives 255.
     */
    public static short toShort(byte[] data, int radix) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0x00;
        }

        int value = 0;
        try {
            String number = BitConvert.toString(data);
            value = Integer.parseInt(number, radix);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toShort([%s], %d) - Failed to get integer", Dump.dump(data), radix);
            return 0;
        }
        return (short)(value & 0xFFFF);
    }

    public static short toShort(byte[] data, int start, int size, int radix) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0x00;
        }

        int value = 0;
        try {
            String number = BitConvert.toString(data, start, size);
            value = Integer.parseInt(number, radix);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toShort([%s], %d, %d, %d) - Failed to get integer", Dump.dump(data), start, size, radix);
            return 0;
        }
        return (short)(value & 0xFFFF);
    }

    /**
     * Parses as a long, then the cast keeps the low 32 bits, so "4294967297" gives 1; text outside
     * the long range fails and gives 0.
     */
    public static int toInteger(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            value = Long.parseLong(BitConvert.toString(data));
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toInteger([%s]) - Failed to get integer", Dump.dump(data));
            return 0;
        }
        return (int) value;
    }

    public static int toInteger(byte[] data, int start, int size) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            String string = BitConvert.toString(data, start, size);
            value = Long.parseLong(string);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toInteger([%s], %d, %d) - Failed to get integer", Dump.dump(data), start, size);
            return 0;
        }
        return (int) value;
    }

    public static int toInteger(byte[] data, int radix) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            String number = BitConvert.toString(data);
            value = Long.parseLong(number, radix);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toInteger([%s], %d) - Failed to get integer", Dump.dump(data), radix);
            return 0;
        }
        return (int) value;
    }

    public static int toInteger(byte[] data, int start, int size, int radix) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            String number = BitConvert.toString(data, start, size);
            value = Long.parseLong(number, radix);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toInteger([%s], %d, %d, %d) - Failed to get integer", Dump.dump(data), start, size, radix);
            return 0;
        }
        return (int) value;
    }

    public static long toLong(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            value = Long.parseLong(BitConvert.toString(data));
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toLong([%s]) - Failed to get long", Dump.dump(data));
            return 0;
        }
        return value;
    }

    public static long toLong(byte[] data, int radix) {
        if (BitConvert.isNullOrEmpty(data)) {
            return 0;
        }

        long value = 0;
        try {
            String number = BitConvert.toString(data);
            value = Long.parseLong(number, radix);
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. toLong([%s], %d) - Failed to get long", Dump.dump(data), radix);
            return 0;
        }
        return value;
    }

    /**
     * True only for a positive decimal value; "0", "-1" and text that does not parse all give
     * false.
     */
    public static boolean toBoolean(byte[] data) {
        if (BitConvert.isNullOrEmpty(data)) {
            return false;
        }

        return toInteger(data) > 0;
    }

    /**
     * Returns null for null or empty input and for any radix other than 2 or 16. Radix 2 pads on
     * the right to a multiple of 8, so "101" becomes "10100000" and one byte; radix 16 pads an odd
     * length with a trailing "0", so "ABC" gives two bytes. An invalid digit throws
     * NumberFormatException, which is not caught here.
     */
    public static byte[] toBytes(String value, int radix) {
        if (BitConvert.isNullOrEmpty(value)) {
            return null;
        }

        byte[] data = null;
        switch (radix) {
            case 2:
                while (true) {
                    if (value.length() % BIT_LENGTH == 0) {
                        break;
                    }

                    value += "0";
                }

                data = new byte[value.length() / BIT_LENGTH];
                for (int i = 0; i < data.length; i++) {
                    // parseInt yields 0..255 and the cast keeps the low 8 bits, so "11111111"
                    // becomes -1.
                    data[i] = (byte) Integer.parseInt(value.substring(i * BIT_LENGTH, i * BIT_LENGTH + BIT_LENGTH), 2);
                }
                break;
            case 16:
                if (value.length() % EVEN != 0) {
                    value += "0";
                }

                data = new byte[value.length() / EVEN];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(value.substring(i * EVEN, i * EVEN + EVEN), 16);
                }
                break;
        }
        return data;
    }

    /**
     * Null or empty input gives an empty array rather than null, unlike the radix form; characters
     * outside ASCII are replaced by the charset's replacement byte.
     */
    public static byte[] toBytes(String value) {
        byte[] data = new byte[0];

        if (!isNullOrEmpty(value)) {
            try {
                data = value.getBytes(StandardCharsets.US_ASCII);
            } catch (Exception e) {
                UniLog.e(TAG, e, String.format("ERROR. toBytes([%s]) - Failed to convert from string", value));
            }
        }
        return data;
    }

    public static byte[] toBytes(int value) {
        // Locale.US fixes the digit characters, so the result is the plain decimal text toInteger
        // can read back; -12 becomes three bytes.
        String string = String.format(Locale.US, "%d", value);
        byte[] data = BitConvert.toBytes(string);
        return data;
    }

    public static byte[] toBytes(long value) {
        String string = String.format(Locale.US, "%d", value);
        byte[] data = BitConvert.toBytes(string);
        return data;
    }

    public static byte[] toBytes(boolean value) {
        // Writes "1" or "0", which toBoolean reads back as true or false.
        String string = value ? "1" : "0";
        byte[] data = BitConvert.toBytes(string);
        return data;
    }

    /**
     * Swaps the two bytes of the low 16 bits, so 0x1234 gives 0x3412; the masks drop sign
     * extension, keeping the result in 0..0xFFFF.
     */
    public static int MacToHost16(short value) {
        int high = (value & 0xFF) << 8;
        int low = (value & 0xFF00) >> 8;
        return high | low;
    }

    public static int MacToHost32(int value) {
        // Swaps the bytes within each half and exchanges the halves, so 0x11223344 gives
        // 0x44332211.
        return (MacToHost16((short)(value >> 16)) | (MacToHost16((short) value) << 16));
    }

    /**
     * Same computation as MacToHost16, so applying one after the other restores the low 16 bits.
     */
    public static int HostToMac16(short value) {
        int high = (value & 0xFF) << 8;
        int low = (value & 0xFF00) >> 8;
        return high | low;
    }

    public static int HostToMac32(int value) {
        return (HostToMac16((short)(value >> 16)) | (HostToMac16((short) value) << 16));
    }
}
