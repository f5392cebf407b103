/*
 * Declares the three roles of the players search screen. The model publishes state notifications
 * and handles query changes and reloads. The presenter receives user actions. The view renders
 * progress, content, empty and error states, the team filter indicator and the item list.
 */
package ru.vellanix.apps.khl.screens.search;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface PlayersSearchContract {

    interface Model extends LifecycleObserver {
        Observable<ModelStateNotification> modelStateNotifications();

        boolean setQuery(String query);
        void forceReload();

        /**
         * Once the model is added as an observer of a lifecycle, these annotations make start run
         * on ON_START and stop on ON_STOP.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }

    interface Presenter extends BasePresenter {
        void onTeamButtonClick();
        void onClearQueryClick();
        void onItemClick(PlayerItem item);
        void onQueryChanged(String query);
        void onErrorMessageClick();
    }

    interface View extends BaseView<Presenter> {
        void showProgress();
        void showContent();
        void showNoContent();
        void showError(String errorMessage);
        void showSelectedTeamImage(String teamImage);
        void showAllTeamsSelected();
        /**
         * The second argument tells the view whether to scroll the list back to the top with the
         * new items.
         */
        void setItems(List<PlayerItem> items, boolean isNeedScrollTop);
        void clearQuery();
        void setEnabledQueryModification(boolean enabled);
    }
}
