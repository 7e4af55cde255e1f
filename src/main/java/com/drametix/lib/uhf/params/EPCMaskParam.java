/*
 * Value holder for an EPC mask given as an offset, a length and a pattern string. It starts at
 * offset 0, length 0 and an empty pattern, and each setter changes one part independently.
 */
package com.drametix.lib.uhf.params;

import java.util.Locale;

public class EPCMaskParam {
    private int _offset;
    private String _pattern;
    private int _length;

    public EPCMaskParam() {
        _offset = 0;
        _pattern = "";
        _length = 0;
    }

    /**
     * Argument order is offset, length, pattern, unlike the offset, pattern, length order that
     * toString prints.
     */
    public EPCMaskParam(int offset, int length, String pattern) {
        _offset = offset;
        _pattern = pattern;
        _length = length;
    }

    public int getOffset() {
        return _offset;
    }

    public void setOffset(int offset) {
        _offset = offset;
    }

    public String getPattern() {
        return _pattern;
    }

    public void setPattern(String pattern) {
        _pattern = pattern;
    }

    public int getLength() {
        return _length;
    }

    public void setLength(int length) {
        _length = length;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d, [%s], %d", _offset, _pattern, _length);
    }
}
