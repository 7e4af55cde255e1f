/*
 * Update steps in reporting order, with aborted as the failure step before stop.
 */
package com.drametix.lib.types;

/**
 * Steps reported while firmware is updated. An update ends with stop, also after aborted.
 */
public enum FirmwareUpdateState {
    start,
    erasingMemory,
    uploading,
    updating,
    aborted,
    stop
}
