/*
 * Immutable pair of an event id and a subscription status; Lombok's @Value generates constructor,
 * getters, equals and hashCode.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Value;

@Value
public class EventNotificationsStatus {
    /**
     * Source-only lint constraint admitting just the two constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_UNSUBSCRIBED, STATUS_SUBSCRIBED})
    @interface Status {
    }

    public static final int STATUS_UNSUBSCRIBED = 0;
    public static final int STATUS_SUBSCRIBED = 1;
    private final long eventId;
    private final int status;
}
