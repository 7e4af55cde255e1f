/*
 * Fixes a protocol to one transport at construction and exposes it through getTransport. TAG and
 * the event listener are protected so subclass constructors can set them, and the listener stays
 * null until one does.
 */
package com.drametix.lib.reader.protocol;

import com.drametix.lib.protocol.IProtocol;
import com.drametix.lib.protocol.IProtocolEventListener;
import com.drametix.lib.transport.BaseTransport;

/**
 * Base of the reader protocols. It holds the transport the protocol talks over and the listener
 * its events go to; a subclass sets TAG and _protocolEventListener in its constructor and starts
 * and stops its own event thread.
 */
public abstract class Protocol implements IProtocol {
    protected String TAG = "Protocol";
    protected final BaseTransport _baseTransport;
    protected IProtocolEventListener _protocolEventListener = null;

    public Protocol(BaseTransport baseTransport) {
        this._baseTransport = baseTransport;
    }

    public BaseTransport getTransport() {
        return this._baseTransport;
    }

    /**
     * @return false when the protocol could not be started
     */
    public abstract boolean start();

    public abstract void stop();
}
