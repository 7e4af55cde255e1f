/*
 * Splits the byte stream from a transport into length-prefixed packets on a background ParseThread
 * and sends each packet to one of three places. Trigger-key packets and the tag records inside
 * inventory-data packets become protocol events. Stop responses are dropped or queued depending on
 * the skip flag. Every other packet is queued in _recvData for read(). Events go through
 * EventThread's Handler, so the listener runs on that thread in posting order, and start() must
 * run before read() or triggerProtocolEvent() can receive anything.
 */
package com.drametix.lib.rpx.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drametix.lib.event.params.KeyEventItem;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.Response;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.protocol.types.ProtocolEventId;
import com.drametix.lib.reader.protocol.Protocol;
import com.drametix.lib.reader.types.KeyState;
import com.drametix.lib.reader.types.KeyType;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.module.stseries.ModuleUHFST25RU3993;
import com.drametix.lib.uhf.params.TagExtParam;
import com.drametix.lib.util.collections.ByteQueue;
import com.drametix.lib.util.diagnostics.Dump;
import com.drametix.lib.util.diagnostics.UniLog;

public class ProtocolRP902 extends Protocol
{
    /**
     * Offsets inside the value of an info-header or statistics TLV, counted from the first byte
     * after the TLV's id and length bytes.
     */
    private static final int INVENTORY_TAG_INFO_HEADER_ANTENNA = 4;
    private static final int INVENTORY_TAG_INFO_HEADER_LOG_I = 6;
    private static final int INVENTORY_TAG_INFO_HEADER_LOG_Q = 7;
    private static final int INVENTORY_TAG_INFO_HEADER_PC = 10;
    private static final int INVENTORY_STATISTICS_INDEX_Q = 11;
    private static final int INVENTORY_STATISTICS_INDEX_FREQUENCY = 12;

    private static final byte STUHFL_CG_AL = 0x03;
    private static final byte STUHFL_TAG_INVENTORY_STATISTICS = 0x02;

    private static final byte STUHFL_CC_INVENTORY_DATA = 0x02;

    private static final byte STUHFL_TAG_INVENTORY_TAG_INFO_HEADER = 0x3;
    private static final byte STUHFL_TAG_INVENTORY_TAG_EPC = 0x4;
    private static final byte STUHFL_TAG_INVENTORY_TAG_TID = 0x5;
    private static final byte STUHFL_TAG_INVENTORY_TAG_XPC = 0x6;
    private static final byte STUHFL_TAG_INVENTORY_TAG_FINISHED = (byte) 0xFF;

    /**
     * Positions inside a whole packet: a 10-byte header whose bytes 8 and 9 hold the payload
     * length, so byte 10 is the first payload byte.
     */
    private static final int TLV_LENGTH_INDEX = 11;
    private static final int TLV_ID_INDEX = 10;
    private static final int PAYLOAD_LENGTH_INDEX1 = 8;
    private static final int PAYLOAD_LENGTH_INDEX2 = 9;

    /**
     * Header length; a packet's total size is its payload length plus this value.
     */
    private static final int MIN_PACK_LENGTH = 10;
    private static final int MAX_BUFFER = 4096;

    private static final byte COMMAND_GROUP = 0x06;
    private static final byte COMMAND_SUBCODE = 0x07;

    private final Object _syncThread = new Object();

    /**
     * Holds complete packets waiting for read(); its monitor also guards _bufferedData and is the
     * object read() waits on and the parse thread notifies.
     */
    private volatile ByteQueue _recvData = new ByteQueue();
    /**
     * Raw transport bytes not yet forming a complete packet; only the parse thread touches it,
     * always under the _recvData monitor.
     */
    private volatile ByteQueue _bufferedData = new ByteQueue();
    private volatile ParseThread _recvThread = null;
    private EventThread _eventThread;

