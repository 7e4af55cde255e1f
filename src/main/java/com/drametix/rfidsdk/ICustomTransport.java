/*
 * Every method except open takes the int handle that open returned, so an implementation has to
 * map each handle back to its open port.
 */
package com.drametix.rfidsdk;

/**
 * A transport the native library can use instead of its own: it opens a port by name and then
 * works on the int handle that open returned. See CustomTransport for the failure value.
 */
public interface ICustomTransport {
    int open(String comPort);

    int close(int handle);

    int read(int handle, byte[] buffer);

    int write(int handle, byte[] buffer);

    int purge(int handle);

    int setBaudRate(int handle, long baudRate);

    long getBaudRate(int handle);
}
