/*
 * Returned by DeviceParamID.getAccessMode, where feature is the fallback for an id that no group
 * lists.
 */
package com.drametix.lib.types;

/**
 * How a parameter may be used: read, written, run as a command, or none of these.
 */
public enum AccessMode {
    readOnly,
    readWrite,
    executable,
    feature
}
