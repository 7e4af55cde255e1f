/*
 * Watches for a supported USB reader by polling the attached USB serial devices on a background
 * thread and reporting matches through an IUsbEventListener. start registers a receiver for detach
 * broadcasts and launches the polling Runnable; stop unregisters it, signals the loop to exit and
 * waits for the thread. Each scan passes every device that has a serial driver to verifyDevice,
 * which checks vendor and product IDs and then either reports the device as attached or asks the
 * user for permission. The flags foundDevice and mPermissionRequested are shared by the polling
 * thread, the broadcast callbacks and start; they pause polling and suppress repeated permission
 * requests.
 */
package com.drametix.lib.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.drametix.lib.transport.event.IUsbEventListener;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.UniLog;

import java.io.IOException;
import java.util.List;

public class DetectReader {
    private static final String TAG = "DetectReader";
    /**
     * Both supported models share vendor ID 10053 and differ only by product ID, so verifyDevice
     * accepts a device only when it exactly matches one of the two pairs.
     */
    private final int RM300P_USB_VID = 10053;
    private final int RM300P_USB_PID = 12289;
    private final int RP300_USB_VID = 10053;
    private final int RP300_USB_PID = 12298;

    private Context _context;

    public IUsbEventListener usbDeviceListener;
    private String usbPermission = "";

    /**
     * exitDetect ends the polling loop; foundDevice pauses scanning while a verified, permitted
     * device is reported as attached.
     */
    private boolean exitDetect, foundDevice;
    private Thread mKeepDetectThread;
    private Runnable mBackground;
    private UsbBroadcastReceiver mUsbReceiver;
    // Name of the device whose permission request is awaiting an answer.
    private String mPermissionRequested;

    public DetectReader(Context context, IUsbEventListener usbDeviceListener) {
        _context = context;
        this.usbDeviceListener = usbDeviceListener;
        // Action string for the permission PendingIntent; it starts with the package name, so each
        // app gets its own action.
        usbPermission =  _context.getPackageName() + ".USB_PERMISSION";

        foundDevice = false;
        mKeepDetectThread = null;
        mBackground = new KeepDetectThread();
        exitDetect = false;
    }

    /**
     * A second call while the thread reference is set only registers the receiver again if it was
     * cleared. Resetting foundDevice and mPermissionRequested before launching makes the first
     * scan verify devices again and request permission again.
     */
    public void start() {
        if (mUsbReceiver == null) {
            registerUsb();
        }

        if(mKeepDetectThread == null){
            foundDevice = false;
            mPermissionRequested = null;

            exitDetect = false;
            mKeepDetectThread = new Thread(mBackground);
            mKeepDetectThread.start();
        }
    }

    /**
     * Setting exitDetect lets the loop finish after its current sleep of at most 200 ms. join then
     * blocks the caller until the loop has ended, so the reference can be cleared and a later
     * start can launch a new thread.
     */
    public void stop(){
        if(mUsbReceiver != null) {
            _context.unregisterReceiver(mUsbReceiver); // detach from system
            mUsbReceiver = null;
        }

        foundDevice = false;
        exitDetect = true;
        if(mKeepDetectThread != null && mKeepDetectThread.isAlive()) {
            try {
                mKeepDetectThread.join();
            } catch (InterruptedException e) {
            }
        }

        mKeepDetectThread = null;
    }

    /**
     * Only detach broadcasts are subscribed to; newly attached devices are found by the polling
     * scan.
     */
    void registerUsb() {
        mUsbReceiver = new UsbBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        _context.registerReceiver(mUsbReceiver, filter);
    }

    public String getUsbPermission() {
        return usbPermission;
    }

    public void triggerDeviceAttached(UsbDevice usbDevice) {
        verifyDevice(usbDevice);
    }

    /**
     * Clearing mPermissionRequested lets a reattached device trigger a fresh permission request.
     * foundDevice is reset only when a listener exists, and that reset resumes polling.
     */
    public void triggerDeviceDetached(UsbDevice usbDevice) {
        mPermissionRequested = null;
        if(usbDeviceListener != null) {
            usbDeviceListener.onUsbDetached(usbDevice);

            foundDevice = false;
        }
    }

    /**
     * Only devices for which the usb-serial prober has a driver are examined. An empty list is
     * just logged, and an IOException is logged by the polling thread.
     */
    void findAllUsbDevices() throws IOException {
        UsbManager mUsbManager = (UsbManager) _context.getSystemService(Context.USB_SERVICE);

        // Find all available drivers from attached devices.
        UsbSerialProber prober = UsbSerialProber.getDefaultProber();

        List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(mUsbManager);
        if (availableDrivers.isEmpty()) {
            // No any USB device found
            UniLog.d(TAG, "No USB device found.");
            return;
        }

        UniLog.d(TAG, "Found " + availableDrivers.size() + " USB drivers.");

        // search device matched driver
        for (UsbSerialDriver driver: availableDrivers) {
            UniLog.d(TAG, "Driver: " + driver.getDevice().getDeviceName());
            verifyDevice(driver.getDevice());
        }
    }

    void verifyDevice(UsbDevice device) {
        int vid = device.getVendorId();
        int pid = device.getProductId();

        if ((vid == RM300P_USB_VID && pid == RM300P_USB_PID)
        ||  (vid == RP300_USB_VID && pid == RP300_USB_PID)) {
            // device found
        } else {
            // No device found
            UniLog.d(TAG, "USB device not recognized: " + device.getProductName());
            return;
        }

        UniLog.d(TAG, "USB device verified: " + device.getProductName());

        UsbManager mUsbManager = (UsbManager) _context.getSystemService(Context.USB_SERVICE);
        // With permission, the listener is told and foundDevice stops further scans. Without a
        // listener, foundDevice stays false and scanning continues.
        if (mUsbManager.hasPermission(device)) {
            if (usbDeviceListener != null) {
                foundDevice = true;

                usbDeviceListener.onUsbAttached(device);
            }

            UniLog.d(TAG, "Granting permission for USB device.");
        } else {
            // foundDevice stays false on this path, so polling continues; the request is made once
            // per device until it is detached. The result arrives as a broadcast with the usbPermission
            // action, which this class does not register for.
            if (device.getDeviceName().equals(mPermissionRequested)) {
                return;
            }
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(_context, 0,
                    new Intent(usbPermission),PendingIntent.FLAG_IMMUTABLE);
            mUsbManager.requestPermission(device, mPermissionIntent);
            mPermissionRequested = device.getDeviceName();

            UniLog.d(TAG, "Requesting permission for USB device.");
        }
    }

    /**
     * Trace: tCount starts at 0, so the first pass scans, resets to 0 and increments to 1. Scans
     * then recur whenever tCount reaches 10 again, that is every ten 200 ms sleeps, about every 2
     * seconds, for as long as no device is found.
     */
    class KeepDetectThread implements Runnable {
        @Override
        public void run() {
            UniLog.d(TAG, "KeepDetectThread +++");

            int	tCount = 0;
            UsbManager mUsbManager = (UsbManager) _context.getSystemService(Context.USB_SERVICE);
            while(exitDetect == false) {
                if (tCount%10 == 0 && foundDevice == false) {
                    try {
                        findAllUsbDevices();
                    } catch (IOException ex) {
                        UniLog.e(TAG, "Error finding USB devices: " + ex.getMessage());
                    }
                    tCount = 0;
                }

                tCount++;
                SysUtil.sleep(200);
            }

            UniLog.d(TAG, "KeepDetectThread ---");
        }
    }
}
