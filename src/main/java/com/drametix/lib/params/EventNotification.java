/*
 * An immutable request value that names one notification by its EventNotifyId and says whether to
 * turn it on; whoever sends it reads both through the getters.
 */
package com.drametix.lib.params;

import com.drametix.lib.types.EventNotifyId;

/**
 * Switches one device event notification on or off. The id's code is what goes to the device.
 */
public class EventNotification {
    private final EventNotifyId id;
    private final boolean enable;

    public EventNotification(EventNotifyId id, boolean enable) {
        this.id = id;
        this.enable = enable;
    }

    public EventNotifyId getId() {
        return this.id;
    }

    public boolean isEnable() {
        return this.enable;
    }

    @Override
    public String toString() {
        return "EventNotification{" +
                "id=" + id +
                ", enable=" + enable +
                '}';
    }
}
