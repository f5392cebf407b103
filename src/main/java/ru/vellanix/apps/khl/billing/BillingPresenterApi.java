/*
 * Contract for the billing screen's presenter, covering user-action callbacks from the view plus
 * lifecycle hooks. start and stop override the BasePresenter methods, and like destroy they also
 * fire from lifecycle events once the presenter observes a Lifecycle.
 */
package ru.vellanix.apps.khl.billing;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import payments.ConfirmationResult;
import payments.TokenizationOperationResult;

public interface BillingPresenterApi extends BasePresenter, LifecycleObserver {
    void onRetry();

    void onProductSelected(ConfirmationResult product);

    void onPaymentCancelled();

    void onPurchaseSelected(TokenizationOperationResult purchase);

    void onPlanChanged();

    void onBuyClick();

    void onSubscribeClick();

    void onBackPressed();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * This is separate from destroy and carries no lifecycle annotation, so the caller must invoke
     * it explicitly.
     */
    void onViewDetached();
}
