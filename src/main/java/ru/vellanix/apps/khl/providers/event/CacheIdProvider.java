/*
 * Supplies cache ids for event requests, with NO_CACHE_ID meaning none.
 */
package ru.vellanix.apps.khl.providers.event;

import rx.Single;

interface CacheIdProvider {
	String NO_CACHE_ID = "";
	
	Single<String> getLastCacheIdWithTimeout();
	Single<String> getCacheId(long timeout);
}
