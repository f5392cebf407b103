/*
 * Rx contract for event data: queries by range and categories, lookups by id, and a stream of
 * updated event ids.
 */
package ru.vellanix.apps.khl.providers.event;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;

import rx.Observable;
import rx.Single;

public interface EventProvider {
	Single<Event[]> events(Long from, Long to, int[] categories, OrderDirection direction, Integer limit);
	Single<long[]> eventsAllocation(Long from, Long to, int[] categories);
	Single<Event> event(long id);
	Single<Event[]> events(long... ids);
	Observable<Long> updatedEventIds();
}
