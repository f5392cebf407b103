/*
 * Defines the contract between the video screen's model, presenter and view. The model is a
 * lifecycle observer that exposes playlist notifications and per-video playlist items as Rx
 * observables, and can be forced to refresh. The presenter takes user events from the view:
 * collection taps, swipe refresh, retry and filter. The view renders one of four states: progress,
 * content, empty or error.
 */
package ru.vellanix.apps.khl.screens.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;
import ru.vellanix.apps.khl.screens.video.collectionlist.CollectionContentItem;

import rx.Observable;

interface VideoContract {
    interface Model extends LifecycleObserver {
        /**
         * Once the model is added as an observer of a Lifecycle, ON_START calls start() and
         * ON_STOP calls stop(), so the owning lifecycle drives them rather than the caller.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
        Observable<PlaylistsNotification> playlistsNotification();
        /**
         * Emits the playlists item for the video whose id is given.
         */
        Observable<VideoPlaylistsItem> videoPlaylistItem(long videoId);
        void forceUpdate();
    }

    interface Presenter extends BasePresenter {
        void onVideoCollectionClick(VideoCollectionItem videoCollectionItem);

        void onVideoCollectionItemClick(VideoCollectionItem videoCollectionItem, CollectionContentItem item);

        void onSwipeRefresh();

        void onRetryClick();

        void onFilterButtonClick();
    }

    interface View extends BaseView<Presenter> {
        void showProgress();
        /**
         * The flag is passed alongside the items so the view can react when playlist updates are
         * not subscribed.
         */
        void showContent(List<Item> items, boolean notSubscribedOnPlaylistUpdates);
        void showNoContent();
        void showError(String errorMessage);
    }
}
