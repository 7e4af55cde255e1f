/*
 * Connects to a paired Bluetooth device by address over an RFCOMM socket, or accepts an incoming
 * one, and turns that socket into a byte stream through the shared _byteQueue. connect() starts a
 * ConnectThread and listen() starts a ListenThread. Either one hands its socket to
 * startReceiveThread, which stops the other workers and starts a ReceiveThread that fills
 * _byteQueue and carries writes. Callers take bytes with read() and available(), and read() waits
 * on the queue's monitor for the ReceiveThread's notify. Worker references are swapped under the
 * lock on this, and progress is reported only through setState: Listen or Connecting, then
 * Connected, then back to Disconnected.
 */
package com.drametix.lib.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.diagnostics.Dump;
import com.drametix.lib.util.diagnostics.UniLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 블루투스 클래스.
 * <p>
 * 클라이언트 형태로 하여 블루투스 페어링된 장치에 연결하여 통신한다.
 */
public class TransportBluetooth extends BaseTransport {
    /**
     * Size of the buffer each socket read fills, 4096 bytes, so one read on the stream queues at
     * most this many bytes.
     */
    private static final int MAX_BUF_SIZE = (1024 * 4);
    /**
     * Service UUID used both for the outgoing insecure RFCOMM socket and for the listening service
     * record, so both ends must use the same value.
     */
    private static final UUID VCP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Service record name registered by the listening server socket.
     */
    private static final String NAME = "BluetoothDevice";
    /**
     * Default adapter taken once per instance; ConnectThread and ListenThread lock on it around
     * every adapter call they make.
     */
    private BluetoothAdapter _adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * At most one worker of each kind is referenced at a time. These are written under the lock on
     * this, except where ReceiveThread clears its own reference, and are read from the worker
     * threads; volatile makes those writes visible across threads.
     */
    private volatile TransportBluetooth.ConnectThread _connectThread = null;
    private volatile TransportBluetooth.ListenThread _listenThread = null;
    private volatile TransportBluetooth.ReceiveThread _receiveThread = null;

    /**
     * 기본 생성자
     */
    public TransportBluetooth() {
        TAG = "TransportBluetooth";
        _connType = ConnectType.Bluetooth;
    }

    /**
     * The values go to the base constructor and are also assigned to the fields directly; address
     * is the one ConnectThread passes to getRemoteDevice.
     */
    public TransportBluetooth(final DeviceType deviceType, final String deviceName, final String address) {
        super(deviceType, deviceName, address);
        TAG = "TransportBluetooth";
        _connType = ConnectType.Bluetooth;
        _devType = deviceType;
        _devName = deviceName;
        _address = address;
    }

    /**
     * 사용중인 자원을 해제한다.
     */
    @Override
    public void destroy() {
        // Stops every worker thread but, unlike disconnect(), leaves the connection state as it
        // is.
        stopListenThread();
        stopConnectThread();
        stopReceiveThread();
    }

    @Override
    public boolean connect() {
        // The result only says whether an attempt was started. It is true when already Connected
        // or when the ConnectThread started, and false only when building that thread threw; the
        // outcome arrives later through state changes.
        boolean result = true;

        synchronized (this) {
            if (_connState == ConnectState.Connected) {
                UniLog.i(TAG, 9, "DUMP. connect() - Already bluetooth is connected");
                return result;
            }

            // A pending attempt is cancelled first, which closes its socket; its cancelled flag
            // keeps the failure this causes from marking the new attempt Disconnected.
            if (_connState == ConnectState.Connecting) {
                stopConnectThread();
            }

            stopReceiveThread();

            // RP300 devices start in Listen instead of Connecting; startReceiveThread accepts a
            // socket in either state.
            if (_devType != DeviceType.RP300) {
                setState(ConnectState.Connecting, null);
            } else {
                setState(ConnectState.Listen, null);
            }

            try {
                _connectThread = new ConnectThread();
                _connectThread.start();

                // Polls every 100 ms while holding the lock on this, so the new thread cannot
                // clear _connectThread before this loop ends.
                while (!_connectThread.isAlive()) {
                    SysUtil.sleep(100);
                }

                UniLog.i(TAG, 7, "INFO. connect()");
            } catch (Exception e) {
                result = false;
                UniLog.e(TAG, e, "ERROR. connect() - Failed to create connect thread");
                setState(ConnectState.Disconnected, null);
                _connectThread = null;
            }
        }

        return result;
    }

