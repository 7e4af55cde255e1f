/*
 * Plain constants with no codes or display text, so there is no lookup from a numeric value.
 */
package com.drametix.lib.reader.types;

/**
 * Notifications a reader sends besides its regular events.
 */
public enum NotificationState {
    LowBattery,
    OverTemperature,
    ChangeDutyCycle,
    Log
}
