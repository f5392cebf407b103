/*
 * Store-side contract that adds a free-text player name query.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import app.notifications.ui.NotificationsPresenter;

public interface PlayerSearchInput extends NotificationsPresenter {

    void setQuery(String query);
}
