/*
 * Presenter contract for the selector screen. Its lifecycle annotations tie start to ON_START and
 * stop to ON_STOP of the lifecycle it observes.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface SelectorPresenter extends BasePresenter {

    void refresh();

    void onItemClick(SelectorItem item);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
