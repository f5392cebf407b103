/*
 * Declares the MVP contract for the subscriptions list screen. The model exposes subscription
 * data, successful transaction events and cancellation state as Rx observables, and takes
 * purchase, cancel and refresh commands. The view shows progress, a list of items or an error, and
 * the presenter reacts to item and button clicks. The item factory turns active transactions,
 * store SKU details and payment services into list items. Model and presenter are lifecycle
 * observers, so their start, stop and destroy calls follow the Android lifecycle events they are
 * annotated with.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface SubscriptionsListContract {

    interface Model extends LifecycleObserver {

        Observable<SubscriptionsData> subscriptionsData();

        Observable<TransactionEvent> successTransactionEvents();

        Observable<SubscriptionCancelationState> subscriptionCancelationState();

        void resetSubscriptionCancelationState();

        void purchase(int transactionTypeId);

        /**
         * Overload that carries a team id along with the transaction type id.
         */
        void purchase(int transactionTypeId, int teamId);

        void cancelSubscription(int transactionId);

        void forceUpdate();

        boolean isSeasonSubscriptionTransaction(Transaction transaction);

        boolean isSeasonSubscriptionTransactionType(TransactionType transactionType);

        List<Integer> getAllowedTeamIdFilter();

        /**
         * These annotations only take effect once the object is added as an observer to a
         * Lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showContent(List<Item> items);

        /**
         * The flag travels with the message so the view can show different error states.
         */
        void showError(String errorMessage, boolean hasUserResolvableLogicError);

        void close();

    }

    interface Presenter extends BasePresenter, LifecycleObserver {

        void onSubscriptionButtonClick(SubscriptionItem item);

        void onCancelSubscriptionClick(ActiveSubscriptionItem item);

        void onErrorButtonClick();

        void onAboutSubscriptionsButtonClick();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

    }

    interface ItemFactory {

        List<Item> createItems(List<Transaction> activeSubscriptions, @Nullable List<SkuDetails> skuDetailsList,
                               List<TransactionType> seasonSubscriptionTypes, List<Integer> allowedTeamIds,
                               List<PaymentService> paymentServices, boolean showAnlyAvailable, boolean closeOnPurchasing);

    }

}