    @Override
    public synchronized void listen() {
        // Drops any outgoing attempt and open connection first; an existing ListenThread is kept
        // rather than replaced.
        stopConnectThread();
        stopReceiveThread();

        if (_listenThread == null) {
            _listenThread = new ListenThread();
            _listenThread.start();
        }

        while (!_listenThread.isAlive()) {
            SysUtil.sleep(100);
        }

        UniLog.i(TAG, 7, "INFO. listen()");
        setState(ConnectState.Listen, null);
    }

    @Override
    public synchronized void disconnect() {
        // The receive thread is stopped first, and its cancel() joins it, so no more bytes are
        // queued once this returns; then the pending attempt and the listener are closed.
        stopReceiveThread();
        stopConnectThread();
        stopListenThread();

        setState(ConnectState.Disconnected, null);

        UniLog.i(TAG, 7, "INFO. disconnect()");
    }

    @Override
    public int write(byte[] data, int offset, int length) {
        synchronized (this) {
            int writtenDataLength = 0;

            // Writes go through the ReceiveThread's output stream, so nothing can be sent before a
            // connection is up, and 0 is returned then. Otherwise the result is the byte count on
            // success, 0 for null data, -1 without a stream or -2 on an IOException.
            if (_receiveThread == null) {
                UniLog.e(TAG, "ERROR. write(%s) - Failed to invalid receive thread", Dump.dump(data, offset, length));
                return writtenDataLength;
            }

            writtenDataLength = _receiveThread.write(data, offset, length);
            return writtenDataLength;
        }
    }

    @Override
    public int write(byte[] data, int offset, int length, int timeout) {
        synchronized (this) {
            int writtenDataLength = 0;

            // Same result codes as the three-argument write; the timeout is handed on to the
            // ReceiveThread.
            if (_receiveThread == null) {
                UniLog.e(TAG, "ERROR. write(%s) - Failed to invalid receive thread", Dump.dump(data, offset, length));
                return writtenDataLength;
            }

            writtenDataLength = _receiveThread.write(data, offset, length, timeout);
            return writtenDataLength;
        }
    }

    @Override
    public int available() {
        // Counts bytes the ReceiveThread has queued that no read has taken yet.
        return _byteQueue.getSize();
    }

    @Override
    public int read(byte[] readData, int offset, int length, int wait) {
        // Collects up to length bytes within wait ms. Example: with length 10, wait 500 and 4
        // bytes queued, then nothing more, the first pass dequeues 4 and the second waits until
        // 500 ms have passed, then returns 4. With wait <= 0 it blocks until all length bytes
        // arrive. -2 means interrupted and -1 a dequeue failure, even if some bytes were already
        // copied.
        long initTime = System.currentTimeMillis();
        int totalReadLength = 0;
        int readLength = 0;

        while (totalReadLength < length) {
            synchronized (_byteQueue) {
                // Each wait(wait) can end early on the ReceiveThread's notify, so the loop
                // re-checks the queue and the elapsed time; for wait <= 0 the loop exits only once
                // data is queued.
                while(_byteQueue.getSize() == 0 && (wait <= 0 || System.currentTimeMillis() - initTime < wait))
                    try {
                        _byteQueue.wait(wait);
                    } catch (InterruptedException e) {
                        UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data , Interrupted ExceptIon", length);
                        return -2;
                    }

                try {
                    if (_byteQueue.getSize() > 0) {
                        readLength = _byteQueue.dequeue(readData, offset + totalReadLength, length - totalReadLength);
                    } else if (System.currentTimeMillis() - initTime >= wait) {
                        UniLog.e(TAG, "ERROR. read(%d) - Failed to read data , timeout[%d]", length, wait);
                        return totalReadLength;
                    }
                } catch (Exception e) {
                    UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data", length);
                    return -1;
                }

                totalReadLength += readLength;
            }
        }

        return totalReadLength;
    }

    @Override
    public int read(byte[] readData, int offset, int length) {
        synchronized (_byteQueue) {
            // Blocks with no time limit until at least one byte is queued, then returns what one
            // dequeue gives, which can be fewer than length bytes.
            while(_byteQueue.getSize() == 0)
                try {
                    _byteQueue.wait();
                } catch (InterruptedException e) {
                    UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data , Interrupted ExceptIon", length);
                    return -2;
                }

            int read = 0;

            try {
                if (_byteQueue.getSize() > 0)
                    read = _byteQueue.dequeue(readData, offset, length);
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data , Exception", length);
                return -1;
            }

            return read;
        }
    }

    /**
     * Each stop helper cancels its worker and drops the reference under the lock on this; with no
     * worker it does nothing.
     */
    private synchronized void stopListenThread() {
        if (_listenThread != null) {
            _listenThread.cancel();
            _listenThread = null;
            UniLog.i(TAG, 7, "INFO. stopListenThread()");
        }
    }

