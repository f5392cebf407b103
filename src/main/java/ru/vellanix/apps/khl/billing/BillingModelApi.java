/*
 * Contract for the billing screen's model. It declares lifecycle callbacks bound through
 * OnLifecycleEvent, observable streams for the presenter to subscribe to, and commands for
 * messages, dialogs, products, purchases, restore and progress.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import payments.ConfirmationParameters;
import payments.ConfirmationResult;
import payments.TokenizationOperationResult;

import ru.vellanix.apps.khl.model.BillingMessage;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

import rx.Observable;

public interface BillingModelApi extends LifecycleObserver, BillingController {
    /**
     * Once this is added as an observer of a Lifecycle, destroy, start and stop run on the
     * matching events without explicit calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    boolean handleMessage(BillingMessage msg);

    Observable<BillingMessagesData> observeButton1();

    Observable<BillingAvailability> observeButton2();

    Observable<ConfirmationParameters> observeMessage();

    Observable<ViewState> observeText();

    Observable<SubscriptionEvent> observeTitle();

    Observable<PaymentParameters> observeCancelable();

    /**
     * The warning suppression lets callers invoke observeProgress without using the returned
     * stream.
     */
    @SuppressWarnings("UnusedReturnValue")
    Observable<ViewState> observeProgress();

    /**
     * All text arguments are string resource ids, so the model deals in resources rather than
     * formatted strings.
     */
    void showMessageRes(@StringRes int resId);

    void showDialog(@StringRes int titleResId, @StringRes int messageResId);

    void showErrorMessage(@StringRes int messageResId);

    void showProduct(ConfirmationResult product);

    void showPurchase(TokenizationOperationResult purchase);

    /**
     * Restores purchases.
     */
    void restorePurchases();

    void showProgress();

    void hideProgress();
}
