/*
 * Drives the video screen. On start it subscribes to the model's playlist notifications and maps
 * each one on a computation thread into a view state: error text, progress, or mapped collections.
 * Each state is then rendered on the main thread. Card clicks are routed by card type to the
 * navigator, and a video is first looked up through the model so the player receives its item. The
 * retry flag travels with each notification so the list can show a refresh indicator, and stop
 * cancels every subscription.
 */
package ru.vellanix.apps.khl.screens.video;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

import rx.android.ErrorLogger;
import navigation.Navigator;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.screens.video.collectionlist.PlaylistItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;
import ru.vellanix.apps.khl.screens.video.collectionlist.VideoItem;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

final class VideoPresenter implements VideoPresenterContract {
    /**
     * Holds every live subscription. clear() in stop unsubscribes them but leaves the composite
     * usable, so a later start can add new ones.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();
    private final VideoView view;
    private final VideoModelContract model;
    private final PlaylistMapperContract mapper;
    private final MessageMaker errorFormatter;
    private final Navigator router;
    /**
     * Set by retry() only while it asks the model to refresh; read as each notification is
     * emitted and copied into its ViewState so the list can show a loading flag.
     */
    private volatile boolean loading;

    public VideoPresenter(final VideoView view, final VideoModelContract model,
                          final PlaylistMapperContract mapper,
                          final MessageMaker errorFormatter, final Navigator router) {
        this.view = view;
        this.model = model;
        this.mapper = mapper;
        this.errorFormatter = errorFormatter;
        this.router = router;
    }

    private void loadPlaylists() {
        // The flag is read on the emitting thread, so only the state that retry()'s own refresh
        // emits carries loading = true; the loaded state that follows carries false.
        final Subscription subscription = model.loadPlaylists()
                .map(n -> Pair.create(n, loading))
                .observeOn(Schedulers.computation())
                .map(p -> mapToState(p.first, p.second))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render, ErrorLogger::onError);
        disposables.add(subscription);
    }

    private ViewState mapToState(PlaylistsNotification n, boolean loading) {
        final List<PlaylistsItem> playlists = n.getPlaylists();
        final Throwable error = n.getError();
        // An error takes precedence even when playlists are also present. A notification with
        // (null list, null error) gives PROGRESS, and (list, null) gives SUCCESS.
        if (error != null) {
            final String text = errorFormatter.makeMessage(error);
            return new ViewState(ViewState.ERROR, Collections.emptyList(), loading, text);
        } else if (playlists == null) {
            return new ViewState(ViewState.PROGRESS, Collections.emptyList(), loading, null);
        } else {
            // An empty mapped list still produces SUCCESS, and render turns it into the empty
            // screen.
            final List<VideoCollectionItem> items = mapper.mapPlaylists(playlists);
            return new ViewState(ViewState.SUCCESS, items, loading, null);
        }
    }

    private void render(ViewState state) {
        switch (state.id) {
            case ViewState.SUCCESS:
                // Empty and non-empty results share the SUCCESS id, so the split into an empty
                // screen or a list happens only here.
                if (state.items.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showPlaylists(state.items, state.loading);
                }
                break;
            case ViewState.PROGRESS:
                view.showProgress();
                break;
            case ViewState.ERROR:
                view.showError(state.error);
                break;
            default:
                // mapToState builds only the three ids above.
                throw new AssertionFailure();
        }
    }

    @Override
    public void retry() {
        // Marks loading while asking the model, so the state its refresh emits at once carries
        // loading = true; the model may emit none when nothing changes.
        loading = true;
        model.refresh();
        loading = false;
    }

    @Override
    public void refresh() {
        // Unlike retry, this leaves the loading flag false, so the states it causes carry no
        // refresh indicator.
        model.refresh();
    }

    @Override
    public void onItemClick(final VideoCollectionItem c, final CollectionContentItem item) {
        // Dispatch uses the card's own type, not the collection's, and any type not listed throws
        // AssertionFailure.
        switch (item.getItemType()) {
            case VIDEO:
                openVideo(c, (VideoItem) item);
                break;
            case PLAYLIST:
                openPlaylist(c, (PlaylistItem) item);
                break;
            case SHOW_ALL:
                openShowAll(c);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    @Override
    public void onShowAllClick(final VideoCollectionItem c) {
        openShowAll(c);
    }

    private void openShowAll(final VideoCollectionItem c) {
        // Uses the collection's own id and title, so show-all opens the whole parent playlist.
        final long id = mapper.getCollectionId(c);
        router.showPlaylist(id, c.getTitle());
    }

    private void openPlaylist(final VideoCollectionItem c, final PlaylistItem item) {
        // getPlaylistId undoes the mapper's "-" prefix to get the nested playlist's id back, and
        // the card's title becomes the screen title.
        final long id = mapper.getPlaylistId(item);
        router.showPlaylist(id, item.getTitle());
    }

    private void openVideo(final VideoCollectionItem c, final VideoItem item) {
        final long id = mapper.getVideoId(item);
        final Subscription subscription = model.loadVideo(id)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openVideoPlayer, ErrorLogger::onError);
        disposables.add(subscription);
    }

    private void openVideoPlayer(VideoPlaylistsItem item) {
        // Player parameters come from the looked-up item, not from the card, which carries only
        // id, image and name.
        final VideoPlayerParameters p = VideoPlayerParameters.fromPlaylistItem(item);
        router.showPlayer(p);
    }

    @Override
    public void onBack() {
        router.showVideoSearch();
    }

    @Override
    public void start() {
        loadPlaylists();
    }

    @Override
    public void stop() {
        disposables.clear();
    }

    /**
     * An immutable snapshot built off the main thread and passed to render. error is set only for
     * ERROR, and only SUCCESS can carry a non-empty item list.
     */
    private static class ViewState {
        public static final int SUCCESS = 0;
        public static final int PROGRESS = 1;
        public static final int ERROR = 2;

        private final int id;
        private final List items;
        private final boolean loading;
        private final String error;

        public ViewState(final int id, final List items, final boolean loading, final String error) {
            this.id = id;
            this.items = items;
            this.loading = loading;
            this.error = error;
        }
    }
}
