/*
 * Lifecycle-aware data source for the calendar: a team is selected, and events, loading state and
 * errors come out as untyped RxJava observables, with retry, refresh and clear operations.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.model.Team;
import rx.Observable;

public interface ClubCalendarViewModel extends LifecycleObserver {

    void selectTeam(Team team);

    Observable observeEvents();

    Observable observeLoading();

    Observable observeErrors();

    void retry();

    void refresh();

    void clear();
}
