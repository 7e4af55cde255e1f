/*
 * Plain constants naming the link kind, with Unknown beside USB, Bluetooth and UART.
 */
package com.drametix.lib.transport.types;

/**
 * The kind of link a transport uses.
 */
public enum ConnectType {
    Unknown,
    USB,
    Bluetooth,
    UART
}