    /**
     * When true, the parse thread drops every stop response (group 0x03, subcode 0x01, empty
     * payload); start() and stop() put it back to true.
     */
    private boolean _skipStopResponse = true;
    public ProtocolRP902(BaseTransport baseTransport, IProtocolEventListener protocolEventListener)
    {
        super(baseTransport);

        TAG = ProtocolRP902.class.getSimpleName();
        _protocolEventListener = protocolEventListener;
        _eventThread = null;
    }

    @Override
    public boolean start()
    {
        // A second start() while the event thread exists leaves the running threads untouched and
        // still returns true.
        if (_eventThread != null)
        {
            UniLog.i(TAG, 7, "INFO, start() - Already Thread starting.");
        }
        else
        {
            synchronized (_syncThread)
            {
                // Both queues are emptied before the parse thread starts, so bytes left from an
                // earlier session cannot be framed into the new one.
                _recvData.clear();
                _bufferedData.clear();
                _recvThread = new ParseThread();
                _recvThread.start();

                _eventThread = new EventThread();
                _eventThread.start();
                _skipStopResponse = true;
            }

            UniLog.i(TAG, 7, "INFO, start()");
        }

        return true;
    }

    @Override
    public void stop()
    {
        if (_eventThread != null)
        {
            synchronized (_syncThread)
            {
                // cancel() clears the run flag and joins, so the parse thread is finished before
                // the reference is dropped; interrupt() also ends the loop at its next check.
                _recvThread.interrupt();
                _recvThread.cancel();
                _recvThread = null;

                if (_eventThread.isAlive())
                {
                    _eventThread.cancel();
                    try
                    {
                        // quit() discards events that are still queued, and join() waits for the
                        // looper thread to end before _eventThread is cleared.
                        _eventThread.join();
                    }
                    catch (InterruptedException e)
                    {
                        UniLog.e(TAG, e, "ERROR. stop() - Failed to wait terminate event thread");
                    }
                }
                _eventThread = null;
                _skipStopResponse = true;
            }

            UniLog.i(TAG, 7, "INFO, stop()");
        }
    }


    @Override
    public int read(byte[] dataBuf, int timeout)
    {
        return read(dataBuf, 0, timeout);
    }
    /**
     * Returns the number of bytes copied into dataBuf from offset, 0 when nothing arrived within
     * one 1 ms wait, -2 if that wait was interrupted, or -1 on any other failure; the timeout
     * argument only appears in log messages.
     */
    public int read(byte[] dataBuf, int offset, int timeout)
    {
        int retLength = 0;

        synchronized (_recvData)
        {
            // The loop body always returns or leaves after one wait, so a caller sees at most
            // about 1 ms of blocking plus time spent waiting for the monitor.
            while (_recvData.getSize() == 0)
            {
                try
                {
                    _recvData.wait(1);
                    if (_recvData.getSize() == 0)
                    {
                        return 0;
                    }
                }
                catch (InterruptedException e)
                {
                    UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data , Interrupted Exception", timeout);
                    return -2;
                }
            }

            try
            {
                if (_recvData.getSize() > 0)
                {
                    // Copies at most the space left after offset; bytes that do not fit stay
                    // queued for the next call, and packet boundaries are not preserved.
                    retLength = _recvData.dequeue(dataBuf, offset, dataBuf.length - offset);
                }

                UniLog.i(TAG, 8, "Return. [%4d], [%s]", retLength, Dump.dump(dataBuf, retLength));
                if (_recvData.getSize() > 0)
                {
                    UniLog.d(TAG, "_recvData has data: [%d]", _recvData.getSize());
                }
            }
            catch (Exception e)
            {
                UniLog.e(TAG, e, "ERROR. read(%d) - Failed to read data , Exception", timeout);
                return -1;
            }
        }
        return retLength;
    }

    @Override
    public void clearBuffer()
    {
        synchronized (_recvData)
        {
            _recvData.clear();
        }
    }

