/*
 * Checked exception that carries a ResultCode. The one-argument constructor uses the code's text
 * as the message, and toString leaves out the message part when it is null or empty.
 */
package com.drametix.lib.diagnostics;

import com.drametix.lib.types.ResultCode;

public class ReaderException extends Exception {
    private final ResultCode _code;

    public ReaderException(ResultCode code) {
        // code must be non-null here, because toString() is called on it before the other
        // constructor runs.
        this(code, code.toString());
    }

    public ReaderException(ResultCode code, String message) {
        super(message);
        _code = code;
    }

    public ResultCode getCode() {
        return _code;
    }

    @Override
    public String toString() {
        if (getMessage() == null || getMessage().isEmpty()) {
            return "ReaderException{code=" + _code.toString() + "}";
        }
        return "ReaderException{code=" + _code.toString() + ", message='" + getMessage() + "'}";
    }
}
