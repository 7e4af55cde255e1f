/*
 * Forwards tag-read, tag-access and barcode events from reader code to registered listeners on the
 * Android main thread. Each generateUHF method checks that a listener is registered, packs its
 * arguments into a private holder object and posts it to a Handler bound to the main Looper. The
 * Handler callback switches on the message code and hands the holder to the matching on method.
 * Tag and access events are delivered only to the most recently added listener, chosen at delivery
 * time, and any exception that listener throws is logged rather than passed on.
 */
package com.drametix.lib.uhf.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drametix.lib.engine.types.BarcodeID;
import com.drametix.lib.types.ActionState;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.uhf.BaseUHF;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.ArrayList;
import java.util.Locale;

public class RfidUhfEventManager
{
	private final static String TAG = "RfidUhfEventManager";

	private static final int EVENT_READ_TAG = 4000;
	private static final int EVENT_ACCESS_RESULT = 4001;
	private static final int EVENT_READ_BARCODE = 4003;


	private Handler.Callback mEventCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Returning true marks the message as consumed; when the callback returns false,
			// Handler falls back to its own handleMessage.
			boolean result = false;
			switch (msg.what) {
				case EVENT_READ_TAG:
					result = true;
					onReadTag((ReadTagEventArgs) msg.obj);
					break;
				case EVENT_ACCESS_RESULT:
					result = true;
					onAccessResult((AccessResultEventArgs) msg.obj);
					break;
				case EVENT_READ_BARCODE:
					onReadBarcode((ReadReadBarcode) msg.obj);
					break;
				default:
					break;
			}
			return result;
		}
	};
	/**
	 * Bound to the main Looper, so listener callbacks run on the UI thread whichever thread calls
	 * a generate method, and they run in the order the messages were posted.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), mEventCallback);

	/**
	 * Insertion order matters: getLastListener reads the tail, so the listener added last is the
	 * one that receives events.
	 */
	private ArrayList<IRfidUhfEventListener> mListeners;

	public RfidUhfEventManager()
	{
		mListeners = new ArrayList<IRfidUhfEventListener>();
	}

	public void destroy()
	{
		if (mListeners != null)
		{
			mListeners.clear();
		}
	}

	/**
	 * Duplicates are allowed; after the same listener is added twice, a single removeListener
	 * leaves one copy in place.
	 */
	public void addListener(IRfidUhfEventListener listener)
	{
		mListeners.add(listener);
	}

	public void removeListener(IRfidUhfEventListener listener)
	{
		mListeners.remove(listener);
	}

	public void clear()
	{
		mListeners.clear();
	}

	/*****************************************************************************************
	Event functions
	*****************************************************************************************/
	private class ReadTagEventArgs
	{
		private final BaseUHF _baseUHF;
		private final String _tag;
		private final Object _params;

		protected ReadTagEventArgs(BaseUHF baseUHF, String tag, Object params)
		{
			_baseUHF = baseUHF;
			_tag = tag;
			_params = params;
		}

		@Override
		public String toString()
		{
			return String.format(Locale.US, "[%s], [%s], [%s]",
					_baseUHF, _tag, _params != null ? _params : "NULL");
		}
	}

	public void generateUHFReadTag(BaseUHF baseUHF, String tag, Object params)
	{
		// The emptiness check runs on the calling thread, while the listener is fetched later on
		// the main thread; if the list is cleared in between, getLastListener returns null and the
		// event is dropped.
		if (!mListeners.isEmpty())
		{
			ReadTagEventArgs e = new ReadTagEventArgs(baseUHF, tag, params);
			mHandler.sendMessage(mHandler.obtainMessage(
					EVENT_READ_TAG, e));
		}
	}

	private class AccessResultEventArgs
	{
		private final BaseUHF _baseUHF;
		private final ResultCode _resultCode;
		private final ActionState _actionState;
		private final String _epc;
		private final String _data;
		private final Object _params;

		protected AccessResultEventArgs(BaseUHF baseUHF, ResultCode resultCode,
										ActionState actionState, String epc,
										String data, Object params)
		{
			_baseUHF = baseUHF;
			_resultCode = resultCode;
			_actionState = actionState;
			_epc = epc;
			_data = data;
			_params = params;
		}

		@Override
		public String toString()
		{
			return String.format(Locale.US, "[%s], %s, %s, [%s], [%s], [%s]",
					_baseUHF, _resultCode, _actionState,
					_epc, _data, _params != null ? _params : "NULL");
		}
	}

	public void generateUHFAccessResult(BaseUHF baseUHF, ResultCode resultCode,
										ActionState actionState, String epc,
										String data, Object params)
	{
		if (!mListeners.isEmpty())
		{
			AccessResultEventArgs e = new AccessResultEventArgs(
					baseUHF, resultCode, actionState,
					epc, data, params);
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_ACCESS_RESULT, e));
		}
	}

	private class ReadReadBarcode {

		private final BaseUHF _baseUHF;
		private final BarcodeID _barcode;
		private final byte[] _data;

		protected ReadReadBarcode(BaseUHF baseUHF, BarcodeID barcode, byte[] data) {
			_baseUHF = baseUHF;
			_barcode = barcode;
			_data = data;
		}

		@Override
		public String toString() {
			String dstr = "";
			// Renders each byte as two uppercase hex digits followed by a space, then trims the
			// final space, so {0x1A, 0x02} prints as "1A 02".
			for ( int i = 0; i < _data.length; i++ )
				dstr += String.format("%02X ", _data[i]);

			return String.format( Locale.US, "[%s], [%s], [%s]",
					_baseUHF, _barcode, dstr.trim());
		}
	}

	public void generateUHFReadBarcode(BaseUHF baseUHF, BarcodeID barcode, byte[] data) {
		if ( !mListeners.isEmpty() ) {
			// The data array is stored by reference, so any change the caller makes before the
			// message is handled is what the holder carries.
			ReadReadBarcode e = new ReadReadBarcode(baseUHF, barcode, data);
			mHandler.sendMessage(mHandler.obtainMessage(EVENT_READ_BARCODE, e));
		}
	}

	private IRfidUhfEventListener getLastListener()
	{
		// For listeners [A, B], lastIndex is 1 and B is returned; an empty list gives -1 and null.
		int lastIndex = mListeners.size() - 1;

		if (lastIndex < 0)
			return null;

		return mListeners.get(lastIndex);
	}

	private void onReadTag(ReadTagEventArgs e)
	{
		IRfidUhfEventListener listener = getLastListener();
		if (listener != null)
		{
			try
			{
				listener.onRfidUhfReadTag(e._baseUHF, e._tag, e._params);
			}
			catch (Exception ex)
			{
				// Catching here keeps a listener exception from propagating out of the Handler
				// dispatch on the main thread, which by default would terminate the app; the
				// holder's toString supplies the log detail.
				UniLog.e(TAG, ex, "ERROR. onReaderReadTag([%s])", e);
			}
		}
	}

	private void onAccessResult(AccessResultEventArgs e)
	{
		IRfidUhfEventListener listener = getLastListener();
		if (listener != null)
		{
			try
			{
				listener.onRfidUhfAccessResult(e._baseUHF,
						e._resultCode, e._actionState,
						e._epc, e._data, e._params);
			}
			catch (Exception ex)
			{
				UniLog.e(TAG, ex, "ERROR. onReaderStateChange([%s])", e);
			}
		}
	}

	private void onReadBarcode( ReadReadBarcode e ) {

	}
}
