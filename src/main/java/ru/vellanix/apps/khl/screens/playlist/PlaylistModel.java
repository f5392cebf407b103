/*
 * Holds a playlist screen's state as a relay of data notifications and drives an AbstractLoader.
 * start turns polling on, triggers a refresh if no state exists yet, and subscribes to the
 * loader's state stream; stop cancels that subscription and turns polling off. refresh and
 * showPlaylist run the loader's refresh and load streams on the main thread, and each keeps its
 * own failure so that clearing one error can fall back to the other. Every state change goes
 * through updateState, which applies a function to the current notification, or to an empty one
 * before any value exists.
 */
package ru.vellanix.apps.khl.screens.playlist;

import com.jakewharton.rxrelay.BehaviorRelay;

import payload.PayloadExtractor;

import ru.vellanix.apps.khl.model.DataNotification;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class PlaylistModel<T> implements PlaylistView {

    /**
     * Replays the latest notification to each new subscriber of getStateStream; hasValue tells
     * start whether anything has been emitted yet.
     */
    private final BehaviorRelay<DataNotification<ItemsData<T>>> state = BehaviorRelay.create();
    /**
     * Holds only the state-stream subscription, which stop cancels.
     */
    private final DisposableBag loadSubscriptions = new DisposableBag();
    private final DisposableBag videoSubscriptions = new DisposableBag();
    private final DisposableBag playlistSubscriptions = new DisposableBag();
    /**
     * Last failures of the load and refresh streams, kept apart so that clearing one can leave the
     * other in the notification.
     */
    private Throwable videoError;
    private Throwable playlistError;
    private final AbstractLoader repository;

    public PlaylistModel(final AbstractLoader repository) {
        this.repository = repository;
    }

    @Override
    public void start() {
        repository.setPollingEnabled(true);

        // Only a start with no emitted state forces a refresh; later starts reuse the relay's last
        // value.
        if (!state.hasValue()) {
            refresh();
        }

        // Subscribes again on every start because stop cancels this subscription.
        loadInitialData();
    }

    @Override
    public void stop() {
        loadSubscriptions.cancel();

        repository.setPollingEnabled(false);
    }

    private void loadInitialData() {
        final Subscription disposable = repository.stateStream().subscribe(
                itemsData -> applyPlaylistResult((ItemsData<T>) itemsData),
                throwable -> ErrorLogger.onError((Throwable) throwable));
        loadSubscriptions.replace(disposable);
    }

    private void applyPlaylistResult(final ItemsData<T> itemsData) {
        // A null payload maps to an empty notification and discards whatever the state held,
        // errors included, because the lambda ignores the current notification.
        if (itemsData.getItems() == null) {
            updateState(notification -> DataNotification.empty());
        } else {
            updateState(notification -> DataNotification.data(itemsData));
        }
    }

    private void setVideoError(final Throwable throwable) {
        videoError = throwable;
        // Built from the current notification, unlike applyPlaylistResult, which replaces it.
        updateState(notification -> notification.toError(throwable));
    }

    @Override
    public void refresh() {
        // While the previous refresh subscription is still active, the call does nothing, so
        // repeated taps don't start parallel refreshes.
        if (!playlistSubscriptions.isSubscribed()) {
            if (playlistError != null) {
                playlistError = null;
                // the state falls back to the video error, if one is still pending
                updateState(this::clearVideoError);
            }
            // Emitted values only go to ErrorLogger.onStart; data reaches the state through
            // stateStream, and this subscription records only a failure.
            final Subscription disposable = repository.createRefreshStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ErrorLogger::onStart,
                            this::setPlaylistError);
            playlistSubscriptions.replace(disposable);
        }
    }

    @Override
    public void showPlaylist() {
        if (!videoSubscriptions.isSubscribed()) {
            if (videoError != null) {
                videoError = null;
                // the state falls back to the playlist error, if one is still pending
                updateState(this::clearPlaylistError);
            }
            final Subscription disposable = repository.createLoadStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ErrorLogger::onStart,
                            this::setVideoError);
            videoSubscriptions.replace(disposable);
        }
    }

    /**
     * Retries just the operations whose last run failed; with neither error stored it does
     * nothing.
     */
    @Override
    public void showSearchResults() {
        if (playlistError != null) {
            refresh();
        }

        if (videoError != null) {
            showPlaylist();
        }
    }

    @Override
    public Observable<DataNotification<ItemsData<T>>> getStateStream() {
        return state;
    }

    private void updateState(final PayloadExtractor<DataNotification<ItemsData<T>>> newStateExtractor) {
        final DataNotification<ItemsData<T>> currentState = state.getValue();
        // Falls back to an empty notification when nothing has been emitted, so the extractor
        // never receives null.
        final DataNotification<ItemsData<T>> newState = newStateExtractor.apply(currentState != null ? currentState : DataNotification.empty());
        state.call(newState);
    }

    private void setPlaylistError(final Throwable throwable) {
        playlistError = throwable;
        updateState(notification -> notification.toError(throwable));
    }

    private DataNotification<ItemsData<T>> clearPlaylistError(final DataNotification<ItemsData<T>> notification) {
        // Passes the still-stored playlist error, null when none is pending, so the video error
        // can be cleared without hiding it.
        return notification.clearOrUpdateError(playlistError);
    }

    private DataNotification<ItemsData<T>> clearVideoError(final DataNotification<ItemsData<T>> notification) {
        return notification.clearOrUpdateError(videoError);
    }
}
