/*
 * Contract for asynchronously loading feed metainfo from a given metainfo URL.
 */
package ru.vellanix.apps.khl.providers.metainfo;

import feed.metainfo.FeedMetainfo;
import rx.Single;

public interface MetainfoProvider {

    Single<FeedMetainfo> feedMetainfo(String feedMetainfoUrl);
}
