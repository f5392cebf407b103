/*
 * Declares the view, presenter and model contracts of the billing screen in an MVP split. The view
 * exposes one show method per state, dialog or error. The presenter exposes callbacks for user
 * clicks and payment results. The model publishes its state as Rx Observables alongside plain
 * command methods. The presenter and the model are both lifecycle observers, so once registered
 * with a lifecycle their start, stop and destroy run on ON_START, ON_STOP and ON_DESTROY.
 */
package ru.vellanix.apps.khl.billing;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.billing.yookassa.ConfirmationParameters;
import ru.vellanix.apps.khl.billing.yookassa.ConfirmationResult;
import ru.vellanix.apps.khl.billing.yookassa.TokenizationOperationResult;
import ru.vellanix.apps.khl.model.BillingMessage;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

import rx.Observable;

interface BillingContract {

    /**
     * showConfirmation and showTokenization take the same parameter types that the model's
     * confirmationParameters and tokenizationParameters streams emit.
     */
    interface View extends BaseView<Presenter> {

        void hideAll();

        void showConfirmation(ConfirmationParameters confirmationParameters);
        void showTokenization(PaymentParameters tokenizationParameters);

        void showProgress(ProgressType progressType);

        void showBillingNotSupported();
        void showSubscriptionsNotSupported();

        void showItemNotAvailableError();
        void showIncompletePurchaseError();
        void showPurchaseFatalError();
        void showPurchaseNetworkError();
        void showPurchaseError(final String backendErrorMessage);
        void showSubscriptionUpgradeStatus(final String message, final String title);
        void showSubscriptionUpgrade(final String message, final String title, final boolean isYandexPaymentUpgrade);
        void showSubscriptionUpgradeError(final String message);

        void showDeviceIdPermissionsRequest(final boolean active);

        /**
         * Argument to showProgress that separates purchase progress from any other progress.
         */
        enum ProgressType {
            PURSCHASE,
            UNSPECIFIED,
        }
    }

    interface Presenter extends BasePresenter, LifecycleObserver {

        /**
         * The two result callbacks take the same types as the model's onTokenizationResult and
         * onConfirmationResult, so a result can be handed over unchanged.
         */
        void onTokenizationResult(final TokenizationOperationResult result);
        void onConfirmationResult(final ConfirmationResult confirmationResult);
        void onCloseMessageClick();
        void onIncompletePurchaseRetryButtonClick();
        void onSubscriptionUpgradeOkButtonClick();
        void onSubscriptionUpgradeErrorButtonClick();

        void onChangeSubscriptionClubClick();
        void onChangeSubscriptionDateClick();
        void onSaveSubscriptionClubClick();

        /**
         * Overrides BasePresenter's start and binds it to ON_START, so a registered presenter is
         * started by the lifecycle rather than by hand.
         */
        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();
    }

    /**
     * A model is also a BillingProvider and a lifecycle observer in its own right.
     */
    interface Model extends LifecycleObserver, BillingProvider {

        void onTokenizationResult(final TokenizationOperationResult result);
        void onConfirmationResult(final ConfirmationResult confirmationResult);

        Observable<BillingMessagesData> billingMessagesData();

        Observable<AvailableFeatures> availableFeatures();

        Observable<PaymentParameters> tokenizationParameters();
        Observable<ConfirmationParameters> confirmationParameters();

        Observable<State> purchasingState();

        /**
         * processUnfinishedPurchases below returns nothing, so this stream is the only way its
         * progress can be followed.
         */
        Observable<State> unfinishedPurchasesProcessingState();
        void processUnfinishedPurchases();

        void onDeviceIdPermissionsGranted();

        Observable<SubscriptionUpdateState> subscriptionUpdateState();

        void resetSubscriptionUpdateState();

        /**
         * This is a synchronous check on a single message, unlike the stream-based queries above.
         */
        boolean isPeriodChangingAllowed(BillingMessage billingMessage);
        void changeSubscriptionPeriod(final int clubId);

        void changeSubscriptionTeam(final int clubId, final int teamId);

        /**
         * This takes an order id, whereas changeSubscriptionTeam takes a club id and a team id.
         */
        void rejectSubscriptionTeamChange(final int orderId);

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();
    }
}
