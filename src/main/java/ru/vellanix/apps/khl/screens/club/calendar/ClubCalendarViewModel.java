package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.model.Team;

/**
 * Data source for the calendar; being a LifecycleObserver, it can follow the owner's lifecycle.
 */
public interface ClubCalendarViewModel extends LifecycleObserver {

    void selectTeam(Team team);

    ym.f_2 observeEvents();

    ym.f_2 observeLoading();

    ym.f_2 observeErrors();

    void retry();

    void refresh();

    void clear();
}
