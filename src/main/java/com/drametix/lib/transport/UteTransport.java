/*
 * Implements the SDK's custom transport over three kinds of link: a UART device file, a Bluetooth
 * RFCOMM socket, or a USB serial port found by its serial number. open picks the link from the
 * form of the address string and derives an int handle. It records the link type for that handle
 * in iTransHandleMap and stores the port and streams in per-type maps keyed by the same handle.
 * read, write, setBaudRate and close look the type up by handle and act on the matching maps, so
 * they only reach links that open stored and close has not yet removed. Failures come back as -1
 * from open, close and setBaudRate and as 0xffff from read and write.
 */
package com.drametix.lib.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.ICustomTransport;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class UteTransport implements ICustomTransport {
    private static final String TAG = "UteTransport";
    /**
     * Used only by getInstance to guard creation of the shared instance.
     */
    private static final Object lock = new Object();
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when opening a Bluetooth link.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final Context mContext;
    /**
     * Last rate passed to setBaudRate for any handle; one value is shared by all open links.
     */
    private long mBaudRate;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Link type per handle; every other method branches on this entry, and a handle missing here
     * is treated as OTHER.
     */
    private HashMap<Integer, ITRANS> iTransHandleMap = new HashMap<>();
    /**
     * Bluetooth socket and its two streams, all keyed by the handle from getBtHandle.
     */
    private HashMap<Integer, BluetoothSocket> bluetoothSocketHashMap = new HashMap<>();
    private HashMap<Integer, InputStream> inputStreamHashMap = new HashMap<>();
    private HashMap<Integer, OutputStream> outputStreamHashMap = new HashMap<>();
    /**
     * USB serial port and its device connection, keyed by the handle from getUsbHandle and filled
     * by connectToUsbDevice.
     */
    private HashMap<Integer, UsbSerialPort> serialPortHashMap = new HashMap<>();
    private HashMap<Integer, UsbDeviceConnection> connectionHashMap = new HashMap<>();
    /**
     * UART port and its streams, keyed by the descriptor number read in getUartFd.
     */
    private HashMap<Integer, SerialPort> uartSerialPortHashMap = new HashMap<>();
    private HashMap<Integer, InputStream> uartInputStreamHashMap = new HashMap<>();
    private HashMap<Integer, OutputStream> uartOutputStreamHashMap = new HashMap<>();
    /**
     * Event codes and timeout passed to SerialPort.isDataAvailable before each UART read or write.
     */
    private final int UART_POLLIN_EVENT = 1;
    private final int UART_POLLOUT_EVENT = 4;
    private final int UART_POLL_TIMEOUT = 300;

    /**
     * Throws UnsupportedOperationException when the platform has no default Bluetooth adapter, so
     * no instance can be built on such a device even for UART or USB use.
     */
    public UteTransport(Context context) {
        mContext = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {

            throw new UnsupportedOperationException("Bluetooth is not supported on this device.");

        }
    }

    /**
     * Creates the shared instance on the first call and keeps that caller's Context; later calls
     * return the same object and their context argument is not used.
     */
    public static UteTransport getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new UteTransport(context);
            }
        }
        return instance;
    }

    private static UteTransport instance;

    /**
     * Accepts only six colon-separated pairs of hex digits in either case over the whole string;
     * an address written with dashes fails, and open then treats it as a USB serial number.
     */
    public boolean checkBtDevice(String deviceAdress) {
        return deviceAdress.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
    }

    /**
     * Reads the int field named descriptor of java.io.FileDescriptor by reflection, and open uses
     * that number as the UART handle; the reflection exceptions propagate if the field is missing
     * or cannot be made accessible.
     */
    public int getUartFd(FileDescriptor descriptor) throws NoSuchFieldException, IllegalAccessException {
        Field field = FileDescriptor.class.getDeclaredField("descriptor");
        field.setAccessible(true);
        return field.getInt(descriptor);
    }

    /**
     * Builds the handle from the last three address bytes, so it lies in 0 to 0xFFFFFF. Example:
     * if those parts are 01, 02 and 03 the handle is 0x010203, which is 66051. Expects the format
     * checkBtDevice accepts; fewer than six parts throw ArrayIndexOutOfBoundsException.
     */
    public int getBtHandle(String btAddress) {
        // Split the MAC address at the colons and convert it to a byte array
        String[] hexParts = btAddress.split(":");
        byte[] macBytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            macBytes[i] = (byte) Integer.parseInt(hexParts[i], 16);
        }

        // Combine the last 3 bytes into a 24-bit handle
        byte[] lastThreeBytes = Arrays.copyOfRange(macBytes, 3, 6);
        // Masking with 0xFF undoes the sign extension of each byte, so a part like C3 adds 0xC3
        // rather than a negative value.
        int unsignedInt = ((lastThreeBytes[0] & 0xFF) << 16) |
                ((lastThreeBytes[1] & 0xFF) << 8) |
                (lastThreeBytes[2] & 0xFF);

        return unsignedInt;
    }

    /**
     * Uses the last six characters of the serial number as a hex number when all of them are hex
     * digits, otherwise 0x123456. Example: serial ABC0012F3 ends in 0012F3, giving 0x12F3, which
     * is 4851; a serial shorter than six characters or ending in 12345Z gets 0x123456.
     */
    public int getUsbHandle(String usbSerialNumber) {
        int temp = 0x123456;
        int usbHandleValue = temp;
        if (usbSerialNumber.length() >= 6) {
            String lastSixLetters = usbSerialNumber.substring(usbSerialNumber.length() - 6);
            if (lastSixLetters.matches("^[0-9A-Fa-f]+$")) {
                usbHandleValue = Integer.parseInt(lastSixLetters, 16);
            }
        }
        return usbHandleValue;
    }

    /**
     * Goes through the drivers the default prober finds and stops at the first whose device serial
     * number equals the given one, storing its opened connection and first port under the handle
     * from getUsbHandle. A device that reports no serial number makes requireNonNull throw
     * NullPointerException before later drivers are checked. When nothing matches, no entry is
     * stored and open later fails on the missing port.
     */
    void connectToUsbDevice(String usbSerialNumber) throws IOException {
        // Get the USB manager
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        // Get a list of available USB serial port drivers
        List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(manager);
        UniLog.d(TAG, "DEBUG. connectToUsbDevice() - availableDrivers size: " + availableDrivers.size());

        // Iterate through available drivers
        for (UsbSerialDriver driver : availableDrivers) {
            UniLog.d(TAG, "DEBUG. connectToUsbDevice() - Driver: " + driver.getDevice().getDeviceName());

            // Get the USB device from the driver
            UsbDevice usbDevice = driver.getDevice();

            // Get the first USB serial port from the driver
            UsbSerialPort serialPort = driver.getPorts().get(0);

            // Check if the USB device matches the USB serial number
            if (Objects.requireNonNull(usbDevice.getSerialNumber()).equals(usbSerialNumber)) {
                // Found the matching USB device
                UniLog.d(TAG, "DEBUG. connectToUsbDevice() - Found matching USB device: " + usbDevice.getSerialNumber());

                // Same computation open uses, so the entries land under the handle open returns.
                int usbHandle = getUsbHandle(usbSerialNumber);

                // Open the USB device connection
                UsbDeviceConnection connection = manager.openDevice(usbDevice);

                // Store the USB device connection
                connectionHashMap.put(usbHandle, connection);

                // Keep a reference to the serial port
                serialPortHashMap.put(usbHandle, serialPort);

                // Break out of the loop as we found the matching device
                break;
            }
        }
    }

    /**
     * Releases the USB link for a handle in two steps, clearing DTR and then closing the port, and
     * repeats until the close succeeds. One counter covers failures of either step, so the third
     * failure in total rethrows that IOException. A failed DTR step still goes on to the close in
     * the same pass, and only a failed close waits 100 ms before the next pass.
     */
    public void disconnectFromUsbDevice(int usbHandle) throws IOException {

        int tries = 0;
        while (true) {

            // Drops the stored connection entry on the first pass; later passes find nothing to
            // remove.
            if (connectionHashMap.containsKey(usbHandle)) {
                UsbDeviceConnection connection = connectionHashMap.get(usbHandle);
                connectionHashMap.remove(usbHandle);
            }

            try {
                if (serialPortHashMap.containsKey(usbHandle)) {
                    UniLog.d(TAG, "DEBUG. disconnectFromUsbDevice() - Setting DTR to false.");
                    if (serialPortHashMap.get(usbHandle) != null) {
                        serialPortHashMap.get(usbHandle).setDTR(false);
                    }
                }
            } catch (IOException e) {
                tries++;
                UniLog.d(TAG, "Error while set DTR to false. Exception: " + e.getMessage());
                if (tries >= 3) {
                    UniLog.d(TAG, "Failed to set DTR to false after 3 attempts. Exiting disconnectFromUsbDevice.");
                    throw e;
                }
            }
            try {
                if (serialPortHashMap.containsKey(usbHandle)) {
                    UniLog.d(TAG, "DEBUG. disconnectFromUsbDevice() - Closing USB device connection.");
                    if (serialPortHashMap.get(usbHandle) != null) {
                        serialPortHashMap.get(usbHandle).close();
                    }
                }

                // Removed only after close returns, so a failed close leaves the port in place for
                // the next pass.
                serialPortHashMap.remove(usbHandle);
                // Log after successful closing
                UniLog.d(TAG, "USB device connection closed.");
                break;
            } catch (IOException e) {
                tries++;
                UniLog.d(TAG, "Error while closing USB connection. Exception: " + e.getMessage());

                // Limit the number of attempts to 3
                if (tries >= 3) {
                    UniLog.d(TAG, "Failed to close USB connection after 3 attempts. Exiting disconnectFromUsbDevice.");
                    throw e;
                }
                // Wait before retrying
                SysUtil.sleep(100);
            }
        }
    }

    /**
     * Chooses the link by address form: a path starting with /dev/ is a UART device, a string
     * passing checkBtDevice is a Bluetooth address, and anything else is taken as a USB serial
     * number. Returns the handle on success and -1 on any failure.
     */
    @Override
    public int open(String deviceAddress) {
        UniLog.d(TAG, "DEBUG. open() - " + deviceAddress);
        // Check if the device address is a UART device

        if (deviceAddress.startsWith("/dev/")) {
            // Handle UART connection
            UniLog.d(TAG, "Opening UART device: " + deviceAddress);
            try {
                SerialPort serialPort = new SerialPort(deviceAddress, 0);
                int handle = 0;
                try {
                    // The UART handle is the descriptor number rather than a value derived from
                    // the address text; type and streams are stored only once it is known.
                    handle = getUartFd(serialPort.getFd());
                    UniLog.d(TAG, "UART device opened with handle: " + handle);
                    uartSerialPortHashMap.put(handle, serialPort);
                    iTransHandleMap.put(handle, ITRANS.UART);
                    uartInputStreamHashMap.put(handle, serialPort.getInputStream());
                    uartOutputStreamHashMap.put(handle, serialPort.getOutputStream());

                    return handle;

                } catch (NoSuchFieldException | IllegalAccessException ex) {
                    UniLog.d(TAG, "Failed to open UART device: " + deviceAddress + ", Exception: " + ex.getMessage());
                }
            } catch (IOException ex) {
                // Handle UART connection failure
                UniLog.d(TAG, "Failed to open UART device: " + deviceAddress + ", Exception: " + ex.getMessage());
            }

            // Reached when opening the port or reading its descriptor fails; no map entry has been
            // stored for this device then.
            return -1;
        } else if (checkBtDevice(deviceAddress)) {

            // Handle Bluetooth connection
            int handle = getBtHandle(deviceAddress);
            UniLog.d(TAG, "Opening Bluetooth device: " + deviceAddress + " with handle: " + handle);
            // Recorded before connecting so that close(handle) in the catch below takes the
            // Bluetooth branch and removes whatever was stored.
            iTransHandleMap.put(handle, ITRANS.BT);
            if (bluetoothAdapter == null) {
                // Device doesn't support Bluetooth
                UniLog.e(TAG, "Bluetooth is not supported on this device.");
                return -1;
            }

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress.toUpperCase(Locale.ROOT));
            try {
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the RFCOMM link is made or fails with IOException.
                socket.connect();

                // Connection successful, assign the socket, input stream, and output stream
                bluetoothSocketHashMap.put(handle, socket);
                inputStreamHashMap.put(handle, socket.getInputStream());
                outputStreamHashMap.put(handle, socket.getOutputStream());

                // Handle Bluetooth connection success
                UniLog.d(TAG, "Connected to Bluetooth device: " + device.getName());
                return handle;
            } catch (IOException | NullPointerException e) {
                // Connection failure, close the socket if it exists
                UniLog.e(TAG, "Failed to connect to Bluetooth device: " + device.getName() + ", Exception: " + e.getMessage());
                // After close, the method falls through to the final return -1.
                close(handle);
            }

        } else {
            // Handle USB connection
            int handle = getUsbHandle(deviceAddress);

            UniLog.d(TAG, "Opening USB device: " + deviceAddress + " with handle: " + handle);
            // Recorded before connecting, as with Bluetooth, so the failure path can call close on
            // this handle.
            iTransHandleMap.put(handle, ITRANS.USB);
            try {
                connectToUsbDevice(deviceAddress);
                // If connectToUsbDevice found no matching device, get(handle) returns null and the
                // NullPointerException is caught below, giving -1.
                serialPortHashMap.get(handle).open(connectionHashMap.get(handle));

                // DTR is raised only after the port is open; disconnectFromUsbDevice lowers it
                // again before closing.
                serialPortHashMap.get(handle).setDTR(true);
                UniLog.d(TAG, "USB device opened." + deviceAddress);
                return handle;
            } catch (IOException | NullPointerException e) {
                // Handle USB connection failure
                UniLog.d(TAG, "Failed to open USB device. " + deviceAddress + ", Exception: " + e.getMessage());
                close(handle);
            }
        }
        return -1;
    }

    /**
     * Closes whatever is stored for the handle's link type and returns 0, or -1 if a close throws.
     * On -1 the type entry is kept, so another call takes the same branch and closes what is left.
     * An unknown handle falls to OTHER, touches nothing and returns 0.
     */
    @Override
    public int close(int handle) {
        UniLog.d(TAG, "DEBUG. close() - handle: " + handle);
        ITRANS iTrans = iTransHandleMap.getOrDefault(handle, ITRANS.OTHER);
        if (iTrans == ITRANS.UART) {
            try {
                // Input, then output, then the port; each entry is removed only after its close
                // returns, so an exception leaves the failing one and those after it in place.
                if (uartInputStreamHashMap.containsKey(handle)) {
                    if (uartInputStreamHashMap.get(handle) != null) {
                        uartInputStreamHashMap.get(handle).close();
                    }
                    uartInputStreamHashMap.remove(handle);
                }
                if (uartOutputStreamHashMap.containsKey(handle)) {
                    if (uartOutputStreamHashMap.get(handle) != null) {
                        uartOutputStreamHashMap.get(handle).close();
                    }
                    uartOutputStreamHashMap.remove(handle);
                }
                if (uartSerialPortHashMap.containsKey(handle)) {
                    if (uartSerialPortHashMap.get(handle) != null) {
                        // The port's close receives the handle, which for UART is the descriptor
                        // number.
                        uartSerialPortHashMap.get(handle).close(handle);
                    }
                    uartSerialPortHashMap.remove(handle);
                    // Log after successful closing
                    UniLog.d(TAG, "Uart connection closed.");
                }

            } catch (IOException e) {
                UniLog.e(TAG, "Error while closing Uart connection. Exception: " + e.getMessage());
                return -1;
            }
        } else if (iTrans == ITRANS.BT) {
            try {
                if (inputStreamHashMap.containsKey(handle)) {
                    if (inputStreamHashMap.get(handle) != null) {
                        inputStreamHashMap.get(handle).close();
                    }
                    inputStreamHashMap.remove(handle);
                }
                if (outputStreamHashMap.containsKey(handle)) {
                    if (outputStreamHashMap.get(handle) != null) {
                        outputStreamHashMap.get(handle).close();
                    }
                    outputStreamHashMap.remove(handle);
                }
                if (bluetoothSocketHashMap.containsKey(handle)) {
                    if (bluetoothSocketHashMap.get(handle) != null) {
                        bluetoothSocketHashMap.get(handle).close();
                    }
                    bluetoothSocketHashMap.remove(handle);
                }
                // Log after successful closing
                UniLog.d(TAG, "Bluetooth connection closed.");
            } catch (IOException e) {
                UniLog.e(TAG, "Error while closing Bluetooth connection. Exception: " + e.getMessage());
                return -1;
            }
        } else if (iTrans == ITRANS.USB) {
            try {
                disconnectFromUsbDevice(handle);
            } catch (IOException e) {
                UniLog.e(TAG, "Error while closing USB connection. Exception: " + e.getMessage());
                return -1;
            }
        }

        // Reached only on success or for OTHER; afterwards read, write and close treat the handle
        // as unknown.
        iTransHandleMap.remove(handle);

        return 0;
    }

    /**
     * Returns the byte count from the link, or 0xffff on failure or for an unknown handle. For
     * UART it first calls isDataAvailable with the input event and timeout 300: a positive result
     * reads, a negative one returns 0xffff, and zero returns 0 with the buffer untouched.
     */
    @Override
    public int read(int handle, byte[] buffer) {
        UniLog.d(TAG, "DEBUG. read() - handle: " + handle);
        ITRANS iTrans = iTransHandleMap.getOrDefault(handle, ITRANS.OTHER);

        if (iTrans == ITRANS.UART) {
            // Read data from UART
            try {
                int ret = uartSerialPortHashMap.get(handle).isDataAvailable(handle, UART_POLLIN_EVENT, UART_POLL_TIMEOUT);
                if (ret > 0) {
                    int numBytesRead = uartInputStreamHashMap.get(handle).read(buffer);
                    // Math.max keeps Arrays.copyOf from getting a negative length when read
                    // returns -1 at end of stream; the log then shows no data and -1 is returned
                    // as is.
                    UniLog.d(TAG, "DEBUG. UART read() - numBytesRead: " + numBytesRead + ", data: " + BitConvert.toRawString(Arrays.copyOf(buffer, Math.max(numBytesRead, 0))) + ", handle:" + handle);
                    return numBytesRead;
                } else if (ret < 0) {
                    return 0xffff;
                }

            } catch (IOException | NullPointerException e) {
                // Handle UART read failure
                UniLog.e("Uart", "Failed to read data: " + e.getMessage());
                return 0xffff;
            }
            return 0;
        } else if (iTrans == ITRANS.BT) {
            // Read data from Bluetooth
            try {
                // Returns whatever InputStream.read gives, including -1 at end of stream.
                int numBytesRead = inputStreamHashMap.get(handle).read(buffer);
                UniLog.d(TAG, "DEBUG. BT read() - numBytesRead: " + numBytesRead + ", data: " + BitConvert.toRawString(Arrays.copyOf(buffer, Math.max(numBytesRead, 0))) + ", handle:" + handle);
                return numBytesRead; // Return the number of bytes read
            } catch (IOException | NullPointerException e) {
                // Handle Bluetooth read failure
                UniLog.e("Bluetooth", "Failed to read data: " + e.getMessage());
                return 0xffff;
            }
        } else if (iTrans == ITRANS.USB) {
            // Read data from USB
            int usbHandle = handle;
            try {
                // The second argument 0 is the timeout passed to the port's read.
                int numBytesRead = serialPortHashMap.get(usbHandle).read(buffer, 0);
                UniLog.d(TAG, "DEBUG. USB read() - numBytesRead: " + numBytesRead + ", data: " + BitConvert.toRawString(Arrays.copyOf(buffer, Math.max(numBytesRead, 0))) + ", handle:" + handle);
                return numBytesRead;
            } catch (IOException | NullPointerException e) {
                // Handle USB read failure
                UniLog.e("USB", "Failed to read data: " + e.getMessage());
                return 0xffff;

            }
        }
        return 0xffff;

    }

    /**
     * Returns 0 on success and 0xffff on failure or for an unknown handle; the number of bytes
     * written is not reported. The UART path checks isDataAvailable with the output event first
     * and writes only on a positive result; a negative result gives 0xffff and zero returns 0
     * without writing.
     */
    @Override
    public int write(int handle, byte[] data) {
        int result = 0;
        // data.length is read here, so a null array throws NullPointerException before any branch
        // runs.
        UniLog.d(TAG, "DEBUG. write() - handle: " + handle + ", data length: " + data.length + ", data: " + BitConvert.toRawString(data));
        ITRANS iTrans = iTransHandleMap.getOrDefault(handle, ITRANS.OTHER);
        if (iTrans == ITRANS.UART) {
            int ret = 0;
            // Write data to UART
            try {
                ret = uartSerialPortHashMap.get(handle).isDataAvailable(handle, UART_POLLOUT_EVENT, UART_POLL_TIMEOUT);
                if (ret > 0) {
                    uartOutputStreamHashMap.get(handle).write(data);
                    result = 0;
                    return result;
                } else if (ret < 0) {
                    return 0xffff;
                }
            } catch (IOException | NullPointerException e) {
                // Handle UART write failure
                UniLog.e("Uart", "Failed to write data: " + e.getMessage());
                return 0xffff;
            }
            return result;
        } else if (iTrans == ITRANS.BT) {
            // Write data to Bluetooth
            try {
                outputStreamHashMap.get(handle).write(data);
                result = 0;
            } catch (IOException | NullPointerException e) {
                // Handle Bluetooth write failure
                UniLog.e("Bluetooth", "Failed to write data: " + e.getMessage());
                result = 0xffff;
            }
            return result;
        } else if (iTrans == ITRANS.USB) {
            // Write data to USB
            int usbHandle = handle;
            try {

                // The second argument 0 is the timeout passed to the port's write.
                serialPortHashMap.get(usbHandle).write(data, 0);
                result = 0;
            } catch (IOException | NullPointerException e) {
                // Handle USB write failure
                UniLog.e("USB", "Failed to write data: " + e.getMessage());
                result = 0xffff;
            }

            return result;
        }

        return 0xffff;
    }

    /**
     * Stores the rate in the shared mBaudRate before trying, so it changes even when the port call
     * fails. UART returns the SerialPort result directly; USB sets 8 data bits, 1 stop bit and
     * parity value 0 and returns 0 or -1; other handles only store the rate and return 0.
     */
    @Override
    public int setBaudRate(int handle, long baudRate) {
        ITRANS iTrans = iTransHandleMap.getOrDefault(handle, ITRANS.OTHER);
        if (iTrans == ITRANS.UART){
            mBaudRate = baudRate;
            return uartSerialPortHashMap.get(handle).setBaudRate(handle, baudRate);
        } else if (iTrans == ITRANS.USB){
            try {
                mBaudRate = baudRate;
                // The long is cast to int here, so only rates up to Integer.MAX_VALUE reach the
                // port unchanged.
                serialPortHashMap.get(handle).setParameters((int) baudRate, 8, 1, 0);
                return 0;
            } catch (IOException | NullPointerException e) {
                UniLog.d(TAG, "Failed to set baudRate. " + e.getMessage());
                return -1;
            }
        }
        mBaudRate = baudRate;
        return 0;
    }

    /**
     * Ignores the handle and returns the last rate set through any handle, or 0 before any call.
     */
    @Override
    public long getBaudRate(int i) {
        return mBaudRate;
    }

    /**
     * Returns 0 without reading or clearing any stream.
     */
    @Override
    public int purge(int i) {
        return 0;
    }

    /**
     * Link type stored per handle; OTHER is never stored and only serves as the default for
     * handles not in iTransHandleMap.
     */
    enum ITRANS {
        BT,
        USB,
        UART,
        OTHER
    }

}
