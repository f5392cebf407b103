package ru.vellanix.apps.khl.cast.minicontroller;

import rx.Observable;

/**
 * Used when the cast context can't be created. Its flows come from Observable.empty(), and toggle, start and
 * stop do nothing.
 */
final class EmptyCastMiniControllerModel implements CastMiniControllerContract.Model {

    private final Observable<MiniControllerItem> titleFlow = Observable.empty();
    private final Observable<Float> progressFlow = Observable.empty();
    private final Observable<PlaybackState> playerStateFlow = Observable.empty();

    @Override
    public Observable<PlaybackState> observePlayerState() {
        return this.playerStateFlow;
    }

    @Override
    public void togglePlayPause() {
        // do nothing here, model is empty
    }

    @Override
    public Observable<Float> observeProgress() {
        return this.progressFlow;
    }

    @Override
    public Observable<MiniControllerItem> observeTitle() {
        return this.titleFlow;
    }

    @Override
    public void start() {
        // do nothing here, model is empty
    }

    @Override
    public void stop() {
        // do nothing here, model is empty
    }

}
