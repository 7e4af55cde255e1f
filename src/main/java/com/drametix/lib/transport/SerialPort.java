/*
 * Opens a serial device through native code and exposes it as Java input and output streams that
 * share one file descriptor. Baud rate changes and closing go back to native code, which needs the
 * raw integer descriptor, so both read it out of the FileDescriptor by reflection.
 */
package com.drametix.lib.transport;

import android.util.Log;

import com.drametix.stuhflBridge.LibBridge;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class SerialPort extends LibBridge {
	private static final String TAG = "SerialPort";
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	private FileDescriptor mFd;

	// JNI
	private native FileDescriptor open(String path, int flags);
	public native int close(int pid);
	public native int setBaudRate(int fd, long baudRate);
	public native int isDataAvailable(int fd, int ms, int size);

	public SerialPort(String device, int flags) throws IOException {
		// A null descriptor means the native open failed; it becomes an IOException so no
		// half-built port is returned.
		mFd = open(device, flags);
		if (mFd == null) {
			Log.e(TAG, "native open returns null");
			throw new IOException();
		}
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
	}

	// Getters
	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public FileDescriptor getFd() {
		return mFd;
	}

	// Public method
	public boolean setBaudRate(long baudRate) {
		Field f;
		try {
			// The integer descriptor is kept in the private descriptor field of FileDescriptor, so
			// reflection with setAccessible is needed to read it.
			f = FileDescriptor.class.getDeclaredField("descriptor");
			f.setAccessible(true);
			int fdVal = f.getInt(mFd);
			int result  = setBaudRate(fdVal, baudRate);
            // Only a native result of 0 counts as success; any other value, or a reflection
            // failure below, yields false.
            return (result == 0) ? true : false;
		} catch (NoSuchFieldException |  IllegalAccessException e) {
			Log.e(TAG, "setBaudRate(" + baudRate + ") failed - " + e.getMessage());
		}
		return false;
	}

	public void close() {
		Field f;
		try {
			f = FileDescriptor.class.getDeclaredField("descriptor");
			f.setAccessible(true);
			int fdVal = f.getInt(mFd);
			// The native result is not returned, and a reflection failure is only logged, so the
			// caller gets no signal either way.
			close(fdVal);
		} catch (NoSuchFieldException |  IllegalAccessException e) {
			Log.e(TAG, "close() failed - " + e.getMessage());
		}
	}
}
