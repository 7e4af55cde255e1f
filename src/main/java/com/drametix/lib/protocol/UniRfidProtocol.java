/*
 * Sends request packets through RfidUtils on an integer handle and matches each one with the reply
 * packet that has the same id. Packets handed to receivePacket() are split by id: the two
 * scanner-data kinds are parsed into BarcodeEventArgs and posted as BarcodeData events, and every
 * other kind goes into a shared queue that send() polls. Events reach the listener on a dedicated
 * HandlerThread, which start() creates and stop() tears down. pumpEvent() brings in outside state:
 * the engine model used to decode barcode IDs, and a new handle, which re-registers both
 * callbacks.
 */
package com.drametix.lib.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drametix.lib.callback.UniRfidScannerCallback;
import com.drametix.lib.callback.UniRfidUhfCallback;
import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.types.BarcodeID;
import com.drametix.lib.event.params.BarcodeEventArgs;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.protocol.unirfidcmd.UniRfidPacket;
import com.drametix.lib.protocol.unirfidcmd.params.UniRfidScannerDataCustomizedParam;
import com.drametix.lib.protocol.zebra.types.ZebraBarcodeID;
import com.drametix.lib.reader.protocol.Protocol;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.types.EngineModel;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.SysUtil;
import com.drametix.lib.util.TimeoutControl;
import com.drametix.lib.util.Utilities;
import com.drametix.lib.util.diagnostics.BitConvert;
import com.drametix.lib.util.diagnostics.Dump;
import com.drametix.lib.util.diagnostics.ResultCodeConvert;
import com.drametix.lib.util.diagnostics.UniLog;
import com.drametix.rfidsdk.RfidUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class UniRfidProtocol extends Protocol {

    /**
     * Set only by an EngineModel event in pumpEvent(); while it is null, the parsers fall back to
     * the transport's device type to decode barcode IDs.
     */
    private EngineModel _engineModel;

    public UniRfidProtocol(BaseTransport baseTransport, IProtocolEventListener protocolEventListener) {
        super(baseTransport);
        TAG = "UniRfidProtocol";
        _protocolEventListener = protocolEventListener;

        // Registers the callbacks on the initial handle, which is 0 until an RFIDHandle event
        // replaces it; pumpEvent() registers them again on the new handle.
        setupCallback(_handle);

        start();
    }

    @Override
    public boolean start() {
        UniLog.i(TAG, "INFO. +++ start()");

        synchronized (_syncThread) {
            // Makes start() idempotent, so a second call keeps the running thread and its pending
            // events.
            if (_eventThread != null) {
                UniLog.i(TAG, "INFO. start() - Threads already starting.");
                return true;
            }

            // Drops reply packets left from an earlier run, so a later send() cannot match a stale
            // reply.
            uniRfidPackets.clear();

            _eventThread = new EventThread();
            _eventThread.start();
        }

        UniLog.i(TAG, "INFO. --- start()");
        return true;
    }

    @Override
    public void stop() {
        UniLog.i(TAG, "INFO. +++ stop()");

        synchronized (_syncThread) {
            // quit() ends the looper without delivering queued messages, and join() waits for the
            // thread to finish, so after stop() returns no listener call is still running.
            if (_eventThread != null && _eventThread.isAlive()) {
                _eventThread.cancel();
                try {
                    _eventThread.join();
                } catch (InterruptedException e) {
                    UniLog.e(TAG, e, "ERROR. stop() - Failed to wait terminate event thread.");
                }
                // With the field null, triggerProtocolEvent() drops events until start() creates a
                // new thread.
                _eventThread = null;
            }
        }

        UniLog.i(TAG, "INFO. --- stop()");
    }

    @Override
    public Response send(byte[] data, int timeout) {
        UniLog.i(TAG, "INFO. +++ send() -  data: " + Dump.dump(data, 0, data.length));

        UniRfidPacket packet = new UniRfidPacket(data, false);
        // RfidUtils takes the payload as a short array rather than bytes, together with the
        // payload length and the packet id code.
        short[] arr = Utilities.byteArrayToShortArray(packet.data);
        RfidUtils.SerialBuffer serialBuffer = new RfidUtils.SerialBuffer(packet.data.length, packet.id.getCode(), arr);
        try {
            RfidUtils.sendScannerPacket(_handle, serialBuffer);
        } catch (RfidUtils.RfidUtilsException e) {
            ResultCode resultCode = ResultCodeConvert.valueOf(e);
            ReaderException ex = new ReaderException(resultCode);
            UniLog.e(TAG, e, "ERROR. send() - Failed to send scanner packet [%s].", ex);

            // Only SystemError is also reported as an event; every failure, including this one,
            // returns its code in the Response.
            if (resultCode == ResultCode.SystemError) {
                ProtocolEventArgs eventArgs = new ProtocolEventArgs(ProtocolEventId.SystemError, resultCode);
                _eventThread.postEvent(eventArgs);
            }

            return new Response(ex.getCode());
        }

        TimeoutControl timeoutControl = new TimeoutControl(timeout);
        // Polls the reply queue every 50 ms until the timeout runs out. Each pass looks at each
        // queued packet once by rotating the queue: it removes the head and returns it on an id
        // match; otherwise it re-appends it. Example: with queue [A, B] while waiting for B, A
        // goes to the back, and B is returned with A still queued.
        while (!timeoutControl.isTimeout()) {
            synchronized (uniRfidPackets) {
                // size is read once before the loop, so re-appended packets are not examined twice
                // in the same pass.
                for (int i = 0, size = uniRfidPackets.size(); i < size; i++) {
                    UniRfidPacket p = uniRfidPackets.removeFirst();
                    if (p.id == packet.id) {
                        UniLog.i(TAG, "INFO. send() - Packet received: " + BitConvert.toRawString(p.toBytes()));
                        return new Response(ResultCode.NoError, p.toBytes());
                    }
                    UniLog.w(TAG, "WARNING. send() - Received packet ID does not match sent packet ID. Expected: " + packet.id + ", Received: " + p.id);
                    uniRfidPackets.addLast(p);
                }
            }

            SysUtil.sleep(50);
        }

        return new Response(ResultCode.Timeout);
    }

    @Override
    public int read(byte[] buf, int timeout) {
        return 0;
    }

    @Override
    public int write(byte[] buf, int timeout) {
        return 0;
    }

    @Override
    public ResultCode post(byte[] data) {
        return null;
    }

    @Override
    public void clearBuffer() {
        // Holds the queue lock so a send() pass in progress cannot re-append packets while the
        // queue is being emptied.
        synchronized (uniRfidPackets) {
            UniLog.i(TAG, "INFO. +++ Clear buffer.");
            _baseTransport.resetBuffer();
            uniRfidPackets.clear();
            UniLog.i(TAG, "INFO. --- Clear buffer.");
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs protocolEventArgs) {
        switch (protocolEventArgs.getId()) {
            case EngineModel:
                // Kept for later parsing; the event is not forwarded to the listener.
                _engineModel = (EngineModel) protocolEventArgs.getData();
                break;
            case ResetBuffer:
                clearBuffer();
                break;
            case SkipKeepAlive:
                triggerProtocolEvent(protocolEventArgs);
                break;
            case RFIDHandle:
                UniLog.e(TAG, "update RFID handle: " + protocolEventArgs.getData());
                // The handle is updated before the callbacks are registered again, and later
                // send() calls use the new handle.
                _handle = (Integer) protocolEventArgs.getData();
                triggerProtocolEvent(protocolEventArgs);
                setupCallback(_handle);
                break;
            default:
                UniLog.w(TAG, "WARNING. pumpEvent() - Unhandled event: " + protocolEventArgs.getId());
                break;
        }
    }

    /**
     * Each registration has its own try block, so if the scanner callback fails the unattended
     * RFID callback is still registered. Both callbacks get this protocol object.
     */
    void setupCallback(int handle) {
        UniLog.d(TAG, "set handle scanner callbackEx.");
        try {
            /*
             * Callback for scanner packets, which carry the barcode data.
             */
            RfidUtils.setScannerPacketCallbackEx(handle, new UniRfidScannerCallback(null, this));
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. Failed to set scanner packet callback.");
        }

        try {
            /*
             * Callback for unattended RFID reads.
             */
            RfidUtils.setUnattendedRfidCallbackEx(handle, new UniRfidUhfCallback(null, this, null));
        } catch (Exception e) {
            UniLog.e(TAG, e, "ERROR. Failed to set unattended RFID callback.");
        }
    }

    @Override
    public void triggerProtocolEvent(ProtocolEventArgs protocolEventArgs) {
        // Events are dropped, not queued, when no listener is set or when no thread is running
        // (before start() or after stop()).
        if (_protocolEventListener == null) {
            UniLog.w(TAG, "WARNING. triggerProtocolEvent() - Protocol event listener is null.");
            return;
        }

        if (_eventThread == null) {
            UniLog.w(TAG, "WARNING. triggerProtocolEvent() - Event thread is null.");
            return;
        }

        _eventThread.postEvent(protocolEventArgs);
    }

    /**
     * Parses scanner data. If bit 0x80 of the first byte is set, the second byte is the
     * barcode ID and the barcode data follows it; otherwise the barcode data follows the first byte.
     *
     * @param data        received data
     * @param engineModel engine model (optional)
     * @return BarcodeEventArgs, or null if the data is null or empty
     */
    BarcodeEventArgs parseScannerData(byte[] data, EngineModel engineModel) {
        UniLog.d(TAG, "DEBUG. parseScannerData() - data: " + BitConvert.toRawString(data));

        if (data == null || data.length == 0) {
            UniLog.e(TAG, "ERROR. Received null or empty data.");
            return null;
        }

        BarcodeEventArgs barcodeEventArgs = new BarcodeEventArgs();
        // Example: {0x81, 0x05, 0x41, 0x42} has the flag set, so data[1] is the ID byte and the
        // barcode data is {0x41, 0x42}. {0x01, 0x41} has no flag, so the data is {0x41} and no
        // barcode ID is set.
        boolean hasBarcodeID = (data[0] & 0x80) != 0;
        // Without this check, a flagged one-byte packet would make the array size below negative.
        // An unflagged one-byte packet is allowed and gives empty barcode data.
        if (hasBarcodeID && data.length < 2) {
            UniLog.e(TAG, "ERROR. Received data too short for barcode ID: " + data.length);
            return null;
        }
        byte[] barcodeData = new byte[data.length - (hasBarcodeID ? 2 : 1)];

        if (hasBarcodeID) {
            BarcodeID barcodeID = BarcodeID.Unknown;
            // Only a Zebra vendor gets decoded; any other vendor leaves the ID as Unknown.
            if (engineModel != null) {
                switch (engineModel.getVendor()) {
                    case zebra:
                        barcodeID = ZebraBarcodeID.fromValue(data[1]).toBarcodeID();
                        break;
                }
            } else {
                // With no engine model, an RP300 device is decoded with the Zebra table. The
                // warning below is logged even when this succeeds.
                if (_baseTransport.getDeviceType() == DeviceType.RP300) {
                    barcodeID = ZebraBarcodeID.fromValue(data[1]).toBarcodeID();
                }

                UniLog.w(TAG, "WARNING. parseScannerData() - Engine model is null, cannot determine barcode ID.");
            }
            barcodeEventArgs.setBarcodeID(barcodeID);
        }

        System.arraycopy(data, hasBarcodeID ? 2 : 1, barcodeData, 0, barcodeData.length);
        barcodeEventArgs.setData(barcodeData);

        // The timestamp is the local time of parsing, because this format carries no time field.
        barcodeEventArgs.setTimestamp(new Date());

        return barcodeEventArgs;
    }

    /**
     * Parses scanner data in the customized format: a sequence of parameters, each starting
     * with a 2-byte big-endian length that covers the whole parameter.
     * <p>
     * Parameter id:
     *     <ul>
     *     <li>0x00: Barcode data</li>
     *     <li>0x01: Barcode ID</li>
     *     <li>0x02: Date time (year since 2000, month, day, hour, minute, second; 1 byte each).</li>
     *     </ul>
     *
     * @param data        received data
     * @param engineModel engine model (optional)
     * @return BarcodeEventArgs
     */
    BarcodeEventArgs parseScannerDataWithCustomizedFormat(byte[] data, EngineModel engineModel) {
        UniLog.d(TAG, "DEBUG. parseScannerDataWithCustomizedFormat() : " + BitConvert.toRawString(data));

        BarcodeEventArgs barcodeEventArgs = new BarcodeEventArgs();
        // Unlike parseScannerData(), this returns an empty BarcodeEventArgs rather than null, so
        // receivePacket() still posts an event for it.
        if (data == null || data.length == 0) {
            UniLog.e(TAG, "ERROR. Received null or empty data.");
            return barcodeEventArgs;
        }
        byte[] customData = new byte[data.length];
        System.arraycopy(data, 0, customData, 0, customData.length);

        // Each pass takes one parameter off the front of the buffer. The length includes its own
        // two bytes. Example: 00 04 00 41 followed by 00 04 01 05 is two 4-byte parameters; after
        // the first, the buffer holds only the second. Fewer than 3 trailing bytes are ignored.
        while (customData.length >= 3) {
            UniLog.d(TAG, "DEBUG. parseScannerDataWithCustomizedFormat() - customData: " + BitConvert.toRawString(customData));
            int length = ((customData[0] & 0xFF) << 8) | (customData[1] & 0xFF);
            // A length shorter than the 3-byte minimum or longer than what remains stops parsing.
            // Fields set by earlier parameters are kept.
            if (length < 3 || length > customData.length) {
                UniLog.e(TAG, "ERROR. Invalid customized parameter length: " + length + ", available: " + customData.length);
                break;
            }
            byte[] paramData = new byte[length];
            System.arraycopy(customData, 0, paramData, 0, length);

            UniLog.d(TAG, "DEBUG. parseScannerDataWithCustomizedFormat() - length: " + length + ", paramData: " + BitConvert.toRawString(paramData));
            try {
                UniRfidScannerDataCustomizedParam param = new UniRfidScannerDataCustomizedParam(paramData);
                // If a parameter id repeats, the later one overwrites the earlier. Parameters with
                // other ids are skipped but still consumed.
                if (param.id == 0x00) { // Barcode data
                    barcodeEventArgs.setData(param.data);
                } else if (param.id == 0x01) { // Barcode ID
                    BarcodeID barcodeID = BarcodeID.Unknown;
                    if (engineModel != null) {
                        switch (engineModel.getVendor()) {
                            case zebra:
                                if (param.data.length > 0) {
                                    barcodeID = ZebraBarcodeID.fromValue(param.data[0]).toBarcodeID();
                                } else {
                                    UniLog.e(TAG, "ERROR. Invalid data length for barcode ID: " + param.data.length);
                                }
                                break;
                            default:
                                UniLog.w(TAG, "WARNING. parseScannerDataWithCustomizedFormat() - Unsupported engine model for barcode ID: " + engineModel.getVendor());
                                break;
                        }
                    } else {
                        if (_baseTransport.getDeviceType() == DeviceType.RP300 && param.data.length > 0) {
                            barcodeID = ZebraBarcodeID.fromValue(param.data[0]).toBarcodeID();
                        }

                        UniLog.w(TAG, "WARNING. parseScannerDataWithCustomizedFormat() - Engine model is null, cannot determine barcode ID.");
                    }
                    barcodeEventArgs.setBarcodeID(barcodeID);
                } else if (param.id == 0x02) { // Date time
                    if (param.data.length == 6) {
                        // The bytes are signed Java bytes taken as-is. Example: month byte 1
                        // becomes Calendar month 0 (January), and year byte 24 becomes 2024. set()
                        // leaves the milliseconds of the current time in place.
                        int year = 2000 + param.data[0];
                        int month = param.data[1] - 1; // Calendar month is 0-based
                        int day = param.data[2];
                        int hour = param.data[3];
                        int minute = param.data[4];
                        int second = param.data[5];

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day, hour, minute, second);

                        barcodeEventArgs.setTimestamp(calendar.getTime());
                    } else {
                        UniLog.e(TAG, "ERROR. Invalid data length for customized data ID 0x02: " + param.data.length);
                    }
                }

                // Copying the rest into a new array makes index 0 the start of the next parameter
                // for the next pass.
                byte[] remainingData = new byte[customData.length - length];
                System.arraycopy(customData, length, remainingData, 0, remainingData.length);
                customData = remainingData;
            } catch (Exception e) {
                UniLog.e(TAG, e, "ERROR. Failed to parse customized data.");
                break;
            }
        }

        return barcodeEventArgs;
    }

    public void receivePacket(UniRfidPacket packet) {
        if (packet == null) {
            UniLog.e(TAG, "ERROR. Received null packet.");
            return;
        }

        switch (packet.id) {
            case scannerData:
                // A null result (empty or truncated data) drops the packet with no event. The
                // customized branch always posts one.
                BarcodeEventArgs barcodeEventArgs = parseScannerData(packet.data, _engineModel);
                if (barcodeEventArgs == null) {
                    UniLog.e(TAG, "ERROR. Received empty barcode data.");
                    return;
                }

                triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BarcodeData, barcodeEventArgs));
                break;
            case scannerDataWithCustomizedFormat:
                barcodeEventArgs = parseScannerDataWithCustomizedFormat(packet.data, _engineModel);
                triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.BarcodeData, barcodeEventArgs));
                break;
            default:
                // Only non-scanner packets are queued here, so send() never matches a scanner-data
                // id.
                synchronized (uniRfidPackets) {
                    uniRfidPackets.add(packet);
                    UniLog.i(TAG, "INFO. Packet appended to uniRfidPackets: " + packet.id);
                }
                break;
        }
    }

    // private variables
    private final Object _syncThread = new Object();
    private EventThread _eventThread;
    /**
     * Also used as its own lock by send(), clearBuffer() and receivePacket().
     */
    private LinkedList<UniRfidPacket> uniRfidPackets = new LinkedList<>();

    private int _handle = 0;

    /**
     * EventThread for delivering protocol events to the listener on its own looper.
     */
    private class EventThread extends HandlerThread implements Handler.Callback {
        private static final String THREAD_NAME = "EventThread";

        /**
         * The message code for listener events; handleMessage() returns false for any other code.
         */
        private static final int PROTOCOL_EVENT = 1000;

        /**
         * Created lazily on the first postEvent(), under the method's lock, so only one handler is
         * ever bound to this looper.
         */
        private Handler mHandler = null;

        public EventThread() {
            super(THREAD_NAME);
        }

        /**
         * The handler is bound to this thread's looper, so every listener call happens on this
         * thread, one event at a time. getLooper() waits until the thread has prepared it.
         */
        public synchronized void postEvent(ProtocolEventArgs protocolEventArgs) {
            if (mHandler == null) {
                mHandler = new Handler(getLooper(), this);
            }
            mHandler.sendMessage(mHandler.obtainMessage(PROTOCOL_EVENT, protocolEventArgs));
        }

        public void cancel() {
            // Looper quit: pending events are discarded, not delivered.
            quit();
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == PROTOCOL_EVENT) {
                // The listener field is read again here, at delivery time, rather than when the
                // event was posted.
                if (_protocolEventListener != null) {
                    _protocolEventListener.onProtocolEvent((ProtocolEventArgs) message.obj);
                }
                return true;
            }

            return false;
        }
    }
}
