// Stand-in for the USB-serial library (not served by any registry): one serial port of a USB
// device. Timeouts are in milliseconds; 0 waits without limit.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void setDTR(boolean value) throws IOException;
}
