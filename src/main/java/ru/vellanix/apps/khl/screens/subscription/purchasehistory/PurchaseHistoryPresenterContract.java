package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import bl.BaseView;

/**
 * Redeclares start and stop from BaseView so that they are bound to the ON_START and ON_STOP
 * events.
 */
public interface PurchaseHistoryPresenterContract extends BaseView {
    void load();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
