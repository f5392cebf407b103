package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import hm.PayloadExtractor;

import repository.Repository;

import mm.DisposableBag;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;

final class VideoModel implements VideoModelContract {

    private final Repository api;

    private final DisposableBag disposables = new DisposableBag();
    private final ec.a_2 state = ec.a_2.q1();

    public VideoModel(Repository api) {
        this.api = api;
    }

    private static PlaylistsNotification.Builder applyError(Throwable error, PlaylistsNotification.Builder b) {
        return b.error(error);
    }

    private static ym.f_2 findItemResult(long id, PlaylistsNotification notification) {
        VideoPlaylistsItem video = findVideoItem(notification.getPlaylists(), id);
        return video == null ? ym.f_2.R() : ym.f_2.h0(video);
    }

    private void fetchPlaylists(boolean forced) {

        if (!forced && disposables.isEmpty()) {
            return;
        }

        ym.n_2 subscription = api.fetchHomeData()
                .A(mn.a_2.d())
                .s(an.a_2.b())
                .y(playlists -> onPlaylistsLoaded((Playlists) playlists), error -> handleError((Throwable) error));

        disposables.add(subscription);
    }

    private void handleError(Throwable error) {
        updateState(b -> applyError(error, (PlaylistsNotification.Builder) b));
    }

    private void onPlaylistsLoaded(Playlists playlists) {
        state.d(new PlaylistsNotification(playlists.getData(), null));
    }

    private void updateState(PayloadExtractor extractor) {
        PlaylistsNotification n = (PlaylistsNotification) state.t1();
        PlaylistsNotification.Builder b = (PlaylistsNotification.Builder) extractor.apply(n == null ? initialState() : n.toBuilder());
        n = b.build();
        state.d(n);
    }

    private static PlaylistsNotification.Builder initialState() {
        return PlaylistsNotification.builder();
    }

    private static PlaylistsNotification.Builder clearError(PlaylistsNotification.Builder b) {
        return b.error(null);
    }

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
    public ym.f_2 loadVideo(long id) {
        return state.U0((x) -> findItemResult(id, (PlaylistsNotification) x))
                .W0(1);
    }

    @Override
    public void refresh() {
        updateState(b -> clearError((PlaylistsNotification.Builder) b));
        fetchPlaylists(true);
    }

    @Override
    public ym.f_2 loadPlaylists() {
        return state.I();
    }

    @Override
    public void start() {
        if (!state.v1()) {
            refresh();
        }
    }

    @Override
    public void stop() {

    }
}
