/*
 * Holds the LED, vibrator and beeper feedback settings and packs them into a single byte, with the
 * LED in bits 4 to 6, the vibrator flag in bit 3 and the beeper in bits 0 to 2; decode() builds a
 * new object from such a byte.
 */
package com.drametix.lib.params;

import com.drametix.lib.types.BeepIndicator;
import com.drametix.lib.types.LEDIndicator;

public class DeviceIndicator {

    private LEDIndicator led;
    private boolean vibrator;
    private BeepIndicator beeper;

    public DeviceIndicator() {
        led = LEDIndicator.none;
        vibrator = false;
        beeper = BeepIndicator.none;
    }

    public DeviceIndicator(LEDIndicator led, boolean vibrator, BeepIndicator beeper) {
        this.led = led;
        this.vibrator = vibrator;
        this.beeper = beeper;
    }

    public LEDIndicator getLed() {
        return this.led;
    }

    public void setLed(LEDIndicator led) {
        this.led = led;
    }

    public boolean isVibrator() {
        return this.vibrator;
    }

    public void setVibrator(boolean vibrator) {
        this.vibrator = vibrator;
    }

    public BeepIndicator getBeeper() {
        return this.beeper;
    }

    public void setBeeper(BeepIndicator beeper) {
        this.beeper = beeper;
    }

    public byte encode() {
        byte code = (byte)(this.led.value() & 0x70);
        code = this.vibrator ? (byte)(code | 0x08) : code;
        // The beeper value keeps only its low three bits, so a value of 9 would be stored as 1.
        return (byte)(code | (this.beeper.value() & 0x07));
    }

    public static DeviceIndicator decode(byte code) {
        // For example, 0x2D gives an LED field of (0x2D & 0x70) >> 4 = 2, vibrator true from bit
        // 0x08, and beeper 0x2D & 0x07 = 5.
        LEDIndicator ledIndicator = LEDIndicator.fromValue((byte)(((int)(code & 0x70)) >> 4));
        boolean vibratorIndicator = ((code & 0x08) != 0);
        BeepIndicator beepIndicator = BeepIndicator.fromValue((byte)(code & 0x07));
        return new DeviceIndicator(ledIndicator, vibratorIndicator, beepIndicator);
    }
}
