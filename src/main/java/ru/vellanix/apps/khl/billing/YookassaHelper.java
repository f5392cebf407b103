/*
 * Drives an in-app purchase through a payment SDK. It gathers the team name and customer id, emits
 * tokenization parameters for a screen to show, sends the returned token to the backend, may emit
 * confirmation parameters, and then polls the backend until the transaction is finished. The host
 * must call onCreate first to supply the state relay. It then subscribes to tokenizationParameters
 * and confirmationParameters to launch the external screens and feeds their outcomes back through
 * onTokenizationResult and onConfirmationResult. Idle, progress and error states go out through
 * that relay, and mPurchaseData carries the purchase between stages and, through saveState, across
 * activity recreation.
 */
package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.PublishRelay;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.yookassa.ConfirmationParameters;
import ru.vellanix.apps.khl.billing.yookassa.ConfirmationResult;
import ru.vellanix.apps.khl.billing.yookassa.TokenizationOperationResult;
import ru.vellanix.apps.khl.billing.yookassa.YookassaBilling;
import ru.vellanix.apps.khl.billing.yookassa.YookassaConfirmationError;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.PurchaseResult;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Lists;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Single-flow purchase coordinator. Only one flow runs at a time: purchase is ignored while the
 * subscription holder is subscribed or an external screen is open.
 */
final class YookassaHelper {

    /**
     * Used as an identity marker for "no value": teamName and customerId return this exact
     * instance, and later checks compare against it with ==.
     */
    private static final String EMPTY_STRING = "";

    // constants for checking if payment has been accepted
    private static final long MIN_PAYMENT_ACCEPT_CHECK_DELAY_MS = 1000; // 1 sec
    private static final long MAX_PAYMENT_ACCEPT_CHECK_DELAY_MS = 32000; // 32 secs
    private static final long PAYMENT_ACCEPT_CHECK_DELAY_INC_FACTOR = 2; // each time delay will be multiplied by this factor
    private static final int MAX_PAYMENT_ACCEPT_CHECKS = 10; // if exceed - stop transaction status checks

    private static final String YOOKASSA_SERVICE = "yookassa";

    private static final String PURCHASE_DATA = "data";

    /**
     * Shared sentinel compared by identity in the retry predicate, so only this instance (raised
     * for START status) counts as "not accepted yet".
     */
    private static final Throwable PURCHASE_NOT_ACCEPTED_YET_ERROR = new Throwable("yookassa purchase not accepted by server yet");

    private final Context mContext;

    private final KhlClient mKhlClient;
    private final YookassaBilling mYookassaBilling;
    private final DeviceIdProvider mDeviceIdProvider;
    private final BillingAnalyticsHelper mBillingAnalyticsHelper;
    private final CommonDataProvider mCommonDataProvider;
    private final TeamProvider mTeamProvider;
    private final KhlLocationProvider mLocationProvider;
    private final AdIdProvider mAdIdProvider;

    /**
     * Supplied by the host in onCreate; every state change of the flow is pushed here, so onCreate
     * must run before purchase or any callback.
     */
    private BehaviorRelay<State> mPurchasingStateRelay;

    /**
     * Holds the one running async step (data preparation, payment send or status polling); its
     * isSubscribed state is used as the "busy" guard.
     */
    private final SubscriptionDisposer mSubscription = new SubscriptionDisposer();

    /**
     * Emits tokenization parameters to whoever subscribed through tokenizationParameters(); a
     * PublishRelay delivers only to current subscribers, so the screen launcher must subscribe
     * before purchase is called.
     */
    private final PublishRelay<PaymentParameters> mTokenizationParamsRelay = PublishRelay.create();

    private final PublishRelay<ConfirmationParameters> mConfirmationParametersRelay = PublishRelay.create();

    /**
     * Immutable snapshot of the current purchase, replaced by new instances as it gains a team
     * name, customer id and then the server's payment id; null means no purchase pending.
     */
    private PurchaseData mPurchaseData;

    /**
     * True from the moment tokenization or confirmation parameters are emitted until the matching
     * result callback arrives; it blocks new purchases and decides whether saveState stores
     * anything.
     */
    private boolean mExternalInteractionsInProcess = false;

