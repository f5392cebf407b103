/*
 * Presenter contract for the fans screen. It handles row clicks and reloads, and its start and
 * stop run on the ON_START and ON_STOP lifecycle events when it is registered as an observer.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface FanItemsPresenter extends BasePresenter {

    void onItemClick(final ListItem item);

    void reload();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
