/*
 * Immutable value pairing an event id with its notification subscription status, where the status
 * should be one of the two int constants below, as checked by lint.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Value;

@Value
class EventNotificationsStatus {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ STATUS_UNSUBSCRIBED, STATUS_SUBSCRIBED })
    @interface Status {

    }

    static final int STATUS_UNSUBSCRIBED = 0;
    static final int STATUS_SUBSCRIBED = 1;

    long eventId;

    @Status
    int status;
}
