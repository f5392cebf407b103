package app.eventcache;

import ym.Observable;

/**
 * Internal abstraction for retrieving cacheId for {@link EventListCache}.
 */
interface EventLoader {

    /**
     * @return Observable that emits the current cacheId.
     */
    Observable observeCacheId();

    /**
     * Get cacheId that corresponds to a specific event item. For the current cacheId see {@link #observeCacheId()}.
     */
    Observable getCacheIdFor(long eventId);
}
