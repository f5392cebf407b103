/*
 * Checks whether the signed-in customer can use Yandex Plus and reports progress and outcome as
 * State values pushed into the relay given to onCreate. A check takes the first common data value
 * on the main thread. A missing customer, missing account binding or missing Plus becomes an error
 * state, and anything else becomes idle. A pending-check flag, kept across saved state, reruns a
 * check that stopped for lack of a customer once onSuccessAuthorization is called. onCreate must
 * come before any check, because checks write to the relay it stores.
 */
package ru.vellanix.apps.khl.billing;

import android.os.Bundle;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.helpers.accountbinding.AccountBindingHelper;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.YandexPlusAvailability;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Subscription;

final class YandexPlusHelper {

    private static final String KEY_PENDING_CHECK = "pendingcheck";

    private final CommonDataProvider mCommonDataProvider;

    /**
     * Holds the running check; while it reports subscribed, new checks are ignored and
     * clearPendingPurchases leaves the flag alone.
     */
    private final SubscriptionDisposer mSubscription = new SubscriptionDisposer();

    /**
     * True from the start of a check until data with a customer arrives or an error occurs; it
     * stays true when the customer is null.
     */
    private boolean mPendingCheck;

    private BehaviorRelay<State> mPurchasingStateRelay;

    public YandexPlusHelper(final CommonDataProvider commonDataProvider) {
        mCommonDataProvider = commonDataProvider;
    }

    public void onCreate(final BehaviorRelay<State> purchasingStateRelay, final Bundle savedState) {
        mPurchasingStateRelay = purchasingStateRelay;
        if (savedState != null) {
            // If the key is absent, the current value is kept.
            mPendingCheck = savedState.getBoolean(KEY_PENDING_CHECK, mPendingCheck);
        }
    }

    public Bundle saveState() {
        final Bundle out = new Bundle();
        out.putBoolean(KEY_PENDING_CHECK, mPendingCheck);
        return out;
    }

    public void onSuccessAuthorization() {
        if (mPendingCheck) {
            checkYandexPlusAvailability();
        }
    }

    public void clearPendingPurchases() {
        if (!mSubscription.isSubscribed()) {
            mPendingCheck = false;
        }
    }

    /**
     * eventId is not used; a purchase request only runs the availability check.
     */
    public void purchaseYandexPlus(final Integer eventId) {
        checkYandexPlusAvailability();
    }

    private void checkYandexPlusAvailability() {
        if (mSubscription.isSubscribed()) {
            return;
        }

        mPendingCheck = true;
        mPurchasingStateRelay.call(State.inProgress());

        // first() takes a single value, so each check handles exactly one emission.
        final Subscription subscription = mCommonDataProvider.commonData(false)
                .first()
                .observeOn(RxSchedulers.mainImmediate())
                .subscribe(this::onCommonDataReceived, this::onError);
        mSubscription.set(subscription);
    }

    private void onCommonDataReceived(final CommonData commonData) {
        final Customer customer = commonData.getCustomer();
        if (customer == null) {
            // mPendingCheck stays true here, so onSuccessAuthorization retries the check after
            // sign-in.
            mPurchasingStateRelay.call(State.error(new NotAuthorizedException()));
            return;
        }

        mPendingCheck = false;

        final int customerBinding = AccountBindingHelper.proposedBindingVariant(customer);
        // binding variants: 1 - only KHL account proposed, 0 - no binding
        if ((customerBinding == 1 && !customer.isAskedKhlAccount()) ||
                customerBinding == 0) {
            // Variant 1 with isAskedKhlAccount() false, or variant 0, gives this error carrying
            // the variant; variant 1 already asked, or any other variant, goes on to the Plus
            // check.
            final ThereIsNoAccountBindingException error = new ThereIsNoAccountBindingException(customerBinding);
            mPurchasingStateRelay.call(State.error(error));
            return;
        }
        // Any availability value other than TRUE is reported as no Plus.
        if (customer.getHasPlus() != YandexPlusAvailability.TRUE) {
            mPurchasingStateRelay.call(State.error(new ThereIsNoYandexPlusException()));
            return;
        }
        mPurchasingStateRelay.call(State.idle());
    }

    private void onError(Throwable throwable) {
        // The flag is cleared so a failed check is not rerun on the next authorization.
        mPendingCheck = false;
        mPurchasingStateRelay.call(State.error(throwable));
    }
}
