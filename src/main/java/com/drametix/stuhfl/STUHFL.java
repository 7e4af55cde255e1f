/*
 * Holds the single process-wide bridge to the native reader library, together with a connected
 * flag. The flag gates every native call that the parameter classes make.
 */
package com.drametix.stuhfl;

import com.drametix.stuhfl.STUHFL_E.RET_CODE;
import com.drametix.stuhflBridge.ISerialStream;
import com.drametix.stuhflBridge.LibBridge;

/**
 * The one connection of the native library to the reader. The STUHFL_T_* classes check
 * isConnected() before they call the bridge; the flag is set by a successful connect and cleared
 * by disconnect.
 */
public class STUHFL extends LibBridge
{
    private static STUHFL _instance = null;
    private boolean _connected = false;

    private native int _Connect(ISerialStream stream);
    private native int _Disconnect();

    private STUHFL()
    {
    }

    public static synchronized STUHFL getInstance()
    {
        // getInstance is synchronized, so two threads that call it first at the same time cannot
        // create two instances.
        if (_instance == null)
            _instance = new STUHFL();
        return _instance;
    }

    /**
     * Hands the stream to the native library, which reads and writes the reader through it.
     */
    public RET_CODE connect(ISerialStream stream)
    {
        RET_CODE code = RET_CODE.int2Enum(_Connect(stream));
        // Any code other than NONE, including a failed reconnect, clears the flag, so a link that
        // was open before counts as closed.
        _connected = (code == RET_CODE.NONE);
        return code;
    }

    public RET_CODE disconnect()
    {
        // The flag drops before the native call, so even a disconnect that fails leaves the object
        // marked as not connected.
        _connected = false;
        return RET_CODE.int2Enum(_Disconnect());
    }

    public boolean isConnected()
    {
        return _connected;
    }
}
