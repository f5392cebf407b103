/*
 * Serves compact events in two ways: query requests always go to the client, while id requests are
 * answered from an LRU cache where possible. A cached event is returned only while its id is also
 * marked in mValidEvents. Marks are set when an event is fetched while mHasWsConnection is true or
 * when updateEvent patches it. They are cleared on disconnect or invalidation. The cache's own
 * monitor guards both structures. Client calls run on the io scheduler after the last cache id is
 * obtained, and the no-cache sentinel is sent as null.
 */
package ru.vellanix.apps.khl.providers.event;

import android.util.LruCache;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class CompactEventProvider {
	private final KhlClient mClient;
	private final CacheIdProvider mCacheIdProvider;
	private final LruCache<Long, Event> mEventsCache;
	/**
	 * An event held in mEventsCache but not marked here is not served and gets fetched again.
	 */
	private final LongSparseArray<Boolean> mValidEvents = new LongSparseArray<>();
	
	private volatile boolean mHasWsConnection = false;
	
	CompactEventProvider(KhlClient client, CacheIdProvider idProvider, int eventsCacheSize) {
		mClient = client;
		mCacheIdProvider = idProvider;
		mEventsCache = new LruCache<>(eventsCacheSize);
	}
	
	Single<Event[]> events(Long from, Long to, int[] categories, OrderDirection direction, Integer limit) {
		return mCacheIdProvider
				.getLastCacheIdWithTimeout()
				.observeOn(Schedulers.io())
				.flatMap(cacheId -> {
					// The sentinel is replaced by null before the client is called.
					if (cacheId == CacheIdProvider.NO_CACHE_ID) {
						cacheId = null;
					}
					return mClient
							.events(from, to, categories, null, direction, limit, cacheId)
							.map(EventHolder::unwrap)
							.toSingle();
				});
	}
	
	Single<Event[]> events(long... ids) {
		final long[] finalIds = ids;
		return cachedEvents(ids)
				.flatMap(cachedEvents -> addMissingEventsIfNeeded(cachedEvents, finalIds))
				.map(CompactEventProvider::toArray);
	}
	
	void setHasWsConnection(boolean hasWsConnection) {
		mHasWsConnection = hasWsConnection;
		// Disconnecting drops every validity mark, so later id requests fetch again; reconnecting
		// restores no marks, and only later fetches or updates mark events valid.
		if (!hasWsConnection) {
			invalidateAllEvents();
		}
	}
	
	void invalidateAllEvents() {
		final LruCache<Long, Event> cache = mEventsCache;
		synchronized (cache) {
			mValidEvents.clear();
		}
	}
	
	void invalidateEvent(long eventId) {
		final LruCache<Long, Event> cache = mEventsCache;
		synchronized (cache) {
			mValidEvents.delete(eventId);
		}
	}
	
	void clearAllEvents() {
		final LruCache<Long, Event> cache = mEventsCache;
		synchronized (cache) {
			// evictAll removes the events themselves, unlike invalidateAllEvents, which keeps them
			// but stops serving them.
			cache.evictAll();
			mValidEvents.clear();
		}
	}
	
	void updateEvent(long eventId, LocalizedEventUpdateData data) {
		final LruCache<Long, Event> cache = mEventsCache;
		synchronized (cache) {
			Event event = cache.get(eventId);
			// Only events already in the cache are patched, and the patched event is marked valid
			// whatever the connection flag is.
			if (event != null) {
				event = EventUpdater.updateCompactEvent(event, data);
				cache.put(eventId, event);
				mValidEvents.put(eventId, true);
			}
		}
	}
	
	private Single<List<Event>> addMissingEventsIfNeeded(List<Event> cachedEvents, long[] finalIds) {
		// A size match means every requested id was served from the cache, so no request is made.
		if (cachedEvents.size() == finalIds.length) {
			return Single.just(cachedEvents);
		}
		final long[] missingEventIds = getMissingEventIds(finalIds, cachedEvents);
		Observable<Event> missingEvents = mCacheIdProvider
				.getLastCacheIdWithTimeout()
				.observeOn(Schedulers.io())
				.flatMap(cacheId -> getEventsFromClient(missingEventIds, cacheId))
				.doOnSuccess(this::putEventsToCache)
				.flatMapObservable(Observable::from);
		// merge subscribes to the cached list first, and that list emits at once, so cached events
		// come first; for example ids 3, 8, 9 with only 8 valid give 8, then the fetched 3 and 9.
		return Observable.merge(Observable.from(cachedEvents), missingEvents)
				.toList()
				.toSingle();
	}
	
	private Single<List<Event>> cachedEvents(long... ids) {
		return Single.fromCallable(() -> {
			final LruCache<Long, Event> cache = mEventsCache;
			synchronized (cache) {
				final List<Event> events = new ArrayList<>(ids.length);
				for (long id : ids) {
					Event event = cache.get(id);
					if (event != null && mValidEvents.get(id, false)) {
						events.add(event);
					}
				}
				return events;
			}
		});
	}
	
	private Single<List<Event>> getEventsFromClient(long[] ids, String cacheId) {
		// Pages are numbered from 1 and requested one after another by concatMap; takeUntil still
		// emits the final short page before it completes.
		final String finalCacheId = cacheId == CacheIdProvider.NO_CACHE_ID ? null : cacheId;
		// requests are repeated until a response holds fewer than 16 events
		return Observable
				.range(1, Integer.MAX_VALUE)
				.concatMap(page -> mClient.events(null, null, null, ids, null, page, finalCacheId))
				.takeUntil(events -> events.length < 16)
				.concatMap(Observable::from)
				.map(EventHolder::getEvent)
				.toList()
				.toSingle();
	}
	
	private void putEventsToCache(List<Event> events) {
		final LruCache<Long, Event> cache = mEventsCache;
		synchronized (cache) {
			for (Event event : events) {
				long id = event.getId();
				cache.put(id, event);
				// Fetched events are always cached, but they are marked valid only while the
				// connection flag is set.
				if (mHasWsConnection) {
					mValidEvents.put(id, true);
				}
			}
		}
	}
	
	private static long[] getMissingEventIds(long[] requestedEventIds, List<Event> cachedEvents) {
		// The array is sized for the worst case and trimmed afterwards; for example, requesting 3,
		// 8, 9 with 8 cached yields a two-element array holding 3 and 9.
		long[] array = new long[requestedEventIds.length];
		int size = 0;
		for (long id : requestedEventIds) {
			if (!Lists.contains(cachedEvents, event -> event.getId() == id)) {
				array[size++] = id;
			}
		}
		long[] finalArray = new long[size];
		System.arraycopy(array, 0, finalArray, 0, size);
		return finalArray;
	}
	
	private static Event[] toArray(Collection<Event> events) {
		Event[] array = new Event[events.size()];
		Iterator<Event> i = events.iterator();
		int index = 0;
		while (i.hasNext()) {
			array[index++] = i.next();
		}
		return array;
	}
}
