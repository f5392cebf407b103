package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

/**
 * Redeclares start and stop from BasePresenter so that they are bound to the ON_START and ON_STOP
 * events.
 */
public interface PurchaseHistoryPresenterContract extends BasePresenter {
    void load();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
