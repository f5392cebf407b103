package app.eventcache;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;

import rx.Observable;
import rx.Single;

/**
 * Read side of the event data. EventRepository implements it, and list lookups go through an LRU
 * cache that is trusted only while realtime updates are being received.
 */
public interface EventStore {

    /**
     * Observe incoming event updates.
     */
    Observable<Long> observeUpdates();

    /**
     * Fetches events in the given interval.
     */
    Single fetchEvents(Long startIntervalTime, Long endIntervalTime, int[] itemTypes);

    /**
     * Loads events by ids from cache and requests the missing ones.
     *
     * @param eventIds - event ids
     */
    Single<Event[]> getEventsByIds(long... eventIds);

    /**
     * Gets an event by id.
     */
    Single<Event> getEvent(long eventId);

    /**
     * Fetches a page of events in the given order.
     */
    Single fetchEventsSorted(Long startIntervalTime, Long endIntervalTime, int[] itemTypes, OrderDirection orderDirection, Integer limit);

}
