/*
 * Computes a 16-bit two's-complement checksum, high byte first. Unsigned bytes are summed modulo
 * 65536 and then negated, so {0x01, 0xFF} sums to 0x0100 and yields {0xFF, 0x00}.
 */
package com.drametix.lib.util;

public class Checksum {
    public static byte[] checksum2s(byte[] msg) {
        byte[] checksum = {0, 0};

        for(int index=0; index<msg.length; index++ ) {
            int total = (checksum[1]&0xFF) + (msg[index]&0xFF);
            // A carry out of the low byte goes to the high byte, which wraps from 0xFF to 0.
            if(total > 0xFF) {
                byte carry = checksum[0];
                if((carry&0xFF)+1 > 0xFF) {
                    checksum[0] = 0;
                }
                else {
                    checksum[0] = (byte)((checksum[0]&0xFF)+1);
                }
            }
            total %= 256;
            checksum[1] = (byte)total;
        }
        // 2s complement
        int[] tmp = {0xFF, 0xFF};
        tmp[0] = tmp[0] ^ checksum[0];
        tmp[1] = tmp[1] ^ checksum[1];
        // An inverted low byte of 0xFF means adding one carries into the high byte.
        if(tmp[1] == 0xFF) {
            tmp[0]++;
            tmp[1]=0;
        }
        else {
            tmp[1]++;
        }
        checksum[0] = (byte)tmp[0];
        checksum[1] = (byte)tmp[1];
        return checksum;
    }
}
