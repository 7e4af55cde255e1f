/*
 * Lifecycle states from Disconnected through Connecting to Connected, plus Listen and
 * Disconnecting.
 */
package com.drametix.lib.transport.types;

/**
 * State of a transport and of the reader on it.
 */
public enum ConnectState {
    Disconnected,
    Listen,
    Connecting,
    Connected,
    Disconnecting
}
