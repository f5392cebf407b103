/*
 * Operations the calendar screen calls on its presenter: row clicks, paging requests from the list
 * edges, retry after an error and team selection. start and stop are annotated so a lifecycle
 * owner the presenter is registered with calls them on ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import ru.vellanix.apps.khl.model.Team;

public interface ClubCalendarPresenter extends BasePresenter {

    void onItemClick(ListItem item);
    void loadNext();
    void loadPrevious();
    void retry();
    void setTeam(Team team);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
