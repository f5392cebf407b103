package repository;

import java.util.Collection;

import reactive.Observable;

/**
 * Each call returns an Observable of the requested data; null date bounds pass through to the API
 * unchanged.
 */
public interface Repository {
    Observable searchVideos(final boolean hideAnonymousVideo,
                            final Collection seasonIds,
                            final Long dateFrom,
                            final Long dateTo,
                            final Collection eventIds,
                            final Collection typeIds,
                            final String query);

    Observable fetchEvents(final long groupId, final Long dateFrom, final Long dateTo);

    Observable fetchVideoTypes();

    Observable fetchHomeData();
}
