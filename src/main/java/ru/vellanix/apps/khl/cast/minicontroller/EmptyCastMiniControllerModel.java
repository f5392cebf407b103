package ru.vellanix.apps.khl.cast.minicontroller;

import ym.f_2;

/**
 * Used when the cast context can't be created. Its flows come from f_2.R(), and toggle, start and
 * stop do nothing.
 */
final class EmptyCastMiniControllerModel implements MiniControllerModel {

    private final f_2<MiniControllerItem> titleFlow = f_2.R();
    private final f_2<Float> progressFlow = f_2.R();
    private final f_2<PlaybackState> playerStateFlow = f_2.R();

    @Override
    public f_2<PlaybackState> observePlayerState() {
        return this.playerStateFlow;
    }

    @Override
    public void togglePlayPause() {
        // do nothing here, model is empty
    }

    @Override
    public f_2<Float> observeProgress() {
        return this.progressFlow;
    }

    @Override
    public f_2<MiniControllerItem> observeTitle() {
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
