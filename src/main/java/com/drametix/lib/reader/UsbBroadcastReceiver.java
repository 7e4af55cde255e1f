/*
 * Forwards USB attach and detach broadcasts to the DetectReader it was built with, taking the
 * UsbDevice from the intent extra. It ignores other actions and intents that carry no device.
 * DetectReader creates and registers it in start and unregisters it in stop.
 */
package com.drametix.lib.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

public class UsbBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "UsbBroadcastReceiver";
    private final DetectReader _detectReader;

    public UsbBroadcastReceiver(DetectReader reader) {
        _detectReader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice != null) {
                Log.d(TAG,  " USB device attached: " + usbDevice.getProductName());

                _detectReader.triggerDeviceAttached(usbDevice);
            }
        }
        else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice != null) {
                Log.d(TAG, " USB device detached: " + usbDevice.getProductName());

                _detectReader.triggerDeviceDetached(usbDevice);
            }
        }
    }
}