    public YookassaHelper(
            Context context,
            KhlClient khlClient,
            YookassaBilling yookassaBilling,
            DeviceIdProvider deviceIdProvider,
            BillingAnalyticsHelper billingAnalyticsHelper,
            CommonDataProvider commonDataProvider,
            TeamProvider teamProvider,
            KhlLocationProvider locationProvider,
            AdIdProvider adIdProvider) {
        // The application context is kept so that only string resources are read and no activity
        // is retained.
        mContext = context.getApplicationContext();
        mKhlClient = khlClient;
        mYookassaBilling = yookassaBilling;
        mDeviceIdProvider = deviceIdProvider;
        mBillingAnalyticsHelper = billingAnalyticsHelper;
        mCommonDataProvider = commonDataProvider;
        mTeamProvider = teamProvider;
        mLocationProvider = locationProvider;
        mAdIdProvider = adIdProvider;
    }

    public void onCreate(BehaviorRelay<State> purchasingStateRelay, Bundle savedInstanceState) {
        mPurchasingStateRelay = purchasingStateRelay;

        // Restores data that saveState stored only while an external screen was open, so the
        // result callback that follows recreation still has its purchase.
        if (savedInstanceState != null && savedInstanceState.containsKey(PURCHASE_DATA)) {
            mPurchaseData = (PurchaseData) savedInstanceState.getSerializable(PURCHASE_DATA);
        }
    }

    /**
     * If activity gets recreated when some external interaction is in process
     * (for example opened payment method fill screen) it is important to save interaction
     * parameters since view that made call to
     * {@link YookassaHelper#purchase(TransactionType, Integer, String, Integer)} might be dead already.
     * During re-creation call {@link YookassaHelper#onTokenizationResult(TokenizationOperationResult)}
     * or {@link YookassaHelper#onConfirmationResult(ConfirmationResult)} with result depending on
     * its current state
     */
    public Bundle saveState() {
        final Bundle result = new Bundle();

        // Nothing is saved outside an external interaction; a preparation or server call in flight
        // at recreation time is not resumed from the bundle.
        if (mExternalInteractionsInProcess) {
            if (mPurchaseData != null) {
                result.putSerializable(PURCHASE_DATA, mPurchaseData);
            } // else ignore
        }

        return result;
    }

    /**
     * Should be called when {@link DeviceIdProvider} provides a device id
     * that was not available before
     */
    public void onDeviceIdPermissionsGranted() {
        // Repeats preparation with the stored arguments; this works because preparePurchaseData
        // keeps a placeholder in mPurchaseData when it reports DeviceIdNotAvailableException.
        if (mPurchaseData != null) {
            preparePurchaseData(
                    mPurchaseData.transactionType,
                    mPurchaseData.eventId,
                    mPurchaseData.eventName,
                    mPurchaseData.teamId);
        }
    }

    /**
     * Should be called after client has successfully authorized via user login or signup and has access token
     */
    public void onSuccessAuthorization() {
        // Same retry as after device id permission: the NotAuthorized path leaves the placeholder
        // data in place, so authorizing resumes the purchase that was refused.
        if (mPurchaseData != null) {
            preparePurchaseData(
                    mPurchaseData.transactionType,
                    mPurchaseData.eventId,
                    mPurchaseData.eventName,
                    mPurchaseData.teamId);
        }
    }

    /**
     * Call this to drop a pending purchase that is neither being prepared nor in an external
     * interaction.
     */
    public void clearPendingPurchases() {
        // Only drops data while idle; otherwise the running step or pending screen result still
        // needs it.
        if (!mSubscription.isSubscribed() && !mExternalInteractionsInProcess) {
            mPurchaseData = null;
        }
    }

    /**
     * Call to start purchasing flow (tokenization, confirmation, waiting for backend has accepted
     * payment).
     *
     * @param transactionType
     * @param eventId         event id if purchasing single event.
     * @param eventName       event name (instead of desc.) sent to yookassa if purchasing single event
     * @param teamId          team id if purchasing selected team events
     */
    public void purchase(TransactionType transactionType, Integer eventId, String eventName, Integer teamId) {
        if (!mSubscription.isSubscribed() && !mExternalInteractionsInProcess) {
            preparePurchaseData(
                    transactionType,
                    eventId,
                    eventName,
                    teamId);
        }
    }

