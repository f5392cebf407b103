/*
 * Declares the update screen's presenter: actions for closing, updating and checking, plus start
 * and stop tied to the ON_START and ON_STOP lifecycle events.
 */
package ru.vellanix.apps.khl.screens.update;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface UpdateScreenContract extends BasePresenter {

    /**
     * The older names of the update screen's view, presenter and router.
     */
    interface View extends UpdateScreenView {
    }

    interface Presenter extends UpdateScreenContract {
    }

    interface Router extends UpdateScreenNavigator {
    }

    void onCloseRequested();

    void onUpdateRequested();

    void onCheckUpdate();

    /**
     * The annotation lets a registered lifecycle observer call start on ON_START.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
