/*
 * Display contract the search presenter drives: player list with an error flag, error, empty and
 * loading states, search text, team picker and refresh indicator
 */
package ru.vellanix.apps.khl.screens.search;

import mvp.MvpView;

import java.util.List;

public interface SearchView extends MvpView {

    void showPlayers(List items, boolean error);

    void showErrorMessage(String message);

    void showError();

    void showEmptyState();

    void showSearchQuery(String query);

    void showTeamPicker();

    void setRefreshing(boolean refreshing);

    void showLoading();

    void hideLoading();
}
