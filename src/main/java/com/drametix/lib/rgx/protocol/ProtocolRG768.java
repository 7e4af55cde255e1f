/*
 * Provides a protocol that does no byte I/O: send and post return null, and read and write return
 * 0. Its work is delivering ProtocolEventArgs to the listener on a dedicated HandlerThread. start
 * creates and starts that thread, triggerProtocolEvent queues events onto it, and stop quits and
 * joins it. Events triggered while no thread exists are dropped.
 */
package com.drametix.lib.rgx.protocol;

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

public class ProtocolRG768 extends Protocol {

  // #region [private variable]
  private final Object _syncThread = new Object();

  /**
   * Null while stopped; it is set by start and cleared by stop while holding _syncThread.
   */
  private EventThread _eventThread;
  // #endregion

  // #region [constructor]
  public ProtocolRG768(BaseTransport transport, IProtocolEventListener parentEventListener) {
    super(transport);
    TAG = "ProtocolRG768";
    _protocolEventListener = parentEventListener;
    _eventThread = null;
  }
  // #endregion

  // #region [event thread]
  private class EventThread extends HandlerThread implements Handler.Callback {
    private static final String THREAD_NAME = "EventThread";
    /**
     * Message code for queued events; handleMessage claims only this code.
     */
    private static final int PROTOCOL_EVENT = 0x03E8; // 1000(decimal)
    /**
     * Created by the first postEvent, bound to this thread's looper; getLooper() waits until the
     * thread has prepared it.
     */
    private Handler mHandler;

    public EventThread() {
      super(THREAD_NAME);
      mHandler = null;
    }

    public synchronized void postEvent(ProtocolEventArgs args) {
      if (mHandler == null) {
        mHandler = new Handler(getLooper(), this);
      }
      // The args travel as the message object and are handled in send order on this thread's
      // looper.
      mHandler.sendMessage(mHandler.obtainMessage(PROTOCOL_EVENT, args));
    }

    public void cancel() {
      // Quitting the looper discards messages that have not been delivered yet.
      quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
      boolean ret = false;
      switch (msg.what) {
        case PROTOCOL_EVENT:
          if (_protocolEventListener != null) {
            // The listener runs on this thread, so DeviceRG768.onProtocolEvent runs off the thread
            // that triggered the event.
            _protocolEventListener.onProtocolEvent((ProtocolEventArgs) msg.obj);
          }
          ret = true;
          break;
      }
      return ret;
    }
  }
  // #endregion

  // #region [override method]
  @Override
  public Response send(byte[] data, int length) {
    return null;
  }

  @Override
  public ResultCode post(byte[] data) {
    return null;
  }

  @Override
  public boolean start() {
    // This check happens outside the lock; a repeat start only logs, and both paths return true.
    if (_eventThread != null) {
      UniLog.i(TAG, 7, "INFO, start() - Already Thread starting.");
    } else {
      synchronized (_syncThread) {
        _eventThread = new EventThread();
        _eventThread.start();
      }
      UniLog.i(TAG, 7, "INFO, start()");
    }
    return true;
  }

  @Override
  public void stop() {
    if (_eventThread != null) {
      synchronized (_syncThread) {
        // Joining after quit waits until the looper exits. If the wait is interrupted, the error
        // is logged and the field is still cleared.
        if (_eventThread.isAlive()) {
          _eventThread.cancel();
          try {
            _eventThread.join();
          } catch (InterruptedException e) {
            UniLog.e(TAG, e, "ERROR. stop() - Failed to wait terminate event thread");
          }
        }
        _eventThread = null;
      }
      UniLog.i(TAG, 7, "INFO, stop()");
    }
  }

  @Override
  public int read(byte[] data, int length) {
    return 0;
  }

  @Override
  public int write(byte[] data, int length) {
    return 0;
  }

  @Override
  public void clearBuffer() {
  }

  @Override
  public void triggerProtocolEvent(ProtocolEventArgs protocolEventArgs) {
    if (_protocolEventListener != null) {
      // A local copy is used so that a stop clearing the field between the check and the post
      // cannot cause a null dereference.
      EventThread eventThread = _eventThread;
      if (eventThread != null) {
        eventThread.postEvent(protocolEventArgs);
      }
    }
  }

  @Override
  public void pumpEvent(ProtocolEventArgs eventArgs) {
    // Only RFIDHandle is forwarded into the event queue, and it reaches the device through
    // onProtocolEvent.
    switch (eventArgs.getId()) {
      case RFIDHandle:
        triggerProtocolEvent(eventArgs);
        break;
      default:
        UniLog.w(TAG, "WARNING. pumpEvent() - Unhandled event: " + eventArgs.getId());
        break;
    }
  }
  // #endregion
}
