/*
 * Declares the display operations a calendar list presenter drives through the MvpView contract:
 * progress and refresh indicators, date strip visibility, titles, messages and navigation. It also
 * reads back the view's title, current position and selected date.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.recyclerview.widget.DiffUtil;

import mvp.MvpView;

import java.util.List;

public interface CalendarListView extends MvpView {
    
    void showFavorites();
    void showToday();

    void showEventDetails(final String typeName, final String id);

    void showProgress();
    void hideProgress();
    void showRefreshing();

    void hideDates();
    void showDates();

    void showLoadingState();
    void resetFavoriteTeam();

    void openCalendar();
    void scrollToSelected();

    void showTitle(final String title);

    /**
     * Items arrive with a precomputed DiffUtil result, so the implementation can dispatch item
     * changes instead of rebinding the whole list.
     */
    void submitItems(final List items, final DiffUtil.DiffResult result);
    void clearItems();

    void setItemFavorite(int position, boolean favorite);

    void scrollTo(int position);
    void showTitleAt(int position);

    String getTitle();

    int getCurrentPosition();
    String getSelectedDate();

    void showMessage(String message);
    void showSubtitle(String message);
    void hideError();
}