    @Override
    public int write(byte[] dataBuf, int size)
    {
        return _baseTransport.write(dataBuf, size);
    }

    @Override
    public ResultCode post(byte[] dataBuf)
    {
        return null;
    }

    @Override
    public void pumpEvent(ProtocolEventArgs protocolEventArgs)
    {
    }

    @Override
    public Response send(byte[] sendBuf, int timeout)
    {
        return null;
    }

    /**
     * With skip set to false, the parse thread queues the first stop response it sees and drops
     * any later ones until the flag is set true again, which resets that count.
     */
    public void skipStopResponse(boolean skip)
    {
        UniLog.d(TAG, "Set Skip Stop Response: " + skip);
        _skipStopResponse = skip;
    }

    @Override
    public void triggerProtocolEvent(ProtocolEventArgs protocolEventArgs)
    {
        if (_protocolEventListener != null)
        {
            // The field is copied to a local so a concurrent stop() clearing it cannot cause a
            // null dereference between the check and the post; events raised with no listener or
            // no event thread are dropped.
            EventThread eventThread = _eventThread;
            if (eventThread != null)
            {
                eventThread.postEvent(protocolEventArgs);
            }
        }
    }

    private class ParseThread extends Thread
    {
        private volatile boolean mIsAlive = false;
        public void run()
        {
            int totalBytes = 0;
            int readBytes = 0;
            int dequeueBytes = 0;

            // 0 until a stop response has been queued while skipping is off, then 1; reset to 0 on
            // each loop pass while _skipStopResponse is true.
            int needSkipFirstStopResponse = 0;

            int tlvID = 0;
            int tlvLength = 0;
            int payloadLength = 0;
            int offset = 0;
            int startIndex = 0;

            byte[] readBuffer = new byte[MAX_BUFFER];
            byte[] dequeueBuffer = null;

            mIsAlive = true;
            UniLog.i(TAG, 7, "+++ INFO. $ParseThread.run()");

            while (mIsAlive && !Thread.currentThread().isInterrupted())
            {
                if ( _skipStopResponse)
                {
                    needSkipFirstStopResponse = 0;
                }

                // A read of 0 bytes just retries, and a negative count ends the thread for good;
                // start() is the only place that creates a new one.
                readBytes = _baseTransport.read(readBuffer);
                if (readBytes == 0)
                {
                    continue;
                }

                if (readBytes >= 0)
                {
                    UniLog.i(TAG, 8, ">>> RECV.[%s,<%s>] [%4d], [%s]", _baseTransport.getDeviceType(), _baseTransport.getAddress(), readBytes, Dump.dump(readBuffer, readBytes));
                }
                else
                {
                    UniLog.e(TAG, "ERROR. $ParseThread.run() - Failed to read the transport");
                    break;
                }

                try
                {
                    synchronized (_recvData)
                    {
                        // buffered
                        _bufferedData.enqueue(readBuffer, 0, readBytes);

                        // Framing loop: first wait for a full 10-byte header, then raise
                        // totalBytes to the length that header declares. For example, payload
                        // bytes 0x00 0x03 give 3 + 10 = 13, so with only 12 bytes buffered the
                        // loop exits and waits for more data.
                        totalBytes = MIN_PACK_LENGTH;
                        while (_bufferedData.getSize() >= totalBytes)
                        {
                            startIndex = _bufferedData.getFront();
                            // Big-endian 16-bit payload length, read with peek at positions
                            // counted from the queue's front index without removing anything.
                            payloadLength = ((_bufferedData.peek(startIndex + PAYLOAD_LENGTH_INDEX1) & 0xFF) * 256) + (_bufferedData.peek(startIndex + PAYLOAD_LENGTH_INDEX2) & 0xFF);
                            totalBytes = payloadLength + MIN_PACK_LENGTH;

                            if (_bufferedData.getSize() >= totalBytes)
                            {
                                dequeueBuffer = new byte[totalBytes];
                                dequeueBytes = _bufferedData.dequeue(dequeueBuffer, 0, totalBytes);

                                // A 13-byte packet with group 0x10, subcode 0x21 and a single-byte
                                // TLV 0x21 is a trigger key report: value byte 0x01 means KeyDown
                                // and any other value means KeyUp.
                                if (totalBytes == 13)
                                {
                                    if (dequeueBuffer[TLV_ID_INDEX] == 0x21 && dequeueBuffer[TLV_LENGTH_INDEX] == 0x01 && dequeueBuffer[COMMAND_GROUP] == 0x10 && dequeueBuffer[COMMAND_SUBCODE] == 0x21)
                                    {
                                        KeyState keyState = dequeueBuffer[12] == 0x01 ? KeyState.KeyDown : KeyState.KeyUp;
                                        KeyEventItem keyEventItem = new KeyEventItem(KeyType.Trigger, keyState);
                                        triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.KeyEvent, keyEventItem));
                                    }
                                    else
                                    {
                                        _recvData.enqueue(dequeueBuffer);
                                    }
                                }
                                else if (totalBytes == 10)
                                {
                                    // An empty-payload packet with group 0x03 and subcode 0x01 is
                                    // treated as a stop response and goes through the skip rules;
                                    // other 10-byte packets are queued unchanged.
                                    if (dequeueBuffer[PAYLOAD_LENGTH_INDEX1] == 0x00 && dequeueBuffer[PAYLOAD_LENGTH_INDEX2] == 0x00 && dequeueBuffer[COMMAND_GROUP] == 0x03 && dequeueBuffer[COMMAND_SUBCODE] == 0x01)
                                    {
                                        UniLog.e(TAG, "Get stop response");

                                        if (_skipStopResponse)
                                        {
                                            UniLog.e(TAG, "Skip stop response");
                                        }
                                        else if ( needSkipFirstStopResponse == 0)
                                        {
                                            _recvData.enqueue(dequeueBuffer);
                                            needSkipFirstStopResponse = 1;
                                        }
                                    }
                                    else
                                    {
                                        _recvData.enqueue(dequeueBuffer);
                                    }
                                }
                                else
                                {
                                    // Only inventory-data packets (group 0x03, subcode 0x02) are
                                    // consumed here; every other longer packet is queued for
                                    // read().
                                    if (dequeueBuffer[COMMAND_GROUP] == STUHFL_CG_AL)
                                    {
                                        if (dequeueBuffer[COMMAND_SUBCODE] == STUHFL_CC_INVENTORY_DATA)
                                        {
                                            UniLog.i(TAG, 8, "Get inventory data packet");
                                            byte[] payloadBuffer = new byte[dequeueBytes-MIN_PACK_LENGTH];
                                            System.arraycopy(dequeueBuffer, MIN_PACK_LENGTH, payloadBuffer, 0, payloadBuffer.length);

                                            // These values are set once per packet, not per tag.
                                            // If a packet holds several tags, a tag missing one of
                                            // its TLVs reuses the value an earlier tag in the same
                                            // packet left.
                                            short antenna = 0;
                                            int rssi = 0;
                                            short q = 0;
                                            long freq = 0;
                                            byte[] epc = null;
                                            byte[] tid = null;
                                            byte[] reserve = null;
                                            // Each TLV is a one-byte id, a one-byte length and
                                            // then the value; the loop stops when the payload runs
                                            // out or a length check fails.
                                            for (offset = 0; offset < payloadLength && offset + 2 <= payloadBuffer.length;)
                                            {
                                                tlvID = payloadBuffer[offset++];
                                                // The length is a signed byte, so a value of 0x80 or
                                                // more reads as negative and stops parsing at the
                                                // check below.
                                                tlvLength = payloadBuffer[offset++];

                                                if (tlvLength < 0 || offset + tlvLength > payloadBuffer.length)
                                                {
                                                    UniLog.e(TAG, "Invalid tag length: %d, %d", tlvID, tlvLength);
                                                    break;
                                                }

                                                if (tlvID == STUHFL_TAG_INVENTORY_STATISTICS)
                                                {
                                                    // Statistics need 16 bytes of value: Q at byte 11
                                                    // and a 4-byte frequency at bytes 12 to 15.
                                                    if (offset + INVENTORY_STATISTICS_INDEX_FREQUENCY + 4 > payloadBuffer.length)
                                                    {
                                                        UniLog.e(TAG, "Invalid tag length: %d, %d", tlvID, tlvLength);
                                                        break;
                                                    }
                                                    q = payloadBuffer[offset + INVENTORY_STATISTICS_INDEX_Q];
                                                    freq = 0;
                                                    // The frequency is little-endian: bytes 0x40 0x0D
                                                    // 0x0E 0x00 build 0x000E0D40 = 920896.
                                                    for (int i=3;i>=0;i--) {
                                                        freq = freq << 8;
                                                        freq += payloadBuffer[offset+INVENTORY_STATISTICS_INDEX_FREQUENCY+i] & 0xFF;
                                                    }

                                                }
                                                else if (tlvID == STUHFL_TAG_INVENTORY_TAG_INFO_HEADER)
                                                {
                                                    if (offset + INVENTORY_TAG_INFO_HEADER_PC + 2 > payloadBuffer.length)
                                                    {
                                                        UniLog.e(TAG, "Invalid tag length: %d, %d", tlvID, tlvLength);
                                                        break;
                                                    }
                                                    antenna = payloadBuffer[offset + INVENTORY_TAG_INFO_HEADER_ANTENNA];
                                                    reserve = new byte[2];
                                                    System.arraycopy(payloadBuffer, offset + INVENTORY_TAG_INFO_HEADER_PC, reserve, 0, reserve.length);
                                                    double rssi_dBm = ModuleUHFST25RU3993.interpretRSSI(payloadBuffer[offset + INVENTORY_TAG_INFO_HEADER_LOG_I], payloadBuffer[offset + INVENTORY_TAG_INFO_HEADER_LOG_Q]);
                                                    // RSSI is stored in tenths of a dBm, and the int
                                                    // cast truncates toward zero, so -55.37 dBm becomes
                                                    // -553.
                                                    rssi = (int)(rssi_dBm * 10);
                                                }
                                                else if (tlvID == STUHFL_TAG_INVENTORY_TAG_EPC)
                                                {
                                                    // A zero-length EPC TLV clears any EPC an earlier
                                                    // tag in this packet left.
                                                    if (tlvLength > 0)
                                                    {
                                                        epc = new byte[tlvLength];
                                                        System.arraycopy(payloadBuffer, offset, epc, 0, epc.length);
                                                    }
                                                    else
                                                    {
                                                        epc = null;
                                                    }
                                                }
                                                else if (tlvID == STUHFL_TAG_INVENTORY_TAG_TID)
                                                {
                                                    if (tlvLength > 0)
                                                    {
                                                        tid = new byte[tlvLength];
                                                        System.arraycopy(payloadBuffer, offset, tid, 0, tid.length);
                                                    }
                                                    else
                                                    {
                                                        tid = null;
                                                    }
                                                }
                                                else if (tlvID == STUHFL_TAG_INVENTORY_TAG_XPC)
                                                {
                                                    if (tlvLength > 0)
                                                    {
                                                        byte[] XPC = new byte[tlvLength];
                                                        System.arraycopy(payloadBuffer, offset, XPC, 0, XPC.length);
                                                    }
                                                }
                                                else if (tlvID == STUHFL_TAG_INVENTORY_TAG_FINISHED)
                                                {
                                                    // finish! trigger event
                                                    UniLog.i(TAG, 8, "+++ Trigger read tag event");
                                                    // The finish TLV emits one tag event built from the
                                                    // values gathered so far; the values are not cleared
                                                    // afterwards.
                                                    TagExtParam tag = new TagExtParam(epc, tid, reserve, antenna, (int)freq, rssi, q);
                                                    triggerProtocolEvent(new ProtocolEventArgs(ProtocolEventId.TagInfo, tag));
                                                    UniLog.i(TAG, 8, "--- Trigger read tag event");
                                                    // The short sleep after each event or unknown TLV
                                                    // yields the CPU between records while the _recvData
                                                    // monitor is still held.
                                                    sleep(1);
                                                }
                                                else
                                                {
                                                    UniLog.e(TAG, "Unknow tag: %d", tlvID);
                                                    sleep(1);
                                                }

                                                offset += tlvLength;
                                            }
                                        }
                                        else
                                        {
                                            UniLog.i(TAG, "Not Inventory Data, send it back to STUHFL");
                                            _recvData.enqueue(dequeueBuffer);
                                        }
                                    }
                                    else
                                    {
                                        _recvData.enqueue(dequeueBuffer);
                                    }
                                }

                                // Reset so the next iteration checks for another full header
                                // before reading its length.
                                totalBytes = MIN_PACK_LENGTH;
                            }
                            sleep(1);
                            // Wakes a read() waiting on the monitor; the waiting thread resumes
                            // only after this thread releases the monitor.
                            if (_recvData.getSize() > 0)
                            {
                                _recvData.notify();
                            }
                        }
                        // This pause also runs while the monitor is held, so read() and
                        // clearBuffer() block for at least 10 ms after every chunk of transport
                        // data.
                        sleep(10);
                    }
                }
                catch (Exception e)
                {
                    // A failure while framing is logged, and the loop keeps reading; _bufferedData
                    // keeps whatever was not yet removed from it.
                    UniLog.e(TAG, e, "ERROR. $ParseThread.run() - Failed to enqueue receive data");
                }
            }
            UniLog.i(TAG, 7, "--- INFO. $ParseThread.run()");
        }

        private void cancel()
        {
            // Clearing the flag ends the loop at its next check; join() then waits for run() to
            // return, so the caller blocks until the current transport read finishes.
            if (isAlive())
            {
                mIsAlive = false;
                try
                {
                    join();
                }
                catch (InterruptedException e)
                {
                    UniLog.e(TAG, e, "ERROR. cancel() - Failed to wait terminate parse thread");
                }
            }
        }
    }

    /**
     * Looper thread that delivers protocol events to the listener one at a time, off the parse
     * thread, in the order they were posted.
     */
    private class EventThread extends HandlerThread implements Handler.Callback
    {
        private static final String THREAD_NAME = "EventThread";
        private static final int PROTOCOL_EVENT = 1000;

        private Handler mHandler = null;
        public EventThread()
        {
            super(THREAD_NAME);
        }



        /**
         * The handler is bound to this thread's looper; getLooper() waits until the thread has
         * prepared it.
         */
        public synchronized void postEvent(ProtocolEventArgs protocolEventArgs)
        {
            // The Handler is created on the first post so it binds to this thread's looper only
            // after the thread has started.
            if (mHandler == null)
            {
                mHandler = new Handler(getLooper(), this);
            }
            mHandler.sendMessage(mHandler.obtainMessage(PROTOCOL_EVENT, protocolEventArgs));
        }

        public void cancel()
        {
            // HandlerThread.quit() ends the looper without running messages still in the queue.
            quit();
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            // Only PROTOCOL_EVENT messages are consumed; returning false lets the Handler process
            // any other message itself.
            if (msg.what == PROTOCOL_EVENT)
            {
                if (_protocolEventListener != null)
                {
                    _protocolEventListener.onProtocolEvent((ProtocolEventArgs)msg.obj);

                }
                return true;
            }
            return false;
        }
    }

}
