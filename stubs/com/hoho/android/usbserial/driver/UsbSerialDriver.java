// Stand-in for the USB-serial library (not served by any registry): a driver for one attached
// USB device, holding that device's serial ports.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
