/*
 * Runs protocol event delivery on its own HandlerThread, so the listener is called on that thread
 * rather than on whichever thread raises the event. start() creates and starts the thread once.
 * pumpEvent() passes RFIDHandle events to triggerProtocolEvent(), which queues them on the
 * thread's looper. stop() quits that looper and waits for the thread to end. The thread reference
 * is shared between callers and is created or cleared only under _syncThread, and events raised
 * before start() or after stop() are dropped.
 */
package com.drametix.lib.htx.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.protocol.Response;
import com.drametix.lib.protocol.params.ProtocolEventArgs;
import com.drametix.lib.reader.protocol.Protocol;
import com.drametix.lib.transport.BaseTransport;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.diagnostics.UniLog;

public class ProtocolHT730 extends Protocol {  

    private final Object _syncThread = new Object();
    private EventThread _eventThread;

    public ProtocolHT730(BaseTransport transport , IProtocolEventListener protocolEventListener) {
        super(transport);
        this.TAG = "ProtocolHT730";
         this._protocolEventListener  = protocolEventListener;
        _eventThread = null;
    }

    @Override
    public boolean start() {
        // A repeated start() only logs; the running thread is kept and true is still returned.
        if (_eventThread != null) {
            UniLog.i(TAG, 7, "INFO, start() - Already Thread starting.");
        } else {
            synchronized (_syncThread) {
                _eventThread = new EventThread();
                _eventThread.start();
            }
            UniLog.i(TAG, 7,"INFO, start()");
        }
        return true;
    }

    @Override
    public void stop() {
        if (_eventThread != null) {
            synchronized (_syncThread) {
                // quit() ends the looper without running messages still queued, so join() returns
                // once the current callback finishes, and events pending at that point are never
                // delivered.
                if (_eventThread.isAlive()) {
                    _eventThread.cancel();
                    try {
                        _eventThread.join();
                    } catch (InterruptedException e) {
                        UniLog.e(TAG, e, "ERROR. stop() - Failed to wait terminate event thread");
                    }
                }
                // Cleared even when the wait was interrupted, so a later start() creates a fresh
                // thread.
                _eventThread = null;
            }
            UniLog.i(TAG,7,"INFO, stop()");
        }
    }

    @Override
    public void triggerProtocolEvent(ProtocolEventArgs eventArgs ) {
        if (_protocolEventListener != null) {
            // Read once into a local so that a stop() on another thread, clearing the field
            // between the check and the call, cannot cause a NullPointerException.
            EventThread eventThread = _eventThread;
            if (eventThread != null) {
                eventThread.postEvent(eventArgs);
            }
        }
    }

    @Override
    public void pumpEvent(ProtocolEventArgs event) {
        switch (event.getId()) {
            case RFIDHandle:
                triggerProtocolEvent(event);
                break;
            default:
                UniLog.w(TAG, "WARNING. pumpEvent() - Unhandled event: "+event.getId());
                break;
        }
    }

    @Override
    public int read(byte[] buffer, int size) {
        return 0;
    }

    @Override
    public int write(byte[] buffer, int size) {
        return 0;
    }

    @Override
    public Response send(byte[] params, int timeout) {
        return null;
    }

    @Override
    public ResultCode post(byte[] params) {
        return null;
    }

    @Override
    public void clearBuffer() {

    }

    private class EventThread extends HandlerThread implements Handler.Callback {

        private static final String THREAD_NAME = "EventThread";
        private static final int PROTOCOL_EVENT = 1000;
        private Handler mHandler = null;
        public EventThread() {
            super(THREAD_NAME);
        }

        /**
         * The handler is bound to this thread's looper; getLooper() waits until the thread has
         * prepared it.
         */
        public synchronized void postEvent (ProtocolEventArgs event) {
            // Created on the first post; the method is synchronized so concurrent first posts
            // build only one Handler.
            if (mHandler == null) {
                mHandler = new Handler(getLooper(), this);
            }
            mHandler.sendMessage(mHandler.obtainMessage(PROTOCOL_EVENT, event));
        }

        public void cancel () {
            quit();
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false for other codes lets the Handler fall back to its own handleMessage.
            if (msg.what == PROTOCOL_EVENT) {
                if (ProtocolHT730.this._protocolEventListener != null) {
                    ProtocolHT730.this._protocolEventListener.onProtocolEvent((ProtocolEventArgs) msg.obj);
                }
                return true;
            }
            return false;
        }
    }
}
