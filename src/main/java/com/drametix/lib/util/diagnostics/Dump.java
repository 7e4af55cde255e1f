/*
 * Renders arrays as text for log messages: byte arrays as two table characters per byte separated
 * by spaces, int arrays as comma-separated decimals in braces, and Object arrays as a braced list
 * of their Integer, String and Byte elements. In each family the shorter overloads forward to the
 * start-and-size form, which trims size to the array end and returns an empty string for a start
 * outside the array. A null array always yields "[NULL]".
 */
package com.drametix.lib.util.diagnostics;

import java.util.Locale;

public class Dump {
    /**
     * Lookup table indexed by a four-bit value from 0 to 15.
     */
    private static final char[] dic = {
        0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
        0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46
    };

    public static String dump(byte[] data) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        return dump(data, 0, data.length);
    }

    public static String dump(byte[] data, int size) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        return dump(data, 0, size);
    }

    public static String dump(byte[] data, int start, int size) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        if (start < 0 || start >= data.length) {
            return "";
        }

        // size is trimmed to what is left; e.g. length 4, start 2, size 10 dumps 2 bytes as 5
        // characters.
        if (start + size > data.length) {
            size = data.length - start;
        }

        if (size <= 0) {
            return "";
        }

        // Two characters per byte plus one separator between bytes and none after the last, which
        // is why the loop breaks before writing a separator on the final byte.
        char buffer[] = new char[size * 3 - 1];

        for (int i = 0; i < size; i++) {
            // Masking after the shift stops a negative byte from giving a negative index.
            buffer[i * 3]       = dic[(data[start + i] >> 4) & 0x0F];
            buffer[i * 3 + 1]   = dic[(data[start + i]) & 0x0F];
            if (i == (size - 1)) {
                break;
            }
            buffer[i * 3 + 2]   = 0x20;
        }

        return new String(buffer);
    }

    public static String dump(int[] data) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        return dump(data, 0, data.length);
    }

    public static String dump(int[] data, int size) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        return dump(data, 0, size);
    }

    /**
     * Gives text like "{1, 2, 3}"; a zero or negative size skips the loop and gives "{}" rather
     * than an empty string.
     */
    public static String dump(int[] data, int start, int size) {
        if (data == null) {
            return "[NULL]";
        }

        if (data.length <= 0) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();

        if (start < 0 || start >= data.length) {
            return "";
        }

        if (start + size > data.length) {
            size = data.length - start;
        }

        for (int i = start; i < start + size; i++) {
            if (buffer.length() > 0) buffer.append(", ");
            buffer.append(String.format(Locale.US, "%d", data[i]));
        }
        return String.format(Locale.US, "{%s}", buffer.toString());
    }

    /**
     * No empty check is needed, since start 0 is already outside an empty array and gives "".
     */
    public static String dump(Object[] data) {
        if (data == null) {
            return "[NULL]";
        }

        return dump(data, 0, data.length);
    }

    public static String dump(Object[] data, int size) {
        if (data == null) {
            return "[NULL]";
        }

        return dump(data, 0, size);
    }

    public static String dump(Object[] data, int start, int size) {
        if (data == null) {
            return "[NULL]";
        }

        StringBuilder buffer = new StringBuilder();

        if (start < 0 || start >= data.length) {
            return "";
        }

        if (start + size > data.length) {
            size = data.length - start;
        }

        // Elements that are not an Integer, String or Byte, null included, add no text of their
        // own.
        for (int i = start; i < start + size; i++) {
            if (buffer.length() > 0) buffer.append(", ");
            if (data[i] instanceof Integer) {
                buffer.append(String.format(Locale.US, "%d", (Integer) data[i]));
            } else if (data[i] instanceof String) {
                buffer.append(String.format(Locale.US, "%s", (String) data[i]));
            } else if (data[i] instanceof Byte) {
                // The Formatter prints a Byte as unsigned, so (byte) 10 gives "0A" and -1 gives
                // "FF".
                buffer.append(String.format(Locale.US, "%02X", (Byte) data[i]));
            }
        }
        return String.format(Locale.US, "{%s}", buffer.toString());
    }
}
