/*
 * Three 64-byte buffers are kept for the native call, so each string can hold at most 63
 * characters before its terminator.
 */
package com.drametix.stuhflBridge;

/**
 * Board information; the native call fills a zero-terminated string into each of the three
 * buffers.
 */
public class BR_VersionInfo {
    /**
     * Each buffer is passed to _GetBoardInfo in the order software, hardware, firmware.
     */
    protected byte[] _swBoardInfo = new byte[64];
    protected byte[] _hwBoardInfo = new byte[64];
    protected byte[] _fwBoardInfo = new byte[64];

    protected native int _GetBoardInfo(byte[] swBoardInfo, byte[] hwBoardInfo, byte[] fwBoardInfo);
}
