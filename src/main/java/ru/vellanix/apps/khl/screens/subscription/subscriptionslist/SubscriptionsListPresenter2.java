/*
 * Presenter contract for the subscriptions list. start, stop and destroy are tied to lifecycle
 * events, so once an implementation is registered as a lifecycle observer they run on ON_START,
 * ON_STOP and ON_DESTROY. The other methods take reload, advantages and subscription clicks from
 * the view.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface SubscriptionsListPresenter2 extends BasePresenter, LifecycleObserver {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void onReloadClick();

    void onAdvantagesClick();

    void onActiveSubscriptionClick(ActiveSubscriptionItem item);

    void onSubscriptionClick(SubscriptionItem item);
}
