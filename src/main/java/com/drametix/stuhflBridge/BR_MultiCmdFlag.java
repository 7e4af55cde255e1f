/*
 * Two native setters: one takes the flag alone, the other also takes a command type and a payload,
 * with the payload length passed separately.
 */
package com.drametix.stuhflBridge;

/**
 * Multi-command flag. _Set_MultiCmdFlag2 sends a command byte with its data bytes and the flag.
 */
public class BR_MultiCmdFlag {
    protected native int _Set_MultiCmdFlag(boolean multiCmdFlag);
    protected native int _Set_MultiCmdFlag2(byte type, byte[] dataArr, int dataArrLen, boolean bSendCmdFlag);
}
