/*
 * Packs six indicator choices into a two-byte form and unpacks them again. Byte 1 holds good-read,
 * connection, setting and error in two-bit fields (masks 0x03, 0x0C, 0x30, 0xC0), and byte 0 holds
 * power-on and power-off (masks 0x03, 0x0C). encode ORs each constant's code into its byte. decode
 * masks each field out and looks it up with that enum's fromValue, so the two round-trip only
 * while every code stays inside its own mask.
 */
package com.drametix.lib.engine;

import com.drametix.lib.diagnostics.ReaderException;
import com.drametix.lib.engine.types.ConnectionIndicator;
import com.drametix.lib.engine.types.ErrorIndicator;
import com.drametix.lib.engine.types.GoodReadIndicator;
import com.drametix.lib.engine.types.PowerOffIndicator;
import com.drametix.lib.engine.types.PowerOnIndicator;
import com.drametix.lib.engine.types.SettingIndicator;
import com.drametix.lib.types.ResultCode;

public class ScannerIndicator {
    private GoodReadIndicator goodRead;
    private ConnectionIndicator connection;
    private SettingIndicator setting;
    private ErrorIndicator error;
    private PowerOnIndicator powerOn;
    private PowerOffIndicator powerOff;

    public ScannerIndicator(GoodReadIndicator grI, ConnectionIndicator cI, SettingIndicator sI, ErrorIndicator eI, PowerOnIndicator onI, PowerOffIndicator offI)
    {
        goodRead = grI;
        connection = cI;
        setting = sI;
        error = eI;
        powerOn = onI;
        powerOff = offI;
    }

    public GoodReadIndicator getGoodRead() {
        return goodRead;
    }

    public void setGoodRead(GoodReadIndicator goodRead) {
        this.goodRead = goodRead;
    }

    public ConnectionIndicator getConnection() {
        return connection;
    }

    public void setConnection(ConnectionIndicator connection) {
        this.connection = connection;
    }

    public SettingIndicator getSetting() {
        return setting;
    }

    public void setSetting(SettingIndicator setting) {
        this.setting = setting;
    }

    public ErrorIndicator getError() {
        return error;
    }

    public void setError(ErrorIndicator error) {
        this.error = error;
    }

    public PowerOnIndicator getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(PowerOnIndicator powerOn) {
        this.powerOn = powerOn;
    }

    public PowerOffIndicator getPowerOff() {
        return powerOff;
    }

    public void setPowerOff(PowerOffIndicator powerOff) {
        this.powerOff = powerOff;
    }

    public byte[] encode()
    {
        // Both bytes start at zero, so a field whose code is 0x00 leaves its bits clear, and every
        // field must be non-null or getCode throws NullPointerException. Example: beeper good-read
        // 0x01, vibrator connection 0x08 and beeper error 0x40, with a setting code of 0, give
        // data[1] = 0x49.
        byte[] data = new byte[2];
        data[1] |= this.goodRead.getCode();
        data[1] |= this.connection.getCode();
        data[1] |= this.setting.getCode();
        data[1] |= this.error.getCode();

        data[0] |= this.powerOn.getCode();
        data[0] |= this.powerOff.getCode();

        return data;
    }

    public static ScannerIndicator decode(byte[] data) throws ReaderException {
        // Only the first two bytes are read, and longer arrays are accepted with the rest ignored.
        // A null array throws NullPointerException on the length check.
        if (data.length >= 2) {
            GoodReadIndicator goodRead = GoodReadIndicator.fromValue((byte) (data[1] & 0x03));
            ConnectionIndicator connection = ConnectionIndicator.fromValue((byte) (data[1] & 0x0C));
            SettingIndicator setting = SettingIndicator.fromValue((byte) (data[1] & 0x30));
            // Each mask is applied before the byte cast, so high-bit codes still match: 0xC0 &
            // 0xC0 is 192, which casts to -64, the stored value of ErrorIndicator.beeperVibrator.
            ErrorIndicator error = ErrorIndicator.fromValue((byte) (data[1] & 0xC0));
            PowerOnIndicator powerOn = PowerOnIndicator.fromValue((byte) (data[0] & 0x03));
            PowerOffIndicator powerOff = PowerOffIndicator.fromValue((byte) (data[0] & 0x0C));
            return new ScannerIndicator(goodRead, connection, setting, error, powerOn, powerOff);
        } else {
            // Short input is reported as ReaderException. A masked value that no enum constant
            // holds escapes from fromValue as IllegalArgumentException instead.
            throw new ReaderException(
                    ResultCode.InvalidParameter,
                    "Invalid data length: " + data.length + " (expected: 2)"
            );
        }
    }

    @Override
    public String toString() {
        return "ScannerIndicator{" +
                "goodRead=" + goodRead +
                ", connection=" + connection +
                ", setting=" + setting +
                ", error=" + error +
                ", powerOn=" + powerOn +
                ", powerOff=" + powerOff +
                '}';
    }
}
