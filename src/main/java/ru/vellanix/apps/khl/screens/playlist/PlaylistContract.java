/*
 * Declares the model, presenter and view roles of the playlist screen. The model is a
 * LifecycleObserver whose start and stop carry ON_START and ON_STOP annotations, so observing a
 * lifecycle drives them, and it publishes item data wrapped in notifications. The presenter
 * receives user events, and the view shows a progress, error, empty or content state.
 */
package ru.vellanix.apps.khl.screens.playlist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface PlaylistContract {

    interface Model<T> extends LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        Observable<DataNotification<ItemsData<T>>> dataNotification();

        void forceUpdate();

        void loadNextItems();

        void retryIfHasErrors();
    }

    interface Presenter extends BasePresenter {

        void onItemClick(Item item);

        void requestNextItems();

        void onErrorButtonClick();

        void onSwipeRefresh();
    }

    interface View extends BaseView<Presenter> {

        void setTitle(String title);

        void showProgress();

        void showError(String message);

        void showNoContent();

        void showContent(List<Item> items, boolean paginationProgress);
    }
}
