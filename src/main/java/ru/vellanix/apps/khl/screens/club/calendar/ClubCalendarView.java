/*
 * States the presenter can put the calendar screen into: loading, an error message, or a list of
 * rows.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import java.util.List;

import mvp.MvpView;

public interface ClubCalendarView extends MvpView<ClubCalendarPresenter> {

    void showLoading();

    void showError(String message);

    void showEvents(List<ListItem> events);
}
