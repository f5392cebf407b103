/*
 * Holds a list of notification subscriptions; the constructor stores the given list reference as
 * is.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import ru.vellanix.apps.khl.model.NotificationSubscription;

final class SubscriptionNotification {
    final List<NotificationSubscription> subscriptions;

    public SubscriptionNotification(final List<NotificationSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
