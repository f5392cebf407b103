package repository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;

import reactive.Observable;

public final class ApiRepository implements Repository {
    private final KhlApi api;
    private final ContentSource dataSource;

    public ApiRepository(final KhlApi api, final ContentSource dataSource) {
        this.api = api;
        this.dataSource = dataSource;
    }

    @Override
    public Observable searchVideos(
            final boolean hideAnonymousVideo,
            final Collection seasonIds,
            final Long dateFrom,
            final Long dateTo,
            final Collection eventIds,
            final Collection typeIds,
            final String query) {

        return api.fetchVideos(hideAnonymousVideo, seasonIds, dateFrom, dateTo, eventIds, typeIds, query);
    }

    @Override
    public Observable fetchEvents(final long groupId, final Long dateFrom, final Long dateTo) {
        return api.fetchPlaylist(groupId, dateFrom, dateTo);
    }

    @Override
    public Observable fetchVideoTypes() {
        // Only the first emission of common data is used, loaded with argument false.
        return dataSource.load(false)
                .first()
                .asObservable()
                .map(ApiRepository::extractVideoTypes);
    }

    @Override
    public Observable fetchHomeData() {
        return api.fetchDefaultPlaylist();
    }

    private static List extractVideoTypes(final CommonData data) {
        // Null video types become an empty list, so subscribers never receive null.
        return data.getVideoTypes() != null ? data.getVideoTypes() : Collections.emptyList();
    }
}
