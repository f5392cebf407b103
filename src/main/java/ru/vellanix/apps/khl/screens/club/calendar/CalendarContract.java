/*
 * Declares the three roles of the club calendar screen. The model publishes events, the team and
 * score visibility as Observables, and accepts commands to load, retry and change team. The
 * presenter turns view input into model calls, and the view only shows progress, a list of items
 * or an error message.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.lifecycle.LifecycleObserver;

import java.util.List;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface CalendarContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showContent(List<Item> items);

        void showError(String message);
    }

    interface Model extends LifecycleObserver {

        Observable<DataNotification<CalendarEvents>> eventsNotification();

        Observable<Team> team();

        Observable<Boolean> isScoreVisible();

        void loadNextItems();

        void loadPrevItems();

        void resolveErrors();

        void setTeam(Team team);
    }

    interface Presenter extends BasePresenter {

        void onItemClick(Item item);

        void onTeamChanged(Team team);

        void onErrorButtonClick();

        void requestNextItems();

        void requestPrevItems();
    }
}
