/*
 * Pairs switchable event notifications with their event id and display text, and decodes ids
 * strictly.
 */
package com.drametix.lib.types;

/**
 * Event notifications that can be switched on or off on the reader. The codes are the event ids
 * of UTETypes.EventNotify.
 */
public enum EventNotifyId implements IEnumType {
    LbtStatus(0xE1, "LBT Status"),
    KeyEvent(0xE4, "Key Event");

    private final int _code;
    private final String _name;

    EventNotifyId(int code, String name) {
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
     * An unknown code throws IllegalArgumentException.
     */
    public static EventNotifyId valueOf(int code) {
        // This int overload sits beside the implicit valueOf(String). Only 0xE1 and 0xE4 match;
        // other event ids, such as the batch data event 0xE5, are not listed and throw.
        for (EventNotifyId id : EventNotifyId.values()) {
            if (id.getCode() == code) {
                return id;
            }
        }

        throw new IllegalArgumentException("No event notification with code " + code + " exists.");
    }
}
