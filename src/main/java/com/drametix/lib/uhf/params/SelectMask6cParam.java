/*
 * Holds one select-mask setting: whether it is in use, target, action, memory bank, bit offset,
 * hex pattern, bit length and truncate option. Bank Reserved is never stored, because the
 * constructors, copy and setBank replace it with EPC, and getBank applies the same check. The
 * no-argument constructor takes its defaults from clear(); the other constructors set fields from
 * their arguments.
 */
package com.drametix.lib.uhf.params;

import android.util.Pair;

import com.drametix.lib.uhf.types.BankType;
import com.drametix.lib.uhf.types.Mask6cAction;
import com.drametix.lib.uhf.types.Mask6cTarget;
import com.drametix.lib.uhf.types.Truncate;

import java.util.Locale;

public class SelectMask6cParam {
    private boolean mIsUsed;
    private Mask6cTarget mTarget;
    private Mask6cAction mAction;
    private BankType mBank;
    private int mOffset;
    private String mPattern;
    private int mLength;
    /**
     * The six- and seven-argument constructors leave this initial EntireEPC value; only the
     * eight-argument constructor, copy, clear and setTruncate change it.
     */
    private Truncate mTruncate = Truncate.EntireEPC;

    public SelectMask6cParam() {
        clear();
    }

    /**
     * Stores patternInHexString exactly as given, with no case change, unlike the eight-argument
     * constructor.
     */
    public SelectMask6cParam(boolean isUsed, Mask6cTarget target, Mask6cAction action,
                             BankType bank, int bitOffset, String patternInHexString, int bitMaskLength) {
        this.mIsUsed = isUsed;
        this.mTarget = target;
        this.mAction = action;
        this.mBank = (bank == BankType.Reserved) ? BankType.EPC : bank;
        this.mOffset = bitOffset;
        this.mPattern = patternInHexString;
        this.mLength = bitMaskLength;
    }

    public SelectMask6cParam(boolean isUsed, Mask6cTarget target, Mask6cAction action,
                             BankType bank, int bitOffset, String patternInHexString, int bitMaskLength, Truncate truncate) {
        this.mIsUsed = isUsed;
        this.mTarget = target;
        this.mAction = action;
        this.mBank = (bank == BankType.Reserved) ? BankType.EPC : bank;
        this.mOffset = bitOffset;
        // Upper-cases with Locale.ROOT so the result does not depend on the device locale; a null
        // pattern throws NullPointerException here.
        this.mPattern = patternInHexString.toUpperCase(Locale.ROOT);
        this.mLength = bitMaskLength;
        this.mTruncate = truncate;
    }

    /**
     * Takes the pattern and bit length from the Pair. pair.second is unboxed to int, so a null
     * second element throws NullPointerException.
     */
    public SelectMask6cParam(boolean isUsed, Mask6cTarget target, Mask6cAction action,
                            BankType bank, int bitOffset, Pair<String, Integer> pair) {
        this.mIsUsed = isUsed;
        this.mTarget = target;
        this.mAction = action;
        this.mBank = (bank == BankType.Reserved) ? BankType.EPC : bank;
        this.mOffset = bitOffset;
        this.mPattern = pair.first;
        this.mLength = pair.second;
    }

    /**
     * Reads src through its getters and overwrites all eight fields, truncate included, mapping
     * Reserved to EPC like the constructors.
     */
    public void copy(SelectMask6cParam src) {
        this.mIsUsed = src.isUsed();
        this.mTarget = src.getTarget();
        this.mAction = src.getAction();
        this.mBank = (src.getBank() == BankType.Reserved) ? BankType.EPC : src.getBank();
        this.mOffset = src.getOffset();
        this.mPattern = src.getPattern();
        this.mLength = src.getLength();
        this.mTruncate = src.getTruncate();
    }

    /**
     * Called by the no-argument constructor; leaves an unused mask on the EPC bank with an empty
     * pattern and zero offset and length.
     */
    public void clear() {
        this.mIsUsed = false;
        this.mTarget = Mask6cTarget.SL;
        this.mAction = Mask6cAction.AB;
        this.mBank = BankType.EPC;
        this.mOffset = 0;
        this.mPattern = "";
        this.mLength = 0;
        this.mTruncate = Truncate.EntireEPC;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean used) {
        this.mIsUsed = used;
    }

    public Mask6cTarget getTarget() {
        return mTarget;
    }

    public void setTarget(Mask6cTarget target) {
        this.mTarget = target;
    }

    public Mask6cAction getAction() {
        return mAction;
    }

    public void setAction(Mask6cAction action) {
        this.mAction = action;
    }

    public BankType getBank() {
        // Returns EPC in place of Reserved; every path that writes mBank already applies the same
        // mapping.
        return (this.mBank == BankType.Reserved) ? BankType.EPC : this.mBank;
    }

    public void setBank(BankType bank) {
        this.mBank = (bank == BankType.Reserved) ? BankType.EPC : bank;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        this.mOffset = offset;
    }

    public String getPattern() {
        return mPattern;
    }

    /**
     * Stored as given; unlike the eight-argument constructor, this does not upper-case the
     * pattern.
     */
    public void setPattern(String pattern) {
        this.mPattern = pattern;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        this.mLength = length;
    }

    public Truncate getTruncate() {
        return mTruncate;
    }

    public void setTruncate(Truncate truncate) {
        this.mTruncate = truncate;

    }

    @Override
    public String toString() {
        return "SelectMask6cParam{" +
                "mIsUsed=" + mIsUsed +
                ", mTarget=" + mTarget +
                ", mAction=" + mAction +
                ", mBank=" + mBank +
                ", mOffset=" + mOffset +
                ", mPattern='" + mPattern + '\'' +
                ", mLength=" + mLength +
                ", mTruncate=" + mTruncate +
                '}';
    }
}
