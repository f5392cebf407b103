package feed.metainfo;

import ym.j_2;

/**
 * Source of feed metainfo for a given feed address.
 */
public interface FeedSource {
    j_2 getFeed(String feedUrl);
}
