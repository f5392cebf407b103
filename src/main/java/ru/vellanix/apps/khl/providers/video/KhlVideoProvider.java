/*
 * Implements VideoProvider by passing playlist and video queries straight to KhlClient with
 * unchanged arguments, nulls included. Video types are not fetched here; they come from the first
 * value CommonDataProvider emits.
 */
package ru.vellanix.apps.khl.providers.video;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.VideoType;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;

import rx.Single;

public final class KhlVideoProvider implements VideoProvider {

    private final KhlClient mClient;
    private final CommonDataProvider mCommonDataProvider;

    public KhlVideoProvider(final KhlClient client, final CommonDataProvider commonDataProvider) {
        mClient = client;
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public Single<Playlists> playlists() {
        return mClient.playlists();
    }

    @Override
    public Single<Playlist> playlist(final long id, final @Nullable Long start, final @Nullable Long finish) {
        return mClient.playlist(id, start, finish);
    }

    @Override
    public Single<List<Video>> videos(final boolean isRecommendationSet, final @Nullable Collection<Integer> gameIds, final @Nullable Long startTime,
                                      final @Nullable Long finishTime, final @Nullable Collection<String> typeNames, final @Nullable Collection<Integer> typeIds,
                                      final @Nullable String videoType) {
        return mClient.videos(isRecommendationSet, gameIds, startTime, finishTime, typeNames, typeIds, videoType);
    }

    @Override
    public Single<List<VideoType>> videoTypes() {
        // first() takes only the first emission, so later updates are ignored; if the source
        // completes without emitting, first() errors and the Single fails. A null type list
        // becomes an empty list, so subscribers never receive null.
        return mCommonDataProvider.commonData(false)
                .first()
                .toSingle()
                .map(c -> c.getVideoTypes() == null ? Collections.emptyList() : c.getVideoTypes());
    }
}
