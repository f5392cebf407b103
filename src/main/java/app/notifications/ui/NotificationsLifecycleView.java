/*
 * Presenter contract for the notifications screen with creation, detach, loading and item
 * callbacks.
 */
package app.notifications.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface NotificationsLifecycleView extends BasePresenter {

    void onCreated();
    void onDetached();

    /**
     * start and stop are annotated for ON_START and ON_STOP, so an observing lifecycle invokes
     * them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override void stop();

    void showNotification(Object item);

    void showLoading();

    void hideLoading();
}
