/*
 * Subscribes or unsubscribes notifications per event id, returning a boolean result, and exposes
 * Rx streams of changed ids and CommonData.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;

public interface NotificationSubscriptionHelper {

    boolean subscribeNotificationsForEvent(long eventId);

    boolean unsubscribeNotificationsForEvent(long eventId);

    Observable<Long> subscribedEvents();

    Observable<Long> unsubscribedEvents();

    Observable<CommonData> observeCommonData();
}
