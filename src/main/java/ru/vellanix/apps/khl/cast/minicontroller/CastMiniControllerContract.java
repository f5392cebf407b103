package ru.vellanix.apps.khl.cast.minicontroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface CastMiniControllerContract {

    /**
     * As a LifecycleObserver, start and stop are called on ON_START and ON_STOP once the model is
     * added to a lifecycle.
     */
    interface Model extends LifecycleObserver {
        Observable<PlaybackState> playbackState();
        Observable<Item> item();
        Observable<Float> playingProgress();
        void togglePlay();
        @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();
    }

    interface Presenter extends BasePresenter {
        void onPlayerButtonClick();
        void onPlayPauseButtonClick();
    }

    interface View extends BaseView<Presenter> {
        void hide();
        void show();
        void showProgressBar();
        void setImage(String image);
        void setTitle(String title);
        void showPlayPauseButton(boolean show);
        void setProgress(float progress);
    }

    interface Router {
        void openExtendedCastController();
    }

}