    private synchronized void stopConnectThread() {
        if (_connectThread != null) {
            _connectThread.cancel();
            _connectThread = null;
            UniLog.i(TAG, 7, "INFO. stopConnectThread()");
        }
    }

    /**
     * Called from ConnectThread or ListenThread with a connected socket. A socket arriving in any
     * state other than Listen or Connecting, such as Disconnected after disconnect(), is closed
     * and ignored.
     */
    private synchronized void startReceiveThread(BluetoothSocket socket) {
        if (_connState != ConnectState.Listen && _connState != ConnectState.Connecting) {
            try {
                socket.close();
                UniLog.e(TAG, "ERROR. startReceiveThread() - Failed to invalid connect state [%s]", _connState);
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. startReceiveThread() - Failed to close bluetooth socket");
            }

            return;
        }

        // Stops the other workers so only the new ReceiveThread owns a socket. A calling
        // ConnectThread has already cleared its own reference, so its socket survives. A calling
        // ListenThread has its server socket closed, which ends its accept loop.
        stopListenThread();
        stopConnectThread();
        stopReceiveThread();

        try {
            _receiveThread = new ReceiveThread(socket);
            _receiveThread.start();

            while (!_receiveThread.isAlive()) {
                SysUtil.sleep(100);
            }

            UniLog.i(TAG, 7, "INFO. startReceiveThread()");
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. startReceiveThread() - Failed to start receive thread");
            // When the ReceiveThread constructor fails it has already tried to close the socket;
            // the state falls back to Disconnected.
            setState(ConnectState.Disconnected, null);
        }
    }

    private synchronized void stopReceiveThread() {
        if (_receiveThread != null) {
            _receiveThread.cancel();
            _receiveThread = null;
            UniLog.i(TAG, 7, "INFO. stopReceiveThread()");
        }
    }

    /**
     * The socket is created in the constructor, so an unknown address or a socket failure reaches
     * connect() as an exception.
     */
    private class ConnectThread extends Thread {
        private BluetoothSocket mSock;
        /**
         * Set by cancel() so that the connect failure caused by closing the socket does not change
         * the state.
         */
        private volatile boolean mCancelled = false;

        public ConnectThread() throws Exception {
            BluetoothDevice device = null;

            try {
                synchronized (_adapter) {
                    device = _adapter.getRemoteDevice(_address);
                }

                try {
                    mSock = device.createInsecureRfcommSocketToServiceRecord(VCP_UUID);
                } catch (Exception e) {
                    UniLog.e(TAG, e, "ERROR. $ConnectThread.Constructor() - Failed to create bluetooth socket [%s]", _address);
                    throw e;
                }
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ConnectThread.Constructor() - Failed to get remote bluetooth device [%s]", _address);
                throw e;
            }
        }

        public void run() {
            UniLog.i(TAG, 7, "+++ INFO. $ConnectThread.run()");

            try {
                synchronized (_adapter) {
                    // A failure here is only logged and the connection is still tried.
                    if (_adapter.isDiscovering()) {
                        _adapter.cancelDiscovery();
                    }
                }
            } catch (Exception e) {
                UniLog.e(TAG, e, "--- ERROR. $ConnectThread.run() - Failed to process bluetooth adaptor");
            }

            try {
                BluetoothSocket sock = mSock;
                if (sock != null) {
                    // Blocks until connected, or until cancel() closes the socket, which makes it
                    // throw.
                    sock.connect();
                }

                // Clearing the reference before startReceiveThread keeps its stopConnectThread
                // from cancelling this thread and closing the socket being handed over.
                synchronized (TransportBluetooth.this) {
                    _connectThread = null;
                }

                // For RP300 the outgoing connection is opened and closed again, then the state
                // goes to Connecting. A ReceiveThread for such a device can then come only from a
                // socket that ListenThread accepts.
                if (_devType == DeviceType.RP300) {
                    mSock.close();
                    mSock = null;
                    sleep(200);
                    setState(ConnectState.Connecting, null);
                    return;
                }

                startReceiveThread(mSock);

                UniLog.i(TAG, 7, "--- INFO. $ConnectThread.run()");
            } catch (Exception e) {
                // Failure or cancel: the socket is released and the state ends as
                // Disconnected unless this attempt was cancelled.
                try {
                    BluetoothSocket sock = mSock;
                    if (sock != null) {
                        synchronized (sock) {
                            mSock.close();
                            mSock = null;
                        }
                    }
                } catch (Exception e2) {
                    UniLog.e(TAG, e2, "--- ERROR. $ConnectThread.run() - Failed to close bluetooth socket [%s]", _address);
                } finally {
                    synchronized (TransportBluetooth.this) {
                        if (!mCancelled) {
                            setState(ConnectState.Disconnected, null);
                        }
                    }
                }

                UniLog.e(TAG, e, "--- ERROR. $ConnectThread.run() - Failed to connect bluetooth socket [%s]", _address);
            }
        }

