/*
 * Presenter contract that maps the contract's button callbacks onto openPlayer and
 * togglePlayPause. It also marks start and stop to run on ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MiniControllerPresenter extends BasePresenter, CastMiniControllerContract.Presenter {

    @Override
    default void onPlayerButtonClick() {
        openPlayer();
    }

    @Override
    default void onPlayPauseButtonClick() {
        togglePlayPause();
    }

    void openPlayer();
    void togglePlayPause();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
