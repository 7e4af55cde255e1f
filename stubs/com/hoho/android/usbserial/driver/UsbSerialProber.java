// Stand-in for the USB-serial library (not served by any registry): finds the serial ports of the
// attached USB devices, a port being an interface with a bulk IN and a bulk OUT endpoint (a CDC
// data interface or a vendor one), and drives them with the CDC ACM class requests.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    /**
     * One driver for each attached device that has at least one serial port; devices without one
     * are left out.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // Every attached device gets this one generic driver in this stub. The library instead
            // picks a chip-specific driver from its table of known vendor and product IDs, or its
            // CDC ACM driver for devices with CDC interfaces, so a device it does not know gives
            // no driver there.
            BulkSerialDriver driver = new BulkSerialDriver(device);
            if (!driver.getPorts().isEmpty()) {
                drivers.add(driver);
            }
        }
        return drivers;
    }

    private static class BulkSerialDriver implements UsbSerialDriver {
        private final UsbDevice mDevice;
        private final List<UsbSerialPort> mPorts = new ArrayList<>();

        BulkSerialDriver(UsbDevice device) {
            mDevice = device;

            // The CDC requests go to the communication interface when the device has one, else to
            // the data interface itself.
            int controlIndex = -1;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    controlIndex = device.getInterface(i).getId();
                    break;
                }
            }

            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                UsbEndpoint readEndpoint = null;
                UsbEndpoint writeEndpoint = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        readEndpoint = endpoint;
                    } else {
                        writeEndpoint = endpoint;
                    }
                }
                if (readEndpoint != null && writeEndpoint != null) {
                    mPorts.add(new BulkSerialPort(usbInterface, readEndpoint, writeEndpoint,
                            controlIndex >= 0 ? controlIndex : usbInterface.getId()));
                }
            }
        }

        @Override
        public UsbDevice getDevice() {
            return mDevice;
        }

        @Override
        public List<UsbSerialPort> getPorts() {
            return Collections.unmodifiableList(mPorts);
        }
    }

    private static class BulkSerialPort implements UsbSerialPort {
        private static final int REQUEST_TYPE_CLASS_INTERFACE = 0x21;
        private static final int SET_LINE_CODING = 0x20;
        private static final int SET_CONTROL_LINE_STATE = 0x22;
        private static final int CONTROL_TIMEOUT_MS = 5000;

        private final UsbInterface mInterface;
        private final UsbEndpoint mReadEndpoint;
        private final UsbEndpoint mWriteEndpoint;
        private final int mControlIndex;
        private UsbDeviceConnection mConnection;

        BulkSerialPort(UsbInterface usbInterface, UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint, int controlIndex) {
            mInterface = usbInterface;
            mReadEndpoint = readEndpoint;
            mWriteEndpoint = writeEndpoint;
            mControlIndex = controlIndex;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (mConnection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IOException("No connection to the device");
            }
            if (!connection.claimInterface(mInterface, true)) {
                throw new IOException("Could not claim interface " + mInterface.getId());
            }
            mConnection = connection;
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection connection = assertOpen();
            mConnection = null;
            connection.releaseInterface(mInterface);
            connection.close();
        }

        /**
         * Returns the number of bytes read; 0 when a limited wait ends with nothing.
         */
        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            int count = assertOpen().bulkTransfer(mReadEndpoint, dest, dest.length, timeout);
            if (count < 0) {
                if (timeout == 0) {
                    throw new IOException("Read failed");
                }
                return 0;
            }
            return count;
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            UsbDeviceConnection connection = assertOpen();
            int packetSize = mWriteEndpoint.getMaxPacketSize() > 0 ? mWriteEndpoint.getMaxPacketSize() : src.length;
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, packetSize);
                int count = connection.bulkTransfer(mWriteEndpoint, src, offset, length, timeout);
                if (count <= 0) {
                    throw new IOException("Write failed after " + offset + " of " + src.length + " bytes");
                }
                offset += count;
            }
        }

        /**
         * stopBits 1 or 2; parity 0 none, 1 odd, 2 even.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // No argument is checked here. The library's CDC ACM driver throws
            // IllegalArgumentException for a baud rate of 0 or less and for data bits, stop bits
            // or parity it does not support.
            byte[] lineCoding = {
                    (byte) (baudRate & 0xFF),
                    (byte) ((baudRate >> 8) & 0xFF),
                    (byte) ((baudRate >> 16) & 0xFF),
                    (byte) ((baudRate >> 24) & 0xFF),
                    (byte) (stopBits == 2 ? 2 : 0),
                    (byte) parity,
                    (byte) dataBits
            };
            sendControl(SET_LINE_CODING, 0, lineCoding);
        }

        @Override
        public void setDTR(boolean value) throws IOException {
            // The RTS bit is sent as 0 every time, so this call also drops RTS. The library's CDC
            // ACM driver sends DTR and RTS together and keeps the RTS value last set through
            // setRTS.
            sendControl(SET_CONTROL_LINE_STATE, value ? 1 : 0, null);
        }

        private void sendControl(int request, int value, byte[] data) throws IOException {
            int length = (data == null) ? 0 : data.length;
            int result = assertOpen().controlTransfer(REQUEST_TYPE_CLASS_INTERFACE, request, value, mControlIndex,
                    data, length, CONTROL_TIMEOUT_MS);
            if (result < 0) {
                throw new IOException("Control request 0x" + Integer.toHexString(request) + " failed");
            }
        }

        private UsbDeviceConnection assertOpen() throws IOException {
            UsbDeviceConnection connection = mConnection;
            if (connection == null) {
                throw new IOException("Port not open");
            }
            return connection;
        }
    }
}
