/*
 * A mutable pair whose public fields are set directly; the constructor stores values unchecked, so
 * keeping each within one byte is up to the caller.
 */
package com.drametix.lib.reader.params;

/**
 * The part of the tag data a reader shows or sends: the start offset and the length. Each is one
 * byte on the device.
 */
public class DataRange {
    public int offset;
    public int length;

    public DataRange(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    @Override
    public String toString() {
        return "DataRange{" +
                "offset=" + offset +
                ", length=" + length +
                '}';
    }
}
