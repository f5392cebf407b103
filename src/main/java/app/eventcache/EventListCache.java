/*
 * Serves events by id from an in-memory LRU cache and fetches the rest from the API, and patches
 * cached entries in place when realtime updates arrive. getEvents first reads the ids that are
 * both cached and flagged as loaded, then requests only the remaining ids page by page and stores
 * the results. The cache and the loaded flags are guarded together by the cache's monitor. While
 * listening is off, newly fetched events are stored but not flagged, so later reads of those ids
 * go back to the network.
 */
package app.eventcache;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.schedulers.Schedulers;

import androidx.collection.SimpleArrayMap;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;

public final class EventListCache {

    /**
     * Keys are event ids (boxed longs) and values are Event objects. EventRepository creates it
     * with a size of 20.
     */
    private final LruCache cache;
    /**
     * Maps an event id to Boolean true once the entry may be served. Evicting an entry from the
     * LRU cache leaves its flag here, but getCachedEvents also requires the cached entry, so an
     * evicted id still counts as missing.
     */
    private final SimpleArrayMap loaded = new SimpleArrayMap();
    private final KhlApi api;
    private final EventLoader loader;

    /**
     * Volatile because it is written from the connection handler and read in putAll on whichever
     * thread delivers network results.
     */
    private volatile boolean mListening = false;

    EventListCache(KhlApi api, EventLoader loader, int size) {
        this.api = api;
        this.loader = loader;
        this.cache = new LruCache(size);
    }

    private static Event[] toEventArray(Collection collection) {
        int i = 0;
        Event[] events = new Event[collection.size()];

        for (Object item: collection) {
            events[i++] = (Event) item;
        }

        return events;
    }

    /**
     * Returns the cached events first and then the fetched ones, not in request order. For
     * example, for ids [5, 7, 9] with 5 and 9 cached, missing is [7] and the result is [5, 9, 7].
     * The early return relies on getCachedEvents adding one entry per matching id.
     */
    private Single fetchMissing(List<Event> cachedHolders, long[] eventIds) {
        if (cachedHolders.size() == eventIds.length) {
            return Single.just(cachedHolders);
        }

        long[] missing = filterMissing(eventIds, cachedHolders);
        // The cacheId is resolved on the io scheduler before the request. Fetched events go into
        // the cache before they are emitted.
        Observable networkHolders = loader.observeCacheId()
                .subscribeOn(Schedulers.io())
                .flatMap(cacheId -> fetchHoldersFor(missing, (String) cacheId))
                .doOnSuccess(it -> putAll((List<Event>) it))
                .flatMapObservable(it -> Observable.from((Iterable) it));

        return Observable.concat(Observable.from(cachedHolders), networkHolders)
                .toList()
                .toSingle();
    }

    private Single loadCached(long... eventIds) {
        return Single.fromCallable(() -> getCachedEvents(eventIds));
    }

    private Single fetchHolders(long[] eventIds, String cacheId) {
        // An empty cacheId is handed to the API as null.
        String mod = cacheId == "" ? null : cacheId;

        // Requests batches with a counter starting at 1 as the sixth argument of getEventHolders,
        // one batch after another.
        return Observable.range(1, Integer.MAX_VALUE)
                .concatMap(it -> requestByIds(eventIds, mod, it))
                .takeUntil(
                        it -> isSmallBatch((EventHolder[]) it)
                )
                // Unwrap an array
                .concatMap(it -> Observable.from((Object[]) it))
                .map(
                        it -> ((EventHolder) it).getEvent()
                )
                // Collect all events into a list
                .toList()
                .toSingle();
    }

    /**
     * Keeps the order of eventIds and any duplicates among the missing ids. For example, ids [3,
     * 4, 3] with only 4 cached yields [3, 3]. Each id scans the whole cached list.
     */
    private static long[] filterMissing(long[] eventIds, final List<Event> holders) {
        long[] tmpMissing = new long[eventIds.length];
        int counter = 0;

        for (long eventId: eventIds) {
            if (!ListUtils.containsMatch(holders, event -> hasId(eventId, event))) {
                tmpMissing[counter] = eventId;
                counter++;
            }
        }

        long[] missing = new long[counter];
        System.arraycopy(tmpMissing, 0, missing, 0, counter);
        return missing;
    }

