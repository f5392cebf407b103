/*
 * Presenter contract for the player selector: toggling one player, submitting the selection, and
 * start/stop driven by the ON_START and ON_STOP lifecycle events.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import app.notifications.ui.NotificationsLifecycleView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public interface PlayerSelectorController extends NotificationsLifecycleView {

    void togglePlayer(String playerId);

    void submitSelection();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    void stop();
}
