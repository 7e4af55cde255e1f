/*
 * Pairs the begin and end markers of a batched-data transfer with the event's data byte, and
 * decodes that byte strictly.
 */
package com.drametix.lib.types;

/**
 * Start and end of the batched data the reader sends (event notification 0xE5, batch data begin
 * and end). The codes are the event's data byte.
 */
public enum BatchDataStatus implements IEnumType {
    Begin(0, "Begin"),
    End(1, "End");

    private final int _code;
    private final String _name;

    BatchDataStatus(int code, String name) {
        _code = code;
        _name = name;
    }

    @Override
    public int getCode() {
        return _code;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * An unmatched code throws IllegalArgumentException.
     */
    public static BatchDataStatus valueOf(int value) {
        // This int overload sits beside the implicit valueOf(String), which still matches by
        // constant name. Data byte 1 returns End, while 2 falls through to the throw.
        for (BatchDataStatus s : values()) {
            if (s.getCode() == value) return s;
        }

        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
