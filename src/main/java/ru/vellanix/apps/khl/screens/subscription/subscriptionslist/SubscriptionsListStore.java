/*
 * Model contract for the subscriptions list. It is also a lifecycle observer, so once registered
 * its start, stop and destroy run on ON_START, ON_STOP and ON_DESTROY. It exposes untyped RxJava
 * Observables for active subscriptions, store product details and alternative payment services,
 * plus a refresh trigger, checks on transactions and transaction types, and requests to show
 * messages by resource id.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import rx.Observable;

public interface SubscriptionsListStore extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    /**
     * Resets the model's held state without going through the lifecycle methods.
     */
    void clearState();

    Observable activeSubscriptionsStream();

    Observable skuDetailsStream();

    Observable alternativePaymentServicesStream();

    void refresh();

    List getAvailableTransactionTypes();

    boolean isActiveTransaction(Transaction transaction);

    boolean isTransactionTypeAvailable(TransactionType transactionType);

    void showMessage(int messageResId);

    void showErrorMessage(int message);
}
