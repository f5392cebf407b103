/*
 * Connects the model's three streams to the view while started. Title items set the text and
 * visibility, progress fractions go straight to the bar, and playback states choose between the
 * play/pause button and the buffering spinner. All subscriptions sit in one composite that stop
 * clears, so start and stop can alternate over lifecycle events. User actions are passed on
 * unchanged to the model or the navigator.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

final class CastMiniControllerPresenter implements MiniControllerPresenter {

    private final MiniControllerView view;
    private final MiniControllerModel model;
    private final MiniControllerNavigator navigator;
    /**
     * clear unsubscribes everything but, unlike unsubscribe, leaves the composite usable, so a
     * later start can add to it again.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    private void bindProgress() {
        final Subscription d = this.model
                .observeProgress()
                .subscribe(
                        progress -> this.renderProgress(progress),
                        ErrorLogger::onNext
                );
        this.disposables.add(d);
    }

    private void renderItem(MiniControllerItem item) {
        // Identity check: an item that equals EMPTY but is not the shared instance is still shown.
        if (item == MiniControllerItem.EMPTY) {
            this.view.setTitle(null);
            this.view.setImageUrl(null);
            this.view.hide();
        } else {
            this.view.setTitle(item.getTitle());
            this.view.setImageUrl(item.getImageUrl());
            this.view.show();
        }
    }

    private void renderPlayerState(PlaybackState playbackState) {
        final boolean isPlaying;
        switch (playbackState) {
            case PLAYING:
                isPlaying = true;
                break;
            case PAUSED:
                isPlaying = false;
                break;
            case BUFFERING:
                this.view.showBuffering();
                return;
            // NONE leaves the button or spinner as last shown; visibility comes from the title
            // stream instead.
            case NONE:
                return;
            default:
                // Reached only for an enum constant not listed above.
                throw new AssertionFailure();
        }
        this.view.showPlayPauseState(isPlaying);
    }

    private void renderProgress(Float progress) {
        this.view.setProgress(progress);
    }

    private void bindTitle() {
        final Subscription d = this.model
                .observeTitle()
                .subscribe(
                        item -> this.renderItem(item),
                        ErrorLogger::onNext
                );
        this.disposables.add(d);
    }

    private void bindPlayerState() {
        final Subscription d = this.model
                .observePlayerState()
                .subscribe(
                        playbackState -> this.renderPlayerState(playbackState),
                        ErrorLogger::onNext
                );
        this.disposables.add(d);
    }

    @Override
    public void openPlayer() {
        this.navigator.navigateToPlayer();
    }

    @Override
    public void togglePlayPause() {
        this.model.togglePlayPause();
    }

    public CastMiniControllerPresenter(MiniControllerView view,
                                       MiniControllerModel model,
                                       MiniControllerNavigator navigator) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
    }

    @Override
    public void start() {
        // Each bind subscribes once per start; the clear in stop keeps a second start from
        // doubling the subscriptions.
        this.bindTitle();
        this.bindProgress();
        this.bindPlayerState();
    }

    @Override
    public void stop() {
        this.disposables.clear();
    }
}
