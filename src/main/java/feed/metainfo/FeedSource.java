/*
 * Asynchronous source of feed metainfo for a given feed URL.
 */
package feed.metainfo;

import rx.Single;

public interface FeedSource {
    Single<FeedMetainfo> getFeed(String feedUrl);
}
