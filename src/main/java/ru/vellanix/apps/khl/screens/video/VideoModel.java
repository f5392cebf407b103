/*
 * Holds the video screen's playlists as PlaylistsNotification values in a BehaviorRelay, which
 * replays the latest one to new subscribers. refresh clears any error, then fetches home data on
 * an IO thread and delivers it on the main thread. On success the state is replaced by a
 * notification built from the loaded data alone; on failure the current state is copied and its
 * error set. loadPlaylists and loadVideo both read from the relay, and start triggers a refresh
 * only while the relay is still empty.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import ru.vellanix.apps.khl.utils.function.Function;

import repository.Repository;

import rx.android.DisposableBag;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class VideoModel implements VideoModelContract {

    private final Repository api;

    private final DisposableBag disposables = new DisposableBag();
    private final BehaviorRelay state = BehaviorRelay.create();

    public VideoModel(Repository api) {
        this.api = api;
    }

    private static PlaylistsNotification.Builder applyError(Throwable error, PlaylistsNotification.Builder b) {
        return b.error(error);
    }

    /**
     * Yields nothing when the id is absent, so loadVideo keeps waiting for a later state.
     */
    private static Observable findItemResult(long id, PlaylistsNotification notification) {
        VideoPlaylistsItem video = findVideoItem(notification.getPlaylists(), id);
        return video == null ? Observable.empty() : Observable.just(video);
    }

    private void fetchPlaylists(boolean forced) {

        // A non-forced fetch is skipped unless disposables reports a subscription; refresh always
        // forces.
        if (!forced && !disposables.isSubscribed()) {
            return;
        }

        Subscription subscription = api.fetchHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playlists -> onPlaylistsLoaded((Playlists) playlists), error -> handleError((Throwable) error));

        disposables.replace(subscription);
    }

    private void handleError(Throwable error) {
        updateState(b -> applyError(error, (PlaylistsNotification.Builder) b));
    }

    private void onPlaylistsLoaded(Playlists playlists) {
        state.call(new PlaylistsNotification(playlists.getData(), null));
    }

    private void updateState(Function extractor) {
        PlaylistsNotification n = (PlaylistsNotification) state.getValue();
        // With no state yet, the change is applied to an empty builder; for example, refresh on
        // the first start emits an empty notification with a null error before any data arrives.
        PlaylistsNotification.Builder b = (PlaylistsNotification.Builder) extractor.apply(n == null ? initialState() : n.toBuilder());
        n = b.build();
        state.call(n);
    }

    private static PlaylistsNotification.Builder initialState() {
        return PlaylistsNotification.builder();
    }

    private static PlaylistsNotification.Builder clearError(PlaylistsNotification.Builder b) {
        return b.error(null);
    }

    /**
     * Depth-first search: nested Playlist items are searched recursively and the first
     * VideoPlaylistsItem with a matching id wins; other item types and a null list are skipped.
     */
    private static VideoPlaylistsItem findVideoItem(List items, long id) {
        if (items == null) {
            return null;
        }

        VideoPlaylistsItem video;

        for (PlaylistsItem item : (List<PlaylistsItem>) items) {
            if (item instanceof Playlist) {
                if ((video = findVideoItem(((Playlist) item).getItems(), id)) != null) {
                    return video;
                }
            } else if (item instanceof VideoPlaylistsItem) {
                if (item.getId() == id) {
                    return ((VideoPlaylistsItem) item);
                }
            }
        }

        return null;
    }

    @Override
    public Observable loadVideo(long id) {
        // switchMap repeats the search for each new state and take(1) completes after the first
        // match; for example, an id missing now but present after the next fetch is emitted once
        // at that point.
        return state.switchMap((x) -> findItemResult(id, (PlaylistsNotification) x))
                .take(1);
    }

    @Override
    public void refresh() {
        updateState(b -> clearError((PlaylistsNotification.Builder) b));
        fetchPlaylists(true);
    }

    @Override
    public Observable loadPlaylists() {
        // Consecutive states that are equal under PlaylistsNotification's equals are dropped.
        return state.distinctUntilChanged();
    }

    @Override
    public void start() {
        if (!state.hasValue()) {
            refresh();
        }
    }

    @Override
    public void stop() {

    }
}