    private Single fetchHoldersFor(long[] missing, String cacheId) {
        return fetchHolders(missing, cacheId);
    }

    /**
     * Runs under the cache monitor, so no put or clear can interleave between the lookup and the
     * flag check.
     */
    private List getCachedEvents(long[] eventIds) {
        synchronized (cache) {
            List holders = new ArrayList(eventIds.length);

            for (long eventId: eventIds) {
                Event holder = (Event) cache.get(eventId);

                Boolean isLoaded = (Boolean) loaded.getOrDefault(eventId, false);

                // Both a cached entry and a true flag are needed. Entries stored while not
                // listening are skipped.
                if (isLoaded && holder != null) {
                    holders.add(holder);
                }
            }

            return holders;
        }
    }

    private Single requestEventsPage(Long startIntervalTime, Long endIntervalTime, int[] itemTypes, OrderDirection orderDirection, Integer limit, String mcacheId) {
        String cacheId = mcacheId == "" ? null : mcacheId;

        return api.getEventHolders(
                startIntervalTime,
                endIntervalTime,
                itemTypes,
                null,
                orderDirection,
                limit,
                cacheId)
                .map(it -> EventHolder.unwrap(it))
                .toSingle();
    }

    private Single fetchMissingFrom(long[] eventId, List cachedEvent) {
        return fetchMissing((List<Event>) cachedEvent, eventId);
    }

    private Observable requestByIds(long[] eventIds, String cacheId1, Integer it) {
        return api.getEventHolders(null,
                null,
                null,
                eventIds,
                null,
                it,
                cacheId1);
    }

    /**
     * A batch with fewer than 16 holders ends paging.
     */
    private static Boolean isSmallBatch(EventHolder[] holders) {
        return holders.length < 16;
    }

    private static boolean hasId(long eventId, Event item) {
        return item.getId() == eventId;
    }

    /**
     * Stores every event, but flags it as loaded only while listening.
     */
    private void putAll(List<Event> events) {
        synchronized (cache) {
            for (Event event: events) {
                long id = event.getId();

                cache.put(id, event);

                if (mListening) {
                    loaded.put(id, true);
                }
            }
        }
    }

    /**
     * Patches updated data of an event item in underlying cache.
     *
     * @param eventId id of existed in cache event
     */
    void applyUpdate(long eventId, LocalizedEventUpdateData partialUpdate) {
        // Only events already in the cache are patched. The patched copy is flagged as loaded even
        // when listening is off.
        synchronized (cache) {
            Event event = (Event) cache.get(eventId);

            if (event != null) {
                event = EventMerger.mergeBasicFields(event, partialUpdate);
                cache.put(eventId, event);
                loaded.put(eventId, true);
            }
        }
    }

    void clearAll() {
        synchronized (cache) {
            cache.evictAll();
            loaded.clear();
        }
    }

    /**
     * Fetches a single page of events.
     *
     * @return Observable emitting a list of basic info about single page of requested items
     */
    Single fetchSorted(Long startIntervalTime, Long endIntervalTime, int[] itemTypes, OrderDirection orderDirection, Integer limit) {
        return loader.observeCacheId()
                .subscribeOn(Schedulers.io())
                .flatMap(defaultCacheId -> requestEventsPage(startIntervalTime, endIntervalTime, itemTypes, orderDirection, limit, (String) defaultCacheId));
    }

    /**
     * Get a list of events from the cache and request the missing ones.
     *
     * @param eventIds IDs of event items are meant here.
     */
    Single getEvents(long... eventIds) {
        // The cache read is deferred to subscription through fromCallable, and the final list is
        // turned into an Event array.
        return loadCached(eventIds)
                .flatMap(it -> fetchMissingFrom(eventIds, (List<Event>) it))
                .map(it -> toEventArray((Collection) it));
    }

    void clearLoaded() {
        synchronized (cache) {
            loaded.clear();
        }
    }

    /**
     * Turning listening off drops all loaded flags, so subsequent getEvents calls refetch every
     * id.
     */
    void setListening(boolean listening) {
        mListening = listening;

        if (!listening) {
            clearLoaded();
        }
    }

}
