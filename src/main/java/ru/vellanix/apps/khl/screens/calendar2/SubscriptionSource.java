package ru.vellanix.apps.khl.screens.calendar2;

import rx.Observable;

/**
 * Source of favorite and subscription state for calendar events.
 */
public interface SubscriptionSource {

    boolean isFavoriteEvent(long id);
    boolean isSubscribed(long id);

    Observable observeSubscriptions();
    Observable observeFavoriteTeams();
    Observable observeEventSubscriptions();
}
