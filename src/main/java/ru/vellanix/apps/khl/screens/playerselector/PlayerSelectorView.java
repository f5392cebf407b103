/*
 * Screen contract for the player selector: rendering PlayerItem progress and lists, dismissal, and
 * receiving its presenter.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import app.notifications.ui.NotificationsProgressView;

public interface PlayerSelectorView extends NotificationsProgressView<PlayerItem> {

    void dismiss();

    void setPresenter(PlayerSelectorController presenter);
}