    /**
     * Prepare purchase data:
     * client id
     * team name (in case of team subscriptions used as description shown on payment form)
     */
    private void preparePurchaseData(TransactionType transactionType, Integer eventId, String eventName, Integer teamId) {
        // Placeholder saved before any check so that onDeviceIdPermissionsGranted or
        // onSuccessAuthorization can restart with the same arguments if this attempt stops at
        // device id or authorization.
        mPurchaseData = new PurchaseData(transactionType, eventId, eventName, teamId, null, null, null);
        final String deviceId = mDeviceIdProvider.getId();
        if (deviceId == null) {
            mPurchasingStateRelay.call(State.error(new DeviceIdNotAvailableException()));
        } else {
            // Team name and customer id are fetched together and combined into a fresh
            // PurchaseData with a null payment id; results are delivered on the main thread, where
            // the relays and fields are used.
            Subscription subscription = Single.zip(
                    teamName(teamId),
                    customerId(),
                    (teamName1, customerId) -> new PurchaseData(transactionType, eventId, eventName, teamId, teamName1, customerId, null))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onPurchaseDataPrepared,
                            this::onPurchaseDataPrepareError);
            mSubscription.set(subscription);
        }
    }

    private void onPurchaseDataPrepared(PurchaseData purchaseData) {
        // customerId() returns the EMPTY_STRING instance itself when common data has no customer,
        // which this identity check detects; the placeholder data is left in place for
        // onSuccessAuthorization.
        if (purchaseData.customerId == EMPTY_STRING) {
            // no customer means the user is not authorized
            mPurchasingStateRelay.call(State.error(new NotAuthorizedException()));
        } else {
            mPurchaseData = purchaseData;
            startTokenization(purchaseData);
        }
    }

    private void onPurchaseDataPrepareError(Throwable t) {
        onError(t);
    }

    private void startTokenization(PurchaseData purchaseData) {
        final TransactionType transactionType = purchaseData.transactionType;

        final String description = description(
                transactionType,
                purchaseData.eventName,
                purchaseData.teamName);
        // An empty customer id is passed as null rather than as an empty client id.
        final String clientId = TextUtils.isEmpty(purchaseData.customerId) ? null : purchaseData.customerId;
        final PaymentParameters params = mYookassaBilling.createTokenizationParameters(
                transactionType.getName(),
                description,
                transactionType.getAmount(),
                transactionType.isSubscription(),
                clientId);

        // The flag is set before emitting so that saveState already sees an open interaction if
        // recreation happens while the screen is shown.
        mExternalInteractionsInProcess = true;
        mTokenizationParamsRelay.call(params);
    }

    /**
     * Called with the result of the tokenization screen
     *
     * @param result
     */
    public void onTokenizationResult(TokenizationOperationResult result) {
        // Cleared first, whatever the result, so a failed or cancelled screen does not leave the
        // helper blocked.
        mExternalInteractionsInProcess = false;

        // mPurchaseData can be null if the activity was recreated and nothing was restored; that
        // case ends the flow as a cancel instead of sending a token.
        if (result.isSuccessOperation() && mPurchaseData != null) {
            final TokenizationResult tokenizationResult = result.getResult();

            mPurchasingStateRelay.call(State.inProgress());

            sendPaymentInfoToServer(
                    mPurchaseData,
                    tokenizationResult.getPaymentToken(),
                    tokenizationResult.getPaymentMethodType());
        } else {
            // a failed result or missing purchase data is treated as cancel
            onCancelled();
        }
    }

    /**
     * Fetches location and ad id, then calls the backend buy endpoint on the io scheduler with the
     * token, and handles the response on the main thread.
     */
    private void sendPaymentInfoToServer(PurchaseData purchaseData, String paymentToken, PaymentMethodType paymentMethodType) {
        final int transactionTypeId = purchaseData.transactionType.getId();
        final Integer eventId = purchaseData.eventId;
        final Integer teamId = purchaseData.teamId;

        // NO_LOCATION and an empty ad id stand for unavailable values and are sent as null
        final Subscription subscription = BillingUtils
                .location(mLocationProvider)
                .zipWith(mAdIdProvider.getAdId(), Pair::create)
                .observeOn(Schedulers.io())
                .flatMap(pair -> {
                    Location location = pair.first == BillingUtils.NO_LOCATION ? null : pair.first;
                    String adId = pair.second != EMPTY_STRING ? pair.second : null;
                    return mKhlClient.buy(YOOKASSA_SERVICE, transactionTypeId, eventId, teamId, paymentToken, location, adId);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> onPaymentInfoSent(res, paymentMethodType),
                        this::onPaymentInfoSendError);
        mSubscription.set(subscription);
    }

    private void onPaymentInfoSent(PurchaseResult result, PaymentMethodType paymentMethodType) {
        if (mPurchaseData != null) {
            // Keeps every earlier field and adds the backend transaction id, which the status
            // polling uses as paymentId.
            mPurchaseData = new PurchaseData(
                    mPurchaseData.transactionType,
                    mPurchaseData.eventId,
                    mPurchaseData.eventName,
                    mPurchaseData.teamId,
                    mPurchaseData.teamName,
                    mPurchaseData.customerId,
                    result.getId());
        }

        final String confirmationUrl = result.getLink();
        // Three outcomes: ok equal to 1 means the backend already accepted the payment; a
        // non-empty link needs a confirmation screen; otherwise the status is polled.
        if (result.getOk() == 1) {
            onPaymentAccepted(this);
        } else if (!TextUtils.isEmpty(confirmationUrl)) {
            startConfirmation(confirmationUrl, paymentMethodType);
        } else {
            checkIfPaymentAccept(mPurchaseData.paymentId);
        }
    }

    private void onPaymentInfoSendError(Throwable t) {
        onError(t);
    }

    private void startConfirmation(String confirmationUrl, PaymentMethodType paymentMethodType) {
        // Example: a response with ok 0 and a link opens confirmation with that link and the
        // payment method type returned by tokenization.
        final ConfirmationParameters confirmationParams = new ConfirmationParameters(confirmationUrl, paymentMethodType);
        mExternalInteractionsInProcess = true;
        mConfirmationParametersRelay.call(confirmationParams);
    }

    public void onConfirmationResult(ConfirmationResult result) {
        mExternalInteractionsInProcess = false;

        if (result.isSuccessOperation()) {
            mPurchasingStateRelay.call(State.inProgress());
            // A successful confirmation only means the user finished the screen; the backend
            // status is polled until it reports FINISH.
            checkIfPaymentAccept(mPurchaseData.paymentId);
        } else {
            final YookassaConfirmationError error = result.getError();
            // error code of a cancelled confirmation
            if (error.getErrorCode() == -2147483645) {
                onCancelled();
            } else {
                onError(error);
            }
        }
    }

    /**
     * Polls the backend transaction by id. Each subscription waits, requests the transaction, and
     * maps its status to success or an error; retry resubscribes the whole chain, so the deferred
     * timer runs again with the next delay.
     */
    private void checkIfPaymentAccept(long transactionId) {
        // poll the transaction status with an exponentially growing delay
        final AtomicLong delayMs = new AtomicLong(MIN_PAYMENT_ACCEPT_CHECK_DELAY_MS);
        Subscription subscription = Completable
                .defer(() -> {
                    // The delay is read and then doubled up to the cap, giving waits of 1, 2, 4,
                    // 8, 16, then 32 seconds for each later attempt.
                    long nextTimerDelay = delayMs.get();
                    delayMs.set(Math.min(nextTimerDelay * PAYMENT_ACCEPT_CHECK_DELAY_INC_FACTOR, MAX_PAYMENT_ACCEPT_CHECK_DELAY_MS));
                    return Completable.timer(nextTimerDelay, TimeUnit.MILLISECONDS);
                })
                .observeOn(Schedulers.io())
                .andThen(mKhlClient.transaction(transactionId))
                .flatMap(this::paymentAcceptedOrError)
                .retry((count, error) -> {
                    // count is the number of failures so far, so at most 10 requests are made;
                    // with the delays above, the tenth request comes after about 191 seconds of
                    // waiting. The ERROR-status error is a plain Throwable wrapping ApiError, so
                    // it fails the instanceof check and stops polling; only ApiError raised by the
                    // request itself is retried.
                    if ((error == PURCHASE_NOT_ACCEPTED_YET_ERROR || error instanceof ApiError) && count < MAX_PAYMENT_ACCEPT_CHECKS) {
                        return true; // try again
                    } else {
                        // stop retrying
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        transaction -> onPaymentAccepted(transaction),
                        this::onPaymentAcceptError);
        mSubscription.set(subscription);
    }

    /**
     * START becomes the retryable sentinel; FINISH succeeds with the transaction; ERROR with a
     * reason becomes a wrapped ApiError; ERROR without a reason and any other status fall through
     * to a generic error naming the status.
     */
    private Single<Object> paymentAcceptedOrError(Transaction transaction) {
        switch (transaction.getStatus()) {
            case START:
                return Single.error(PURCHASE_NOT_ACCEPTED_YET_ERROR);
            case ERROR:
                if (!TextUtils.isEmpty(transaction.getErrorReason())) {
                    // The reason is wrapped as an ApiError with code 200, inside a plain
                    // Throwable.
                    return Single.error(new Throwable(new ApiError(transaction.getErrorReason(), 200)));
                }
                break;
            case FINISH:
                return Single.just((Object) transaction);
            default:
                break;
        }
        return Single.error(new Throwable("Transaction status is " + transaction.getStatus()));
    }

    private void onPaymentAccepted(Object result) {
        // Success is reported before mPurchaseData is cleared, since the posted TransactionEvent
        // reads the event and team ids from it.
        mBillingAnalyticsHelper.reportSuccessPurchase();

        EventBus.post(new TransactionEvent(mPurchaseData.eventId, mPurchaseData.teamId));

        // Clearing the data and moving to idle lets a new purchase start; the holder's
        // subscription has already delivered its result.
        mPurchaseData = null;
        mPurchasingStateRelay.call(State.idle());
    }

    private void onPaymentAcceptError(Throwable t) {
        onError(t);
    }

    /**
     * Common end of any failure: data is cleared so purchase can run again, the error state is
     * emitted, and the error is sent to analytics.
     */
    private void onError(Throwable t) {
        mPurchaseData = null; // reset to allow new payments
        mPurchasingStateRelay.call(State.error(t));
        mBillingAnalyticsHelper.reportPurchaseError(t);
    }

    /**
     * Unlike onError, a cancel emits idle and reports nothing to analytics.
     */
    private void onCancelled() {
        mPurchasingStateRelay.call(State.idle());
        mPurchaseData = null; // reset to allow new payments
    }

    private Single<String> teamName(Integer teamId) {
        // No team means a purchase that is not tied to a team; the empty marker makes description
        // fall back to the all-teams text for subscriptions.
        if (teamId == null) {
            return Single.just(EMPTY_STRING);
        }

        return mTeamProvider
                .allActiveTeams()
                .map(teams -> teamName(teams, teamId));
    }

    private static String teamName(List<Team> teams, int id) {
        // A team id missing from the active teams list also yields the empty marker, so the
        // generic subscription description is used.
        Team team = Lists.search(teams, value -> value.getId() == id);
        return team == null ? EMPTY_STRING : team.getName();
    }

    private Single<String> customerId() {
        // Only the first emitted common data is used; a missing customer maps to the empty marker
        // that onPurchaseDataPrepared treats as not authorized.
        return mCommonDataProvider
                .commonData(false)
                .map(commonData -> commonData.getCustomer() == null ? EMPTY_STRING : String.valueOf(commonData.getCustomer().getId()))
                .take(1)
                .toSingle();
    }

    private String description(TransactionType transactionType, String eventName, String teamName) {
        final boolean isSubscription = transactionType.isSubscription();
        // Subscriptions show the team name, or the all-teams string resource when there is none;
        // single-event purchases show the event name as given, which may be null.
        if (isSubscription) {
            return teamName == null || teamName == EMPTY_STRING
                    ? mContext.getString(R.string.yookassa_all_teams_subscriptions_description)
                    : teamName;
        } else {
            return eventName;
        }
    }

    public Observable<ConfirmationParameters> confirmationParameters() {
        return mConfirmationParametersRelay;
    }

    public Observable<PaymentParameters> tokenizationParameters() {
        return mTokenizationParamsRelay;
    }

    /**
     * Serializable so that saveState can put it in a Bundle. A new instance is built at each stage
     * rather than changing fields: first a placeholder, then with team name and customer id, then
     * with the payment id.
     */
    private static final class PurchaseData implements Serializable {
        final TransactionType transactionType;
        final Integer eventId;
        final String eventName;
        final Integer teamId;
        final String teamName;
        final String customerId;
        /**
         * Boxed and null until the backend buy response arrives; polling reads it and unboxes it
         * into a long.
         */
        final Long paymentId;

        public PurchaseData(TransactionType transactionType, Integer eventId, String eventName, Integer teamId, String teamName, String customerId, Long paymentId) {
            this.transactionType = transactionType;
            this.eventId = eventId;
            this.eventName = eventName;
            this.teamId = teamId;
            this.teamName = teamName;
            this.customerId = customerId;
            this.paymentId = paymentId;
        }
    }
}
