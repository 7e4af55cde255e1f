/*
 * Implementations receive the new ConnectState plus an untyped params object whose contents are
 * chosen by the calling transport.
 */
package com.drametix.lib.transport.event;

import com.drametix.lib.transport.types.ConnectState;

/**
 * Told by a transport when its connection state changes; the call comes from a separate thread.
 */
public interface IConnectStateEventListener {
    void onStateChanged(ConnectState state, Object params);
}
