/*
 * An immutable value that a ChangeDutyCycle notification carries; both times are public final
 * fields fixed at construction and printed by toString.
 */
package com.drametix.lib.reader.params;

/**
 * Payload of a ChangeDutyCycle notification: the inventory time and the idle time now applied.
 */
public class DutyCycle {
    public final int inventoryTime;
    public final int idleTime;

    public DutyCycle(int inventoryTime, int idleTime) {
        this.inventoryTime = inventoryTime;
        this.idleTime = idleTime;
    }

    @Override
    public String toString() {
        return "DutyCycle{" +
                "inventoryTime=" + inventoryTime +
                ", idleTime=" + idleTime +
                '}';
    }
}
