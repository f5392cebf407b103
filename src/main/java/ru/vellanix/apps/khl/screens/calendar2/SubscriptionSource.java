/*
 * Declares synchronous favorite and subscription checks by id, plus Observable streams of
 * subscription data, favorite team ids and event subscription ids.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.CommonData;
import rx.Observable;

public interface SubscriptionSource {

    boolean isFavoriteEvent(long id);
    boolean isSubscribed(long id);

    Observable<CommonData> observeSubscriptions();
    Observable<Long> observeFavoriteTeams();
    Observable<Long> observeEventSubscriptions();
}
