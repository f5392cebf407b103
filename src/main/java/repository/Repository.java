/*
 * Data access contract for video search, event playlists, video types and home screen data, each
 * returned as a one-shot RxJava Single; ApiRepository implements it over the network API.
 */
package repository;

import java.util.Collection;

import rx.Single;

public interface Repository {
    Single searchVideos(final boolean hideAnonymousVideo,
                            final Collection seasonIds,
                            final Long dateFrom,
                            final Long dateTo,
                            final Collection eventIds,
                            final Collection typeIds,
                            final String query);

    Single fetchEvents(final long groupId, final Long dateFrom, final Long dateTo);

    Single fetchVideoTypes();

    Single fetchHomeData();
}
