/*
 * Defines the shared base for a device connection: subclasses supply the byte-level read, write,
 * connect, listen, disconnect and destroy operations, while this class keeps the device identity,
 * the current connection state and type, and a byte queue. The array-only read and write overloads
 * forward to the three-argument abstract forms with offset 0. State changes go through setState,
 * which updates the volatile state field and hands each real change to the registered listener on
 * a new thread.
 */
package com.drametix.lib.transport;

import com.drametix.lib.transport.event.IConnectStateEventListener;
import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.DeviceType;
import com.drametix.lib.util.collections.ByteQueue;

import java.util.Locale;

public abstract class BaseTransport {
	protected static final int INFO = 7;
	protected static final int IO = 8;
	protected static final int DUMP = 9;
	
	protected String TAG = "BaseTransport";

	/**
	 * Identity fields are volatile so a value set by one thread is seen by others; the
	 * constructors that take no MAC or no arguments leave those strings empty rather than null.
	 */
	protected volatile DeviceType _devType;
	protected volatile String _devName;
	protected volatile String _macAddress;
	protected volatile String _address;

	private IConnectStateEventListener _connectStateEventListener = null;

	protected volatile ConnectState _connState = ConnectState.Disconnected;
	protected volatile ConnectType _connType = ConnectType.Unknown;
	private int _bufMin = 0;
	private int _bufMax = 0;
	/**
	 * Created by every constructor; resetBuffer empties it without replacing it.
	 */
	protected ByteQueue _byteQueue;

	public abstract int write(byte[] data, int offset, int len, int timeout);

	public abstract int write(byte[] data, int offset, int len);

	public abstract int read(byte[] data, int offset, int len, int timeout);

	public abstract int read(byte[] data, int offset, int len);

	public abstract int available();

	public abstract void disconnect();

	public abstract boolean connect();

	public abstract void destroy();

	public abstract void listen();

	public BaseTransport() {
		_devType = DeviceType.Unknown;
		_devName = "";
		_macAddress = "";
		_address = "";

		_connectStateEventListener = null;
		_bufMin = 0;
		_bufMax = 0;

		_byteQueue = new ByteQueue();
	}

	public BaseTransport(DeviceType devType, String devName, String address) {
		_devType = devType;
		_devName = devName;
		_macAddress = "";
		_address = address;
		_connectStateEventListener = null;
		_bufMin = 0;
		_bufMax = 0;

		_byteQueue = new ByteQueue();
	}

	public BaseTransport(DeviceType devType, String devName, String macAddress, String address) {
		_devType = devType;
		_devName = devName;
		_macAddress = macAddress;
		_address = address;
		_connectStateEventListener = null;
		_bufMin = 0;
		_bufMax = 0;

		_byteQueue = new ByteQueue();
	}

	public DeviceType getDeviceType() {
		return _devType;
	}

	public void setDeviceType(DeviceType devType) {
		_devType = devType;
	}

	public String getDeviceName() {
		return _devName;
	}

	public void setDeviceName(String devName) {
		_devName = devName;
	}

	public String getMacAddress() {
		return _macAddress;
	}

	public void setMacAddress(String macAddress) {
		_macAddress = macAddress;
	}

	public String getAddress() {
		return _address;
	}

	public void setAddress(String address) {
		_address = address;
	}

	public void resetBuffer() {
		_byteQueue.clear();
	}

	public void checkBufferSize(final int limit) {
	}

	public ConnectType getConnectType() {
		return _connType;
	}

	public ConnectState getState() {
		return _connState;
	}

	/**
	 * Writes the whole array from offset 0; a null array throws NullPointerException before the
	 * subclass is reached.
	 */
	public int write(byte[] data) {
		return write(data, 0, data.length);
	}

	public int write(byte[] data, int len) {
		return write(data, 0, len);
	}

	public int read(byte[] data) {
		return read(data, 0, data.length);
	}

	public int read(byte[] data, int len) {
		return read(data, 0, len);
	}

	public void setStateListener(IConnectStateEventListener listener) {
		_connectStateEventListener = listener;
	}

	public void setState(final ConnectState state, final Object params) {
		// Setting the same state again does nothing, so for example Disconnected to Disconnected
		// fires no notification.
		if (_connState != state) {
			_connState = state;
			// Copied to a local so the thread uses the listener registered at this moment even if
			// setStateListener changes it afterwards.
			final IConnectStateEventListener listener = _connectStateEventListener;
			if (listener != null) {
				// Notify the listener on a separate thread
				final Thread sender = new Thread(new Runnable() {
					@Override
					public void run() {
						// The state set by this call, so each transition is heard once.
						listener.onStateChanged(state, params);
					}
				});
				// Each transition gets its own thread, so the caller does not wait for the
				// listener, and callbacks for rapid successive transitions may run in any order.
				sender.start();

			}
		}
	}

	@Override
	public String toString() {
		// Locale.US keeps the formatting independent of the device locale.
		return String.format(Locale.US, "[%s], [%s], [%s], %s, %s, %s", _devName, _macAddress, _address, _devType, _connType,
				_connState);
	}
}
