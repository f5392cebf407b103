/*
 * Presents one playlist's items on top of BasePlaylistPresenter, adding a title and item
 * selection. The title starts with the name from the screen parameters and then follows each
 * non-empty name found in the repository's state stream. Selecting a playlist entry navigates to
 * that nested playlist. Selecting a video takes one snapshot of the current state, looks up the
 * video entry with the item's key and opens the player only if one is found.
 */
package ru.vellanix.apps.khl.screens.playlist;

import ru.vellanix.apps.khl.model.optional.OptionalField;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.Collections;
import java.util.List;

import navigation.Navigator;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.android.ErrorLogger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This class is responsible for handling user interaction with the playlist page.
 */
final class PlaylistPresenter extends BasePlaylistPresenter<Playlist, Long> {

    /**
     * Navigator used both for nested playlists and for the video player.
     */
    private final Navigator router;

    private final String title;

    public PlaylistPresenter(final PlaylistFragmentContract view,
                             final PlaylistView repository,
                             final ItemMapper itemMapper,
                             final MessageMaker errorMapper,
                             final Navigator router,
                             final PlaylistParameters params) {
        super(view, repository, itemMapper, errorMapper);
        this.router = router;
        // A missing name becomes an empty string, so the title source always starts with a
        // non-null value.
        this.title = params.getPlaylistName() == null ? "" : params.getPlaylistName();
    }

    @Override
    protected Observable getTitleSource() {
        // Emits the parameter title first, then each later non-empty name; concatWith subscribes
        // to the state only after the single-value just completes.
        return Observable.just(title).concatWith(titleStream());
    }

    /**
     * Each null level (data, playlist, item list) yields an empty list, so callers never receive
     * null.
     */
    private static List extractItems(final DataNotification<ItemsData<Playlist>> notification) {
        final ItemsData<Playlist> data = notification.getData();
        if (data == null) {
            return Collections.emptyList();
        }

        final Playlist playlist = data.getItems();
        if (playlist == null) {
            return Collections.emptyList();
        }

        return playlist.getItems() == null ? Collections.emptyList() : playlist.getItems();
    }

    /**
     * Returns an empty string for every missing level; titleStream then filters such values out,
     * so the parameter title stays shown.
     */
    private static String extractTitle(final DataNotification<ItemsData<Playlist>> notification) {
        final ItemsData<Playlist> data = notification.getData();
        if (data == null) {
            return "";
        }

        final Playlist playlist = data.getItems();
        if (playlist == null || playlist.getName() == null) {
            return "";
        }

        return playlist.getName();
    }

    private static OptionalField findVideoItem(final DataNotification<ItemsData<Playlist>> notification, final long playlistsItemId) {
        final List<?> items = extractItems(notification);
        // Matches on both id and type, so a playlist entry sharing the video's id is skipped; the
        // cast assumes every list element is a PlaylistsItem.
        final PlaylistsItem item = (PlaylistsItem) ListUtils.findFirst(items, itemObject -> isVideoWithId(playlistsItemId, (PlaylistsItem) itemObject));
        if (item == null) {
            return OptionalField.empty();
        }
        return new OptionalField((VideoPlaylistsItem) item);
    }

    private static boolean isVideoWithId(final long playlistsItemId, final PlaylistsItem itemObject) {
        return itemObject.getId() == playlistsItemId && itemObject instanceof VideoPlaylistsItem;
    }

    private static OptionalField toVideoItemResult(final long playlistsItemId, final DataNotification<ItemsData<Playlist>> notification) {
        return findVideoItem(notification, playlistsItemId);
    }

    /**
     * Never sees null here, because extractTitle returns either a name or an empty string.
     */
    private static Boolean isNonEmpty(final String value) {
        return !value.isEmpty();
    }

    @Override
    public void onItemSelected(final Item item) {
        // Types other than PLAYLIST and VIDEO are treated as impossible and fail with
        // AssertionFailure.
        switch (item.getType()) {
            case PLAYLIST:
                openPlaylist(item);
                break;
            case VIDEO:
                openVideoById(item);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void openPlaylist(final Item item) {
        final Long playlistId = itemMapper.toPlaylistId(item);
        // Assumes every PLAYLIST-typed item is a PlaylistItem; another subclass would throw
        // ClassCastException.
        final PlaylistItem playlistItem = (PlaylistItem) item;
        router.showPlaylist(playlistId, playlistItem.getName());
    }

    private void openVideoById(final Item item) {
        final long key = itemMapper.toKey(item);
        // take(1) uses only the first state emitted after subscribing and then completes, so the
        // lookup does not repeat on later updates.
        final Subscription disposable = repository.getStateStream()
                .take(1)
                .map(notification -> toVideoItemResult(key, (DataNotification<ItemsData<Playlist>>) notification))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        binder -> openVideoPlayer((OptionalField) binder),
                        throwable -> ErrorLogger.onError((Throwable) throwable));
        subscriptions.add(disposable);
    }

    private void openVideoPlayer(final OptionalField billingBinder) {
        // A key with no video entry in that state opens nothing and reports nothing.
        if (!billingBinder.isPresent()) {
            return;
        }

        final VideoPlayerParameters videoItemParameters = VideoPlayerParameters.fromPlaylistItem((VideoPlaylistsItem) billingBinder.getValue());
        router.showPlayer(videoItemParameters);
    }

    /**
     * Map and filter run on whatever thread the state emits on; only delivery moves to the main
     * thread.
     */
    private Observable titleStream() {
        return repository.getStateStream()
                .map(notification -> extractTitle((DataNotification<ItemsData<Playlist>>) notification))
                .filter(value -> isNonEmpty((String) value))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
