/*
 * Static helpers that move numbers and text between decimal strings, '0'/'1' bit strings and hex
 * digits, padding fields to fixed widths. decToBin and strZero build fixed-width fields, hexToBin
 * and binToHex convert whole hex strings, and binToDec, binToDec2 and binToString read fields
 * back. No state is kept, so the methods can be called in any order.
 */
package com.drametix.lib.tagcoder.sgtin.util;

import java.math.BigInteger;

/**
 * Conversions between decimal, binary and hex digit strings, as the SGTIN coder builds and reads
 * the EPC bit by bit. Binary strings hold '0' and '1' characters, most significant bit first.
 */
public class Converter {

    /** The value as exactly len bits, zero-padded on the left. */
    public static String decToBin(long value, int len) {
        // The long goes through its decimal string so that both overloads share the BigInteger
        // path. For example, value 5 with len 8 gives 00000101.
        return decToBin(String.valueOf(value), len);
    }

    public static String decToBin(String value, int len) {
        // A value that needs more than len bits is not truncated, because strZero leaves longer
        // text as it is. A non-numeric string throws NumberFormatException.
        return strZero(new BigInteger(value).toString(2), len);
    }

    public static String hexToBin(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            // Each hex digit, upper or lower case, becomes exactly four bits: 'A' gives 1010 and
            // '3' gives 0011.
            sb.append(strZero(Integer.toBinaryString(Character.digit(c, 16)), 4));
        }
        return sb.toString();
    }

    /** Four bits a hex digit, upper case; the length is a multiple of 4. */
    public static String binToHex(String bin) {
        StringBuilder sb = new StringBuilder();
        // Trailing bits that do not fill a group of four are dropped, so 101101 yields only B,
        // from 1011.
        for (int i = 0; i + 4 <= bin.length(); i += 4) {
            sb.append(Character.toUpperCase(Character.forDigit(Integer.parseInt(bin.substring(i, i + 4), 2), 16)));
        }
        return sb.toString();
    }

    public static String binToDec(String bin) {
        // BigInteger handles bit strings of any length, and leading zeros vanish, so 0000101 gives
        // 5.
        return new BigInteger(bin, 2).toString();
    }

    /** For fields of at most 63 bits. */
    public static String binToDec2(String bin) {
        // Long.parseLong throws NumberFormatException once the value exceeds Long.MAX_VALUE, for
        // example 64 ones; binToDec has no such limit.
        return String.valueOf(Long.parseLong(bin, 2));
    }

    /** Pads with zeros on the left to len characters; a longer text is left as it is. */
    public static String strZero(String text, int len) {
        StringBuilder sb = new StringBuilder();
        // The loop adds len minus the text length zeros, so strZero("101", 6) puts three zeros in
        // front and gives 000101.
        for (int i = text.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    public static boolean isNumeric(String text) {
        // Character.isDigit accepts any Unicode decimal digit, not only 0-9; null and empty text
        // return false.
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }

    /** Each character as bits-bit binary. */
    public static String StringToBinary(String text, int bits) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // The char widens to its code value, so 'A' with bits 7 gives 1000001. A code that
            // needs more than bits bits stays wider, because decToBin does not cut it.
            sb.append(decToBin(c, bits));
        }
        return sb.toString();
    }

    /** Regroups from-bit groups as to-bit groups, each zero-padded on the left. */
    public static String convertBinToBit(String bin, int from, int to) {
        StringBuilder sb = new StringBuilder();
        // With from 6 and to 8, 101010 becomes 00101010. Leftover bits shorter than from are
        // dropped, and a to smaller than from leaves each group unpadded.
        for (int i = 0; i + from <= bin.length(); i += from) {
            sb.append(strZero(bin.substring(i, i + from), to));
        }
        return sb.toString();
    }

    /** Eight bits a character, up to the first zero character. */
    public static String binToString(String bin) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 8 <= bin.length(); i += 8) {
            // Reads each byte as a char code. A zero byte ends the text, so padding after the
            // string is ignored; for example, 0100000100000000 gives A.
            char c = (char) Integer.parseInt(bin.substring(i, i + 8), 2);
            if (c == 0) {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
