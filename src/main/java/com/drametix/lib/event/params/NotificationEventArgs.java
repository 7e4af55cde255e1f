/*
 * Pairs a notification state with an untyped payload for listeners.
 */
package com.drametix.lib.event.params;

import com.drametix.lib.reader.types.NotificationState;

public class NotificationEventArgs {
    public NotificationState notificationState;
    public Object data;

    public NotificationEventArgs(NotificationState notificationState, Object data) {
        this.notificationState = notificationState;
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the state is printed; the payload is left out.
        return "NotificationEventArgs: " + this.notificationState;
    }
}
