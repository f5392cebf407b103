package ru.vellanix.apps.khl.providers.video;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.VideoType;

import rx.Single;

/**
 * Source of playlists, videos and video types, each returned as a single asynchronous result.
 */
public interface VideoProvider {

    Single<Playlists> playlists();

    /**
     * Null start or finish is passed on as given, leaving that bound unset.
     */
    Single<Playlist> playlist(final long id, final @Nullable Long start, final @Nullable Long finish);

    /**
     * @param isRecommendationSet - whether the recommendation set is requested
     * @param gameIds - used return videos base on gameIds
     * @param startTime - used return videos base on startTime
     * @param finishTime - used return videos base on finishTime
     * @param typeNames - used returns videos based on typeNames
     * @param typeIds - used returns videos based on typeIds
     * @param videoType - show videos for defined videoType
     */
    Single<List<Video>> videos(final boolean isRecommendationSet,
                               final @Nullable Collection<Integer> gameIds,
                               final @Nullable Long startTime, final @Nullable Long finishTime,
                               final @Nullable Collection<String> typeNames,
                               final @Nullable Collection<Integer> typeIds,
                               final @Nullable String videoType);

    Single<List<VideoType>> videoTypes();
}