        public void cancel() {
            mCancelled = true;
            try {
                BluetoothSocket sock = mSock;
                if (sock != null) {
                    synchronized (sock) {
                        mSock.close();
                        mSock = null;
                    }
                }

                UniLog.i(TAG, 7, "INFO. $ConnectThread.cancel()");
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ConnectThread.cancel() - Failed to close bluetooth socket");
            }
        }
    }

    private class ListenThread extends Thread {
        /**
         * Stays null if creating the server socket failed; accept() in run then throws and the
         * loop ends at once.
         */
        private BluetoothServerSocket mListenSock = null;

        public ListenThread() {
            BluetoothServerSocket listenSock = null;

            try {
                synchronized (_adapter) {
                    listenSock = _adapter.listenUsingRfcommWithServiceRecord(NAME, VCP_UUID);
                }
            } catch (Exception e) {
                UniLog.e(TAG, "ERROR. $ListenThread.Constructor() - Failed to get listen bluetooth server socket");
            }

            mListenSock = listenSock;
        }

        @Override
        public void run() {
            UniLog.i(TAG, 7, "+++ INFO. $ListenThread.run()");

            // Accepts incoming sockets until Connected. startReceiveThread runs on this thread and
            // stops this listener, so the next accept throws and the loop breaks unless the state
            // is already Connected.
            while (_connState != ConnectState.Connected) {
                try {
                    BluetoothSocket listenStock = mListenSock.accept();
                    startReceiveThread(listenStock);
                } catch (Exception e) {
                    if (mListenSock != null) {
                        try {
                            mListenSock.close();
                            mListenSock = null;
                        } catch (IOException e2) {
                            UniLog.e(TAG, e, "ERROR. $ListenThread.cancel() - Failed to close listen bluetooth server socket");
                        }
                    }

                    UniLog.e(TAG, e, "ERROR. $ListenThread.run() - Failed to accept client socket");
                    break;
                }
            }

            synchronized (TransportBluetooth.this) {
                // Cleared only if this is still the current listener, so a newer ListenThread
                // started by listen() keeps its reference.
                if (_listenThread == this) {
                    _listenThread = null;
                }
            }

            UniLog.i(TAG, 7, "--- INFO. $ListenThread.run()");
        }

        public void cancel() {
            try {
                if (mListenSock != null) {
                    mListenSock.close();
                    mListenSock = null;
                }

                UniLog.i(TAG, 7, "INFO. $ListenThread.cancel()");
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ListenThread.cancel() - Failed to close listen bluetooth server socket");
            }
        }
    }

    /**
     * Owns the connected socket and its streams: run() moves received bytes into _byteQueue,
     * write() sends through the output stream and cancel() closes all three.
     */
    private class ReceiveThread extends Thread {
        private BluetoothSocket mSock = null;
        private InputStream mInput = null;
        private OutputStream mOutput = null;

        public ReceiveThread(BluetoothSocket socket) throws Exception {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                mSock = socket;
                mInput = inputStream;
                mOutput = outputStream;
            } catch (Exception e) {
                // On a stream failure the socket is closed here and the exception rethrown to
                // startReceiveThread.
                try {
                    socket.close();
                    UniLog.e(TAG, e, "ERROR $ReceiveThread.Constructor() - Failed to get input/output stream");
                    throw e;
                } catch (Exception e2) {
                    UniLog.e(TAG, e2, "ERROR $ReceiveThread.Constructor() - Failed to close bluetooth socket");
                    throw e2;
                }
            }
        }

