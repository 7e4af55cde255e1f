/*
 * Wraps an Android UsbDevice as a USB transport, taking the device name from its product name and
 * the address from its serial number. Every read, write and connection method is a no-op returning
 * 0 or false. The forceToUsb flag is only stored and reported through isForceToUsb().
 */
package com.drametix.lib.transport;

import android.hardware.usb.UsbDevice;

import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.util.diagnostics.UniLog;

public class TransportUsb extends BaseTransport {
    UsbDevice _usbDevice = null;
    /**
     * True unless the three-argument constructor is given false; the two-argument constructor
     * passes true.
     */
    boolean _forceToUsb = true;

    public TransportUsb(final DeviceType deviceType, final UsbDevice device, final boolean forceToUsb) {
        TAG = "TransportUsb";
        _devType = deviceType;
        // The device must not be null, since its product name is read here.
        _devName = device.getProductName();
        _connType = ConnectType.USB;
        _usbDevice = device;
        _forceToUsb = forceToUsb;
    }

    public TransportUsb(final DeviceType deviceType, final UsbDevice device) {
        this(deviceType, device, true);
    }

    public String getAddress() {
        String address = "";
        // A null device or any exception while reading the serial number gives an empty string;
        // otherwise the serial number is returned as Android reports it.
        try {
            if(_usbDevice != null)
                address = _usbDevice.getSerialNumber();
        }catch (Exception e) {
            UniLog.e(TAG,"getAddress: " + e.getMessage());
            return "";
        }

        return address;
    }

    public boolean isForceToUsb() {
        return _forceToUsb;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public boolean connect() {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void listen() {

    }

    @Override
    public int write(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int write(byte[] data, int offset, int length, int timeout) {
        return 0;
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int read(byte[] data, int offset, int length, int timeout) {
        return 0;
    }
}
