/*
 * Wraps an ICustomTransport supplied at construction and exposes open, close, write, read, purge
 * and baud-rate calls, each passing its arguments straight to the wrapped transport and returning
 * that transport's result unchanged. When the wrapped transport is null, each call returns -1 (-1L
 * for customGetBaudRate) instead of throwing, the same value as RfidUtils.IO_FAILED.
 */
package com.drametix.rfidsdk;

public class CustomTransport {
    /**
     * Set only by the constructor and never reassigned, so a null passed in there makes every
     * method below return -1 for the life of the object.
     */
    private ICustomTransport trans;

    public CustomTransport(ICustomTransport it) {
        this.trans = it;
    }

    public int customOpen(String comPort) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.open(comPort);
        }
        return -1;
    }

    public int customClose(int handle) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.close(handle);
        }
        return -1;
    }

    public int customWrite(int handle, byte[] buff) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.write(handle, buff);
        }
        return -1;
    }

    public int customRead(int handle, byte[] buff) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.read(handle, buff);
        }
        return -1;
    }

    public int customPurge(int handle) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.purge(handle);
        }
        return -1;
    }

    public int customSetBaudRate(int handle, long BaudRate) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.setBaudRate(handle, BaudRate);
        }
        return -1;
    }

    public long customGetBaudRate(int handle) {
        ICustomTransport iCustomTransport = this.trans;
        if (iCustomTransport != null) {
            return iCustomTransport.getBaudRate(handle);
        }
        return -1L;
    }
}