        public void run() {
            byte[] buf = new byte[MAX_BUF_SIZE];
            UniLog.i(TAG, 7, "+++ INFO. $ReceiveThread.run()");
            // Connected is reported only once this thread runs, not when the socket itself
            // connects.
            setState(ConnectState.Connected, null);

            while (true) {
                try {
                    // Blocks until data arrives; closing the socket from cancel() or losing the
                    // link makes it throw and ends the loop.
                    int count = mInput.read(buf);
                    UniLog.i(TAG, 9, "RECV. [%4d] [%s]", count, Dump.dump(buf, count));

                    try {
                        int enqueued;
                        synchronized (_byteQueue) {
                            enqueued = _byteQueue.enqueue(buf, 0, count);
                            // Wakes one reader waiting in read() on the same monitor.
                            _byteQueue.notify();
                        }

                        checkBufferSize(enqueued);
                    } catch (Exception e) {
                        // An enqueue failure drops that chunk but keeps the connection open.
                        UniLog.e(TAG, e, "ERROR. $ReceiveThread.run() - Failed to enqueue");
                    }
                } catch (Exception e) {
                    // A read failure ends the connection: socket and streams are closed, the
                    // reference is cleared and the state becomes Disconnected.
                    try {
                        BluetoothSocket sock = mSock;
                        if (sock != null) {
                            synchronized (sock) {
                                mSock.close();
                                mSock = null;
                            }
                        }
                    } catch (Exception e2) {
                        UniLog.e(TAG, e2, "ERROR. $ReceiveThread.run() - Failed to close bluetooth socket");
                    }

                    try {
                        InputStream input = mInput;
                        if (input != null) {
                            synchronized (input) {
                                mInput.close();
                                mInput = null;
                            }
                        }
                    } catch (Exception e2) {
                        UniLog.e(TAG, e2, "ERROR. $ReceiveThread.run() - Failed to close input stream");
                    }

                    try {
                        OutputStream output = mOutput;
                        if (output != null) {
                            synchronized (output) {
                                mOutput.close();
                                mOutput = null;
                            }
                        }
                    } catch (Exception e2) {
                        UniLog.e(TAG, e2, "ERROR. $ReceiveThread.run() - Failed to close output stream");
                    }

                    _receiveThread = null;
                    setState(ConnectState.Disconnected, null);
                    UniLog.i(TAG, 7, "--- INFO. $ReceiveThread.run()");
                    return;
                }
            }
        }

        public void cancel() {
            try {
                BluetoothSocket sock = mSock;
                if (sock != null) {
                    synchronized (sock) {
                        mSock.close();
                        mSock = null;
                    }
                }
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ReceiveThread.cancel() - Failed to close bluetooth socket");
            }

            try {
                InputStream input = mInput;
                if (input != null) {
                    synchronized (input) {
                        mInput.close();
                        mInput = null;
                    }
                }
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ReceiveThread.cancel() - Failed to close input stream");
            }

            try {
                OutputStream output = mOutput;
                if (output != null) {
                    synchronized (output) {
                        mOutput.close();
                        mOutput = null;
                    }
                }
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. $ReceiveThread.cancel() - Failed to close output stream");
            }

            // Waits for run() to finish after closing the socket, so no bytes are queued after
            // cancel() returns.
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    UniLog.e(TAG, e, "ERROR. $ReceiveThread.cancel() - Failed to wait terminate receive thread");
                }
            }

            UniLog.i(TAG, 7, "INFO. $ReceiveThread.cancel()");
        }

        /**
         * Returns length on success, 0 for null data, -1 once the stream has been closed and -2 on
         * an IOException.
         */
        public int write(byte[] data, int offset, int length) {
            if (data == null) {
                UniLog.e(TAG, "ERROR. write() - Data is null");
                return 0;
            }

            OutputStream output = mOutput;
            if (output == null) {
                UniLog.e(TAG, "ERROR. write(%s, %d, %d) - Failed to initialize the bluetooth", Dump.dump(data, offset, length), offset, length);
                return -1;
            }

            try {
                output.write(data, offset, length);
                UniLog.i(TAG, 9, "SEND.[%s<%s>] [%4d] [%s]",
                        getDeviceType(), getAddress(), length, Dump.dump(data, offset, length));
                return length;
            } catch (IOException e) {
                UniLog.e(TAG, e, "ERROR. write(%s, %d, %d) - Failed to write data", Dump.dump(data, offset, length), offset, length);
                return -2;
            }
        }

        public int write(byte[] data, int offset, int length, int timeout) {
            if (data == null) {
                UniLog.e(TAG, "ERROR. write() - Data is null");
                return 0;
            }

            OutputStream output = mOutput;
            if (output == null) {
                UniLog.e(TAG, "ERROR. write(%s, %d, %d, %d) - Failed to initialize the bluetooth", Dump.dump(data, offset, length), offset, length, timeout);
                return -1;
            }

            try {
                output.write(data, offset, length);
                UniLog.i(TAG, 9, "SEND.[%s<%s>] [%4d] [%s]",
                        getDeviceType(), getAddress(), length, Dump.dump(data, offset, length));
                return length;
            } catch (IOException e) {
                UniLog.e(TAG, e, "ERROR. write(%s, %d, %d, %d) - Failed to write data", Dump.dump(data, offset, length), offset, length, timeout);
                return -2;
            }
        }
    }
}
