/*
 * Identifies each tag field, from EPC and TID through read data such as RSSI and phase to a
 * timestamp.
 */
package com.drametix.lib.uhf.types;

/**
 * The fields a TagExtParam holds, recorded in the order they were set.
 */
public enum TagInfoId {
    EPC,
    TID,
    PC,
    XPC,
    Antenna,
    Frequency,
    RSSI,
    Q,
    TagCount,
    RoundCount,
    UserData,
    RN16Data,
    PhaseData,
    Timestamp
}
