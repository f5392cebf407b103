package app.eventcache;

import rx.Single;

/**
 * Internal abstraction for retrieving cacheId for {@link EventListCache}.
 */
interface EventLoader {

    /**
     * @return Observable that emits the current cacheId.
     */
    Single observeCacheId();

    /**
     * Get cacheId that corresponds to a specific event item. For the current cacheId see {@link #observeCacheId()}.
     */
    Single getCacheIdFor(long eventId);
}
