/*
 * A lifecycle observer: start and stop are bound to ON_START and ON_STOP, while getRouter and
 * release have no lifecycle binding and must be called explicitly.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import rx.Observable;

public interface PurchaseHistoryLifecycleObserver extends LifecycleObserver {
    Observable getRouter();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void release();
}
