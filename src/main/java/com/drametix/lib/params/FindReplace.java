/*
 * An immutable byte pair that a scanner setting is built from; both bytes are fixed at
 * construction.
 */
package com.drametix.lib.params;

/**
 * Scanner find/replace setting: the byte to find in barcode data and the byte to put in its place.
 * 0xFF for both is the default.
 */
public class FindReplace {
    private final byte find;
    private final byte replace;

    public FindReplace(byte find, byte replace) {
        this.find = find;
        this.replace = replace;
    }

    public byte getFind() {
        return this.find;
    }

    public byte getReplace() {
        return this.replace;
    }

    @Override
    public String toString() {
        // %02X prints a byte unsigned, e.g. (byte) 0xFF shows as FF, not -1.
        return String.format("FindReplace{find=%02X, replace=%02X}", find, replace);
    }
}
