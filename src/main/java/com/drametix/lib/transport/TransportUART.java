/*
 * Holds a device type, a device path and a baud rate for a UART link and reports them through
 * getters. The transport operations do nothing and return 0 or false. Connection state changes
 * only when a caller pushes one through changeState, which forwards it to the base class's
 * setState.
 */
package com.drametix.lib.transport;

import com.drametix.lib.transport.types.ConnectState;
import com.drametix.lib.transport.types.ConnectType;
import com.drametix.lib.types.DeviceType;

public class TransportUART extends BaseTransport {
    private String _path = "";
    private int _baudRate = 115200;

    public TransportUART(final DeviceType deviceType, final String path, final int baudRate) {
        TAG = "TransportUART";
        _devType = deviceType;
        _connType = ConnectType.UART;
        _path = path;
        _baudRate = baudRate;
    }

    /**
     * 패스명 반환
     *
     * @return String - 패스명
     */
    public String getPath() {
        return _path;
    }

    /**
     * 보레이트 반환
     *
     * @return int - 보레이트
     */
    public int getBaudRate() {
        return _baudRate;
    }

    /**
     * 전송 객체 상태값 변경
     *
     * @param state 상태값
     */
    public void changeState(final ConnectState state, Object data) {
        setState(state, data);
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public boolean connect() {
        // Always false, since no connection is opened here.
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void listen() {

    }

    @Override
    public int write(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int write(byte[] data, int offset, int length, int timeout) {
        return 0;
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        return 0;
    }

    @Override
    public int read(byte[] data, int offset, int length, int timeout) {
        return 0;
    }
}
