/*
 * Drives a playlist screen from a repository state stream. start subscribes to the title and to
 * data notifications, and stop drops both subscriptions. Each notification is mapped on a
 * computation thread into a PlaylistState: the subclass's item mapper builds the items, and errors
 * become messages. The state is rendered on the main thread by calling the matching view method.
 * Paging, refresh and retry are forwarded to the repository.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

abstract class BasePlaylistPresenter<T, I> implements PlaylistPresenterContract {

    @NonNull
    private final PlaylistFragmentContract view;

    @NonNull
    protected final PlaylistView repository;
    @NonNull
    private final MessageMaker errorMapper;
    @NonNull
    protected final ItemMapper<T, I> itemMapper;

    /**
     * stop uses clear(), which unsubscribes everything but keeps the composite usable, so start
     * can add new subscriptions after a stop; after unsubscribe(), any later add would be
     * unsubscribed at once.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Read when each state is built and passed on as its loading flag; onNotificationReceived sets
     * it to false on every notification.
     */
    private volatile boolean started;

    public BasePlaylistPresenter(
        @NonNull PlaylistFragmentContract view,
        @NonNull PlaylistView repository,
        @NonNull ItemMapper<T, I> itemMapper,
        @NonNull MessageMaker errorMapper
    ) {
        this.view = view;

        this.repository = repository;
        this.itemMapper = itemMapper;
        this.errorMapper = errorMapper;
    }

    @Override
    public void start() {
        bindTitle();
        subscribeToNotifications();
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }

    private void bindTitle() {
        Observable<String> titleStream = getTitleSource();
        // Title errors are only logged; the title keeps its last value.
        Subscription titleSubscription = titleStream.subscribe(
            view::setTitle,
            ErrorLogger::onError
        );
        subscriptions.add(titleSubscription);
    }

    @NonNull
    protected abstract Observable<String> getTitleSource();

    private void subscribeToNotifications() {
        PlaylistView repository = this.repository;
        Observable<DataNotification<ItemsData<T>>> flowable = repository.getStateStream();
        // doOnNext runs on the emitting thread before the switch to the computation scheduler, so
        // the flag is reset before the mapping step reads it for the same notification.
        Subscription subscription = flowable
            .doOnNext(this::onNotificationReceived)
            .observeOn(Schedulers.computation())
            .map(this::mapNotification)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::render,
                ErrorLogger::onError
            );
        subscriptions.add(subscription);
    }

    @NonNull
    private PlaylistState mapNotification(@NonNull DataNotification<ItemsData<T>> notification) {
        // TYPE_DATA with null data and TYPE_EMPTY both become LOADING. TYPE_DATA with data becomes
        // DATA with the mapped items, and TYPE_ERROR becomes ERROR with a message. Any other type
        // throws AssertionFailure, which ends the stream through ErrorLogger.
        switch (notification.getType()) {
            case DataNotification.TYPE_DATA: {
                boolean started = this.started;
                ItemsData<T> data = notification.getData();
                if (data == null) {
                    return new PlaylistState(
                        PlaylistState.LOADING,
                        Collections.emptyList(),
                        started,
                        null
                    );
                } else {
                    // The mapper receives the raw items together with whether more items exist.
                    List<Item> items = itemMapper.toItems(data.getItems(), data.isHasNextItems());
                    return new PlaylistState(
                        PlaylistState.DATA,
                        items,
                        started,
                        null
                    );
                }
            }
            case DataNotification.TYPE_ERROR: {
                String errorMessage = errorMapper.makeMessage(notification.getError());
                boolean started = this.started;
                return new PlaylistState(
                    PlaylistState.ERROR,
                    Collections.emptyList(),
                    started,
                    errorMessage
                );
            }
            case DataNotification.TYPE_EMPTY:
                return new PlaylistState(
                    PlaylistState.LOADING,
                    Collections.emptyList(),
                    started,
                    null
                );
            default:
                throw new AssertionFailure();
        }
    }

    private void onNotificationReceived(@NonNull DataNotification<ItemsData<T>> notification) {
        started = false;
    }

    @Override
    public void loadMore() {
        repository.showPlaylist();
    }

    @Override
    public void refresh() {
        repository.refresh();
    }

    @Override
    public void retry() {
        repository.showSearchResults();
    }

    private void render(@NonNull PlaylistState state) {
        switch (state.type) {
            case PlaylistState.LOADING:
                view.showProgress();
                break;
            case PlaylistState.ERROR:
                view.showError(state.errorMessage);
                break;
            case PlaylistState.DATA:
                // DATA with an empty list shows the empty view instead of an empty grid.
                if (state.items.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showItems(state.items, state.loading);
                }
                break;
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * DATA, LOADING and ERROR are distinct codes checked by render. errorMessage is set only for
     * ERROR, and only DATA can carry items.
     */
    private static class PlaylistState {

        static final int LOADING = 1;
        static final int DATA = 0;
        static final int ERROR = 2;

        private final int type;
        @NonNull
        private final List<Item> items;
        private final String errorMessage;

        /**
         * Handed to the view as the flag telling whether more elements exist.
         */
        private final boolean loading;

        public PlaylistState(
            int type,
            @NonNull List<Item> items,
            boolean loading,
            @Nullable String errorMessage
        ) {
            this.type = type;
            this.items = items;
            this.loading = loading;
            this.errorMessage = errorMessage;
        }
    }
}
