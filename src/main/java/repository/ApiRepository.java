/*
 * Repository backed by the KhlApi client. Searches, event playlists and home data go straight to
 * the API, while video types come from the first CommonData that the content source emits.
 */
package repository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;
import rx.Single;

public final class ApiRepository implements Repository {
    private final KhlApi api;
    private final ContentSource dataSource;

    public ApiRepository(final KhlApi api, final ContentSource dataSource) {
        this.api = api;
        this.dataSource = dataSource;
    }

    @Override
    public Single searchVideos(
            final boolean hideAnonymousVideo,
            final Collection seasonIds,
            final Long dateFrom,
            final Long dateTo,
            final Collection eventIds,
            final Collection typeIds,
            final String query) {

        return api.fetchVideosSingle(hideAnonymousVideo, seasonIds, dateFrom, dateTo, eventIds, typeIds, query);
    }

    @Override
    public Single fetchEvents(final long groupId, final Long dateFrom, final Long dateTo) {
        return api.fetchPlaylistSingle(groupId, dateFrom, dateTo);
    }

    @Override
    public Single fetchVideoTypes() {
        // first() takes one emission and unsubscribes, so an empty source makes the Single fail
        // with NoSuchElementException instead of emitting.
        return dataSource.load(false)
                .first()
                .toSingle()
                .map(ApiRepository::extractVideoTypes);
    }

    @Override
    public Single fetchHomeData() {
        return api.fetchPlaylists();
    }

    /**
     * Turns a null video type list into an immutable empty list, so subscribers never receive
     * null.
     */
    private static List extractVideoTypes(final CommonData data) {
        return data.getVideoTypes() != null ? data.getVideoTypes() : Collections.emptyList();
    }
}
