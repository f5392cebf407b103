package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

@SuppressWarnings("unused")
interface MastercardFansContract {

    /**
     * Operations the presenter drives on the screen.
     */
    interface View extends BaseView<Presenter> {
        void setItems(List<Item> data, @Nullable DiffUtil.DiffResult diffResult);
        void showProgress();
        void hideError();
        void showList();
        void showError(@NonNull String message);
    }

    interface Presenter extends BasePresenter {
        void onItemClick(@NonNull Item item);
        void onRetryClick();
    }

    interface Model extends LifecycleObserver {

        /**
         * Start and stop follow the lifecycle owner once the model is registered as an observer.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START) void start();
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) void stop();
        void retry();

        Observable<UserNotification> userNotification();
        Observable<TournamentNotification> tournamentNotification();
        Observable<TeamNotification> teamNotification();
        Observable<FanNotification> fanNotification();

        /**
         * Asks for the fan list of one team; results arrive through fanNotification.
         */
        void requestFans(long id);
    }

    interface ItemFactory {
        Item createUser(@NonNull Tournament tournament, @NonNull McUser user, @NonNull McUserRanks userRanks);
        /**
         * Builds the flat row list from current user, teams, per-team fan lists and the set of
         * expanded team ids.
         */
        List<Item> createContent(@Nullable McUser user, @NonNull List<McTeam> teams, Tournament tournament, @NonNull Map<Long, FanList> fans, @NonNull Collection<Long> expanded);
    }
}
