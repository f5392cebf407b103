/*
 * Caches full Event objects per id and serves one from the cache only while it is marked valid;
 * otherwise it loads the event through KhlClient, using a cache id from CacheIdProvider, and
 * caches the result. A cached event becomes valid when it is loaded while the realtime connection
 * is up, or when a realtime update is merged into it. Invalidation clears only the flag, so a
 * cached event can still receive updates and become valid again. All cache and flag access
 * synchronizes on mEventsCache.
 */
package ru.vellanix.apps.khl.providers.event;

import android.util.LruCache;

import androidx.collection.LongSparseArray;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;

import rx.Observable;
import rx.Single;

public final class FullEventProvider {

  private final KhlClient mClient;
  private final CacheIdProvider mCacheIdProvider;
  private final LruCache<Long, Event> mEventsCache;
  /**
   * Validity flags keyed by event id, guarded by the mEventsCache lock; a missing entry reads as
   * invalid.
   */
  private final LongSparseArray<Boolean> mValidEvents = new LongSparseArray<>();
  private volatile boolean mHasWsConnection = false;

  FullEventProvider(KhlClient client, CacheIdProvider cacheIdProvider, int maxCachedEvents) {
    mClient = client;
    mCacheIdProvider = cacheIdProvider;
    mEventsCache = new LruCache<>(maxCachedEvents);
  }

  /**
   * Reads the cache lazily at subscription and falls back to the network load, which stores its
   * result; each subscription repeats the check.
   */
  Single<Event> event(long eventId) {
    final Observable<Event> loadObservable = mCacheIdProvider.getCacheId(eventId)
        .flatMap(cacheId -> getEventFromClient(eventId, cacheId))
        .doOnSuccess(this::putEventToCache)
        .toObservable();

    final Observable<Event> observable = cachedEvent(eventId)
        .switchIfEmpty(loadObservable);

    return observable.toSingle();
  }

  void setHasWsConnection(boolean hasWsConnection) {
    mHasWsConnection = hasWsConnection;
    // On disconnect every cached event loses its valid flag, so each one is reloaded before it is
    // served again.
    if (!hasWsConnection) {
      invalidateAllEvents();
    }
  }

  void invalidateAllEvents() {
    synchronized (mEventsCache) {
      mValidEvents.clear();
    }
  }

  void invalidateEvent(long eventId) {
    synchronized (mEventsCache) {
      mValidEvents.delete(eventId);
    }
  }

  void clearAllEvents() {
    synchronized (mEventsCache) {
      mEventsCache.evictAll();
      mValidEvents.clear();
    }
  }

  void updateEvent(long eventId, LocalizedEventUpdateData data) {
    synchronized (mEventsCache) {
      final Event oldEvent = mEventsCache.get(eventId);
      if (oldEvent != null) {
        final Event newEvent = EventUpdater.updateFullEvent(oldEvent, data);
        mEventsCache.put(eventId, newEvent);
        mValidEvents.put(eventId, true);
      }
    }
  }

  private Observable<Event> cachedEvent(long eventId) {
    return Observable.defer(() -> {
      final Event event;
      final boolean valid;
      synchronized (mEventsCache) {
        event = mEventsCache.get(eventId);
        valid = mValidEvents.get(eventId, false);
      }
      if (event != null && valid) {
        return Observable.just(event);
      } else {
        return Observable.empty();
      }
    });
  }

  private Single<Event> getEventFromClient(long eventId, String cacheId) {
    // The empty-string marker means no cache id is known yet
    final String _cacheId = (cacheId == "")
        ? null
        : cacheId;

    return mClient.event(eventId, _cacheId)
        .toSingle()
        .map(EventHolder::getEvent);
  }

  private void putEventToCache(Event event) {
    synchronized (mEventsCache) {
      final long eventId = event.getId();
      mEventsCache.put(eventId, event);
      // Without a live connection the event is cached but not marked valid, so the next event()
      // call for it loads again.
      if (mHasWsConnection) {
        mValidEvents.put(eventId, true);
      }
    }
  }
}
