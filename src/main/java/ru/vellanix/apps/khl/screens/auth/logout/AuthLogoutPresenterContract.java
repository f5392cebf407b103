/*
 * Lists the user actions the logout view forwards to its presenter. start and stop are tied to the
 * ON_START and ON_STOP lifecycle events, so a presenter registered with a lifecycle is started and
 * stopped along with its owner.
 */
package ru.vellanix.apps.khl.screens.auth.logout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface AuthLogoutPresenterContract extends BasePresenter {

    void onScreenResumed();

    void onRefresh();

    void onLogoutClick();

    void onCustomerSelected();

    void onDialogDismissed();

    void onCancelClick();

    void onRetryClick();

    void onBackClick();

    void onErrorDismissed();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    void stop();
}
