/*
 * _time is a six-byte buffer in the stated layout that either native call can use.
 */
package com.drametix.stuhflBridge;

/**
 * Reader clock as six bytes: year from 2000, month, day, hour, minute and second.
 */
public class BR_Time {
    protected byte[] _time = new byte[6];

    protected native int _GetTime(byte[] time);
    protected native int _SetTime(byte[] time);
}
