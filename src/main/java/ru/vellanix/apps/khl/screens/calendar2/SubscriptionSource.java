package ru.vellanix.apps.khl.screens.calendar2;

import reactive.EventsPublisher;

/**
 * Source of favorite and subscription state for calendar events.
 */
public interface SubscriptionSource {

    boolean isFavoriteEvent(long id);
    boolean isSubscribed(long id);

    EventsPublisher observeSubscriptions();
    EventsPublisher observeFavoriteTeams();
    EventsPublisher observeEventSubscriptions();
}
