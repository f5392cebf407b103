package app.eventcache;

import android.util.LruCache;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;

import rx.Single;

/**
 * LRU cache of full events by id. Cached entries are served only while realtime updates keep them
 * current; otherwise events are requested again.
 */
final class EventDetailCache {

    private final LruCache<Long, Event> cache;
    private final KhlApi api;
    private final EventLoader loader;

    /**
     * Volatile because the deferred lookup reads the flag on whatever thread subscribes. It is
     * false at start, so early loads always make a request.
     */
    private volatile boolean updatesEnabled = false;

    /**
     * The size counts entries. Android's LruCache rejects a size of zero or less with
     * IllegalArgumentException.
     */
    EventDetailCache(KhlApi api, EventLoader loader, int size) {
        this.api = api;
        this.loader = loader;
        this.cache = new LruCache<>(size);
    }

    /**
     * Serves the cached event while updates are enabled, otherwise requests it with the event's
     * cacheId and caches the result.
     */
    Single loadEvent(long eventId) {
        // Deferred so that the flag and the cache are checked when the Single is subscribed, not
        // when loadEvent is called.
        return Single.defer(() -> {
            Event cached = updatesEnabled ? cache.get(eventId) : null;
            if (cached != null) {
                return Single.just(cached);
            }
            return loader.getCacheIdFor(eventId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(cacheId -> fetchEvent(eventId, (String) cacheId));
        });
    }

    private Single<Event> fetchEvent(long eventId, String cacheId) {
        // "" stands for "no value", so the request carries no cacheId at all.
        String mod = "".equals(cacheId) ? null : cacheId;
        // The fetched event is cached even while updates are disabled, and enabling them later
        // serves it. toSingle fails unless exactly one event arrives.
        return api.fetchEvent(eventId, mod)
                .map(EventHolder::getEvent)
                .doOnNext(event -> cache.put(eventId, event))
                .toSingle();
    }

    /**
     * Patches a cached event with the full set of updated fields; events not in the cache are
     * ignored.
     */
    void patchEvent(long eventId, LocalizedEventUpdateData partialUpdate) {
        // The lock spans the read, merge and put, so two patches of one event cannot overwrite
        // each other's result.
        synchronized (cache) {
            Event event = cache.get(eventId);
            if (event != null) {
                cache.put(eventId, EventMerger.mergeFullFields(event, partialUpdate));
            }
        }
    }

    /**
     * Disabling keeps the cached entries, so they are served again once updates are re-enabled.
     */
    void setUpdatesEnabled(boolean enabled) {
        updatesEnabled = enabled;
    }

    /**
     * Only this id is dropped, so its next load makes a request.
     */
    void invalidateEvent(long eventId) {
        cache.remove(eventId);
    }

    void invalidateAll() {
        cache.evictAll();
    }

    void clear() {
        cache.evictAll();
    }
}
