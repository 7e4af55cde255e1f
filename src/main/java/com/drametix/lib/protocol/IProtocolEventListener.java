/*
 * A single-callback contract through which a protocol hands each raised event to its listener.
 */
package com.drametix.lib.protocol;

import com.drametix.lib.protocol.params.ProtocolEventArgs;

/**
 * Receives the events a protocol raises, on the protocol's event thread.
 */
public interface IProtocolEventListener {
    void onProtocolEvent(ProtocolEventArgs eventArgs);
}
