/*
 * Value holder pairing a mask pattern string with a length. It can be built empty, from explicit
 * values or from an android.util.Pair, and is printed as "[pattern], length".
 */
package com.drametix.lib.uhf.params;

import android.util.Pair;

import java.util.Locale;

public class Mask6cPattern {
    private String mPattern;
    private int mLength;

    public Mask6cPattern() {
        mPattern = "";
        mLength = 0;
    }

    /**
     * pair.second is unboxed into an int, so a Pair whose second is null throws
     * NullPointerException here.
     */
    public Mask6cPattern(Pair<String, Integer> pair) {
        mPattern = pair.first;
        mLength = pair.second;
    }

    public Mask6cPattern(String pattern, int length) {
        mPattern = pattern;
        mLength = length;
    }

    public String getPattern() {
        return mPattern;
    }

    public void setPattern(String pattern) {
        mPattern = pattern;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[%s], %d", mPattern, mLength);
    }
}
