/*
 * Converts between byte arrays, short arrays holding one unsigned byte per element, and a packed
 * integer form of dotted version strings.
 */
package com.drametix.lib.util;

import java.util.Arrays;

public class Utilities {
    public static byte[] concatenateByteArrays(byte[] ... arrays) {
        int fullLength = 0;
        for(byte[] array : arrays) {
            fullLength += array.length;
        }
        byte[] result = new byte[fullLength];
        int offset=0;
        for(byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Arrays.copyOfRange pads with zeros past the array end, so arr of length 3 with offset 1 and
     * length 5 gives five bytes, the last three zero. An offset out of range or a negative length
     * gives an empty array.
     */
    public static byte[] extractBytes(short [] arr,int offset,long length) {
        int end = offset + (int)length;
        byte[] response;
        try {
            response = shortArrayToByteArray(Arrays.copyOfRange(arr, offset, end));
        }
        catch(Exception e) {
            response = shortArrayToByteArray(new short[]{});
        }
        return response;
    }

    public static int unsignedByte(byte data) {
        return 0xFF & data;
    }

    public static byte[] shortArrayToByteArray(short[] shorts) {
        byte[] bytes = new byte[shorts.length];
        for(int i=0; i<shorts.length; i++) {
            bytes[i] = (byte)(shorts[i]&0xFF);
        }
        return bytes;
    }

    public static short[] byteArrayToShortArray(byte[] bytes) {
        short[] shorts = new short[bytes.length];
        for(int i=0; i<bytes.length; i++) {
            shorts[i] = (short)(unsignedByte(bytes[i]));
        }
        return shorts;
    }

    /**
     * Each dotted part loses its non-digits and is weighted by a power of 100, so "1.2.3" gives
     * 10203. A part with no digits makes parseInt throw.
     */
    public static int versionToInt(String version) {
        String[] version_array = version.split("\\.");
        for(int i = 0; i < version_array.length; i++) {
            version_array[i] = version_array[i].replaceAll("[^0-9]","");
        }

        int result = 0;
        int i = 0;
        for(String s : version_array) {
            result += Integer.parseInt(s) * (int) Math.pow(100,(version_array.length-i-1));
            i++;
        }
        return result;
    }
}
