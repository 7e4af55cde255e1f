/*
 * Immutable partition-table row, set once in the constructor and read through getters, giving the
 * bit and digit widths used to split the company prefix from the item reference.
 */
package com.drametix.lib.tagcoder.sgtin.util;

/**
 * One row of the SGTIN partition table: the partition value, then the bits (M) and decimal digits
 * (L) of the GS1 company prefix, then the bits (N) and digits of the indicator digit and item
 * reference. For example, partition 5 is 24 bits / 7 digits of prefix and 20 bits / 6 digits of
 * item reference.
 */
public class TableItem {
    private final int partitionValue;
    private final int m;
    private final int l;
    private final int n;
    private final int digits;

    /**
     * The arguments follow the table's column order: partition, M, L, N, digits. For partition 5
     * that is 5, 24, 7, 20, 6.
     */
    public TableItem(int partitionValue, int m, int l, int n, int digits) {
        this.partitionValue = partitionValue;
        this.m = m;
        this.l = l;
        this.n = n;
        this.digits = digits;
    }

    public int getPartitionValue() {
        return partitionValue;
    }

    public int getM() {
        return m;
    }

    public int getL() {
        return l;
    }

    public int getN() {
        return n;
    }

    public int getDigits() {
        return digits;
    }
}
