/*
 * Null-tolerant helpers for parsing, padding and hex or binary conversion of strings. The numeric
 * parsers catch every exception, log it through UniLog and return 0. toBytes turns hex or binary
 * text into bytes by right-padding it with '0' and splitting it into fixed-width groups. toAscii
 * and toHex pair these conversions with BitConvert, and the pad methods grow a string one
 * character at a time to a target length.
 */
package com.drametix.lib.util.diagnostics;

import java.util.Locale;

/**
 * StringUtil::
 * Functions for extending Java String functions
 */

@SuppressWarnings("unused")
public class StringUtil {

    /**
     * Log tag for parse and pad failures.
     */
    private static final String TAG = StringUtil.class.getSimpleName();

    /**
     * Binary digits per byte, the group width toBytes uses for radix 2.
     */
    private static final int BIT_LENGTH = 8;
    private static final int EVEN = 2;


    /**
     * Only null and length 0 count as empty; a string of spaces does not.
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }

        return (value.length() == 0);
    }

    /**
     * Returns "" for null and the same reference otherwise.
     */
    public static String getNull(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Null, non-numeric or out-of-range text all return 0 after logging, so a result of 0 cannot
     * tell a failure from the text "0". The other parsers below follow the same rule.
     */
    public static int toInteger(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toInteger([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    /**
     * Parses in the given radix, so ("1F", 16) gives 31. An invalid radix is caught the same way
     * as bad text.
     */
    public static int toInteger(String value, int radix) {
        try {
            return Integer.parseInt(value, radix);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toInteger([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    public static short toShort(String value) {
        try {
            return Short.parseShort(value);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toShort([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    public static short toShort(String value, int radix) {
        try {
            return Short.parseShort(value, radix);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toShort([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    /**
     * Byte.parseByte rejects values outside -128..127, so "200" logs and returns 0 rather than
     * wrapping.
     */
    public static byte toByte(String value) {
        try {
            return Byte.parseByte(value);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toByte([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    public static byte toByte(String value, int radix) {
        try {
            return Byte.parseByte(value, radix);
        } catch (Exception exp) {
            UniLog.e(TAG, "ERROR. toByte([%s]) - Failed to convert string", value);
            return 0;
        }
    }

    /**
     * Reads two hex digits per byte, and odd-length text gets a trailing '0', so "ABC" becomes
     * {0xAB, 0xC0}. The (byte) cast stores "FF" as -1. A non-hex pair is not caught here, so its
     * NumberFormatException reaches the caller. Null or empty input returns null.
     */
    public static byte[] toBytes(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }

        if (value.length() % 2 != 0) {
            value += "0";
        }

        int byteArrayLen = value.length() / 2;
        byte[] byteBuff = new byte[byteArrayLen];
        for (int iIter = 0; iIter < byteArrayLen; iIter++) {
            int start = 2 * iIter;
            int end = 2 * iIter + 2;
            String string = value.substring(start, end);
            byteBuff[iIter] = (byte) Integer.parseInt(string, 16);
        }

        return byteBuff;
    }

    public static byte[] toBytes(String value, int radix) {
        if (isNullOrEmpty(value)) {
            return null;
        }

        switch (radix) {
            case 2:
                // Right-pads to whole bytes: "101" becomes "10100000", which parses to 160 and is
                // stored as (byte) -96.
                while (value.length() % BIT_LENGTH != 0) {
                    value += "0";
                }

                int byteArrayLen = value.length() / BIT_LENGTH;
                byte[] byteBuff = new byte[byteArrayLen];
                for (int iIter = 0; iIter < byteArrayLen; iIter++) {
                    int start = BIT_LENGTH * iIter;
                    int end = BIT_LENGTH * iIter + BIT_LENGTH;
                    String string = value.substring(start, end);
                    byteBuff[iIter] = (byte) Integer.parseInt(string, 2);
                }

                return byteBuff;
            // Hex input reuses the single-argument overload; any radix other than 2 or 16 falls
            // through to null.
            case 16:
                return toBytes(value);
        }

        return null;
    }

    /**
     * Decodes hex text into bytes and hands them to BitConvert.toString; for null or empty input,
     * null is passed along.
     */
    public static String toAscii(String value) {
        byte[] byteBuff = toBytes(value);
        return BitConvert.toString(byteBuff);
    }

    /**
     * Formats each byte from BitConvert.toBytes as two uppercase hex digits. %02X on a byte prints
     * a negative value in unsigned form, so -1 becomes FF.
     */
    public static String toHex(String value) {
        byte[] byteBuff = BitConvert.toBytes(value);
        if (byteBuff == null) {
            return "";
        }

        StringBuilder stringBuffer = new StringBuilder();
        for (byte b : byteBuff) {
            stringBuffer.append(String.format(Locale.US, "%02X", b));
        }

        return stringBuffer.toString();
    }

    /**
     * Prepends paddingChar until the length reaches targetLength, so ("7", 3, '0') gives "007".
     * Input that is already long enough is returned as is. A null input fails inside the try and
     * is returned unchanged after logging.
     */
    public static String padLeft(String input, int targetLength, char paddingChar) {
        try {
            String output = input;
            if (output.length() >= targetLength) {
                return output;
            }

            int padCount = targetLength - output.length();
            for (int i = 0; i < padCount; i++) {
                output = paddingChar + output;
            }

            return output;
        } catch (Exception exp) {
            UniLog.e(TAG, exp, "ERROR. padLeft([%s], %d, [%c]) - Failed to pad left", input, targetLength, paddingChar);
            return input;
        }
    }

    /**
     * Mirror of padLeft that appends instead, so ("7", 3, ' ') gives "7  ".
     */
    public static String padRight(String input, int targetLength, char paddingChar) {
        try {
            String output = input;
            if (output.length() >= targetLength) {
                return output;
            }

            int padCount = targetLength - output.length();
            for (int i = 0; i < padCount; i++) {
                output = output + paddingChar;
            }

            return output;
        } catch (Exception exp) {
            UniLog.e(TAG, exp, "ERROR. padRight([%s], %d, [%c]) - Failed to pad right", input, targetLength, paddingChar);
            return input;
        }
    }
}
