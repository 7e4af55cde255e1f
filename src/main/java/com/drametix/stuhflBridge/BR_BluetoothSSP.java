/*
 * Native read and write of the pairing switch through a caller's array.
 */
package com.drametix.stuhflBridge;

/**
 * Bluetooth secure simple pairing; one byte, 0 for off and 1 for on.
 */
public class BR_BluetoothSSP {
    protected native int _Get_BluetoothSSP(byte[] data);
    protected native int _Set_BluetoothSSP(byte[] data);
}
