/*
 * Holds the outcome of a protocol command, a result code plus an optional payload; verify logs the
 * command description and throws a ReaderException for any code other than NoError.
 */
package com.drametix.lib.protocol;

import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.types.ResultCode;
import com.drametix.lib.util.diagnostics.Dump;
import com.drametix.lib.util.diagnostics.UniLog;

import java.util.Locale;

public class Response {
	private static final String TAG = "Response";

	private final ResultCode _resultCode;
	private final byte[] _data;

	public Response(int code) {
		_resultCode = ResultCode.valueOf(code);
		_data = null;
	}

	public Response(ResultCode code) {
		_resultCode = code;
		_data = null;
	}

	/**
	 * Copies the payload so later changes to the caller's array do not alter this response; a null
	 * payload stays null.
	 */
	public Response(ResultCode code, byte[] dat) {
		_resultCode = code;
		if (dat != null) {
			_data = new byte[dat.length];
			System.arraycopy(dat, 0, _data, 0, dat.length);
		} else {
			_data = null;
		}
	}

	public ResultCode getCode() {
		return _resultCode;
	}

	/**
	 * Returns the internal array itself, so a caller that modifies it changes this response.
	 */
	public byte[] getData() {
		return _data;
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%04X, [%s]", _resultCode.getCode(), Dump.dump(_data));
	}

	public void verify(String cmdInfo) throws ReaderException {
		if (_resultCode != ResultCode.NoError) {

			UniLog.e(TAG, "ERROR. verify() - [%s] Failed to response [%s]", cmdInfo, _resultCode);

			throw new ReaderException(_resultCode);
		}
	}
}
