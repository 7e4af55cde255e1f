/*
 * Mutable holder of the arguments of a margin read request, set through public fields. toString
 * quotes the password and renders pattern with BitConvert.toRawString rather than the toString
 * used by the other holders.
 */
package com.drametix.lib.uhf.params;

import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.util.diagnostics.BitConvert;

public class MarginReadParam {
    public String accessPassword;
    public BankType memoryBank;
    public int startAddress;
    public short bitLength;
    public byte[] pattern;

    @Override
    public String toString() {
        return "MarginReadParam{" +
                "accessPassword='" + accessPassword + '\'' +
                ", memoryBank=" + memoryBank +
                ", startAddress=" + startAddress +
                ", bitLength=" + bitLength +
                ", pattern=" + BitConvert.toRawString(pattern) +
                '}';
    }
}
