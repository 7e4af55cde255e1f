/*
 * Paired callbacks for USB arrival and removal, each handed the Android UsbDevice that the event
 * concerns.
 */
package com.drametix.lib.transport.event;

import android.hardware.usb.UsbDevice;

/**
 * Told when a supported reader's USB device is found (with permission granted) or detached.
 */
public interface IUsbEventListener {
    void onUsbAttached(UsbDevice device);

    void onUsbDetached(UsbDevice device);
}
