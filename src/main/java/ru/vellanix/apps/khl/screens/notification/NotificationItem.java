/*
 * Holds one row of the notification list: a title resource, an extra resource and an event id that
 * populate leaves at 0, the type key sent to the server, and an on/off flag the adapter changes.
 */
package ru.vellanix.apps.khl.screens.notification;

import java.io.Serializable;

final class NotificationItem implements Serializable {
    private static final long serialVersionUID = -6315190352409907829L;

    public final int titleResId;
    public final int extraResId;
    public final int eventId;
    public final String typeKey;
    public boolean activated;

    public NotificationItem(int titleResId, int extraResId, int eventId, String typeKey) {
        this.titleResId = titleResId;
        this.extraResId = extraResId;
        this.eventId = eventId;
        this.typeKey = typeKey;
    }

}
