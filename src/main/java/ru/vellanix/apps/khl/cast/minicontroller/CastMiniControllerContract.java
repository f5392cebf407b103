/*
 * Groups the mini controller's MVP interfaces. Each one extends a generic MiniController interface
 * and uses default methods to map that interface's calls onto cast-specific names. The model is a
 * lifecycle observer whose start and stop run on ON_START and ON_STOP once it is added to a
 * lifecycle.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface CastMiniControllerContract {

    interface Model extends LifecycleObserver, MiniControllerModel {
        default Observable<PlaybackState> playbackState() {
            return observePlayerState();
        }
        default Observable<Item> item() {
            // The check is by identity, so only the EMPTY instance becomes NO_ITEM. Any other
            // item, even one with null fields, is copied into a new Item with its title and image
            // URL.
            return observeTitle().map(item -> item == MiniControllerItem.EMPTY ? Item.NO_ITEM : new Item(item.getTitle(), item.getImageUrl()));
        }
        default Observable<Float> playingProgress() {
            return observeProgress();
        }
        default void togglePlay() {
            togglePlayPause();
        }
        /**
         * Runs only after the model has been added as an observer to a Lifecycle; otherwise these
         * annotations have no effect.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();
    }

    interface Presenter extends BasePresenter {
        void onPlayerButtonClick();
        void onPlayPauseButtonClick();
    }

    interface View extends BaseView<Presenter>, MiniControllerView {

        @Override
        default void showBuffering() {
            // Buffering is shown through the same progress bar the view uses elsewhere.
            showProgressBar();
        }

        @Override
        default void setImageUrl(String url) {
            setImage(url);
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast throws ClassCastException if the object is not this contract's Presenter.
            setPresenter((Presenter) presenter);
        }
        void hide();
        void show();
        void showProgressBar();
        void setImage(String image);
        void setTitle(String title);
        void showPlayPauseButton(boolean show);
        void setProgress(float progress);
    }

    interface Router extends MiniControllerNavigator {

        @Override
        default void navigateToPlayer() {
            openExtendedCastController();
        }
        void openExtendedCastController();
    }

}
