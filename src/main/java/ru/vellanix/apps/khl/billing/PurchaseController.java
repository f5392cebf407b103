/*
 * Drives a checkout purchase through five steps: build payment parameters and emit them on
 * paymentRequests, create the server transaction from the returned token, emit a confirmation on
 * tokenRequests when the server sends a link, then poll the purchase until it finishes. The
 * attached BehaviorRelay receives loading, error and idle ViewState values, so attach must run
 * before anything else. The pending field carries the purchase across steps, and it is saved in a
 * Bundle while awaitingPayment is set. Each asynchronous step replaces the subscription in the
 * DisposableBag, whose isSubscribed doubles as the busy check.
 */
package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;
import app.common.HasId;
import app.content.ContentSource;
import app.team.TeamSource;

import location.LocationTracker;

import payments.CheckoutException;
import payments.ConfirmationParameters;
import payments.ConfirmationResult;
import payments.PaymentParametersFactory;
import payments.TokenizationOperationResult;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.PurchaseResult;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

final class PurchaseController {

    /**
     * Shared sentinel for a transaction still in START status. shouldRetry recognises it by
     * identity.
     */
    private static final Throwable notAcceptedError = new Throwable("yookassa purchase not accepted by server yet");

    private final rx.android.DisposableBag disposables = new rx.android.DisposableBag();

    /**
     * Payment parameters for observers of observePaymentRequests. awaitingPayment is set just
     * before each emission.
     */
    private final PublishRelay<PaymentParameters> paymentRequests = PublishRelay.create();

    /**
     * Confirmation URL and payment method for observers of observeTokenRequests.
     */
    private final PublishRelay<ConfirmationParameters> tokenRequests = PublishRelay.create();

    private final Context appContext;

    private final KhlApi api;

    private final PaymentParametersFactory paymentParametersFactory;

    private final ContentSource commonDataProvider;

    private final HasId userSession;

    private final BillingAnalyticsHelper errorHandler;

    private final TeamSource teamsProvider;

    private final LocationTracker locationSource;

    private final AdIdProvider adProvider;

    private BehaviorRelay view;

    /**
     * The purchase in progress. It is replaced by richer copies as data arrives and nulled when
     * the flow ends or fails.
     */
    private PendingPurchase pending;

    /**
     * True while an external payment or confirmation step is outstanding. It blocks new purchases
     * and keeps dropPending from discarding pending.
     */
    private boolean awaitingPayment = false;

    public PurchaseController(
            final Context context,
            final KhlApi api,
            final PaymentParametersFactory paymentParametersFactory,
            final HasId userSession,
            final BillingAnalyticsHelper errorHandler,
            final ContentSource commonDataProvider,
            final TeamSource teamsProvider,
            final LocationTracker locationSource,
            final AdIdProvider adProvider) {

        appContext = context.getApplicationContext();
        this.api = api;
        this.paymentParametersFactory = paymentParametersFactory;
        this.userSession = userSession;
        this.errorHandler = errorHandler;
        this.commonDataProvider = commonDataProvider;
        this.teamsProvider = teamsProvider;
        this.locationSource = locationSource;
        this.adProvider = adProvider;
    }

    private static boolean isSameTeam(final int teamId, final Team team) {
        return team.getId() == teamId;
    }

    /**
     * The team name lands in subscriptionTeams and the customer id string from loadCommonData in
     * payerEmail. purchaseId stays null until the server answers.
     */
    private static PendingPurchase newPendingPurchase(final TransactionType transactionType,
                                                      final Integer eventId,
                                                      final String sku,
                                                      final Integer teamId,
                                                      final String subscriptionTeams,
                                                      final String payerEmail) {
        return new PendingPurchase(transactionType, eventId, sku, teamId, subscriptionTeams, payerEmail, null);
    }

    // Doubles the delay on every call, capped at 32 seconds.
    private static Completable nextBackoff(final AtomicLong delay) {
        // Returns a timer for the current delay and stores the next one. From a start of 1000 ms
        // the waits are 1, 2, 4, 8 and 16 s, then 32 s each time.
        final long current = delay.get();
        delay.set(Math.min(2 * current, 32_000));
        return Completable.timer(current, TimeUnit.MILLISECONDS);
    }

    private static Boolean shouldRetry(final Integer retryCount, final Throwable throwable) {
        // Any other error stops polling at once and goes to onSubscriptionError.
        return (throwable == notAcceptedError || throwable instanceof ApiError) && retryCount < 10;
    }

    private static String teamNameFor(final Integer teamId, final List<Team> teams) {
        return findTeamName(teams, teamId);
    }

    private static String findTeamName(final List<Team> teams, final int teamId) {
        final Team team = ListUtils.findFirst(teams, i -> isSameTeam(teamId, i));
        // An unknown team id yields an empty name rather than an error.
        return team == null ? "" : team.getName();
    }

    private static String customerId(final CommonData common) {
        // No customer yields the empty literal, which startPaymentFlow treats as a missing
        // customer.
        return common.getCustomer() == null ? "" : String.valueOf(common.getCustomer().getId());
    }

    public void attach(final BehaviorRelay view, final Bundle savedState) {
        this.view = view;
        // Restores the purchase that saveState stored while a payment screen was open. Without
        // that key, pending is left unchanged.
        if (savedState != null && savedState.containsKey("data")) {
            this.pending = (PendingPurchase) savedState.getSerializable("data");
        }
    }

    public void dropPending() {
        // pending is kept while a step runs or an external payment is awaited, because those
        // results still need it.
        if (disposables.isSubscribed()) {
            return;
        }
        if (awaitingPayment) {
            return;
        }
        this.pending = null;
    }

    public void onTokenizationResult(final TokenizationOperationResult result) {
        awaitingPayment = false;
        // A failed tokenization, or one arriving with no pending purchase, ends quietly as idle.
        // Otherwise the token and payment method go to createTransaction.
        if (!result.isSuccess() || pending == null) {
            clearPending();
            return;
        }

        final TokenizationResult succeeded = result.getResult();
        view.call(ViewState.loading());
        createTransaction(pending, succeeded.getPaymentToken(), succeeded.getPaymentMethodType());
    }

    public void onPaymentResult(final ConfirmationResult result) {
        awaitingPayment = false;
        if (result.isSuccess()) {
            view.call(ViewState.loading());
            // Polls the server purchase id that onPurchaseResult stored in pending.
            pollTransaction(pending.purchaseId);
        } else {
            final CheckoutException error = result.getError();
            // this error code ends the flow quietly, without reporting an error
            if (error.getErrorCode() == -2147483645) {
                clearPending();
            } else {
                failPurchase(error);
            }
        }

    }

    public void resumePending() {
        final PendingPurchase pending = this.pending;
        if (pending != null) {
            // Restarts from scratch with the saved type, event, sku and team. The team name,
            // customer id and purchase id are reloaded or reset.
            startPurchase(pending.transactionType, pending.eventId, pending.sku, pending.teamId);
        }
    }

    public void retryPending() {
        final PendingPurchase pending = this.pending;
        if (pending != null) {
            // Performs the same restart as resumePending.
            startPurchase(pending.transactionType, pending.eventId, pending.sku, pending.teamId);
        }
    }

    public void purchase(final TransactionType transactionType, final Integer eventId,
                         final String sku, final Integer teamId) {
        // Ignored while a step runs or a payment screen is pending, so a double tap starts only
        // one flow.
        if (disposables.isSubscribed() || awaitingPayment) {
            return;
        }
        startPurchase(transactionType, eventId, sku, teamId);
    }

    private void startPurchase(final TransactionType transactionType,
                               final Integer eventId, final String sku, final Integer teamId) {
        // pending is set before the user-id check, so retryPending can restart even after the
        // missing-user error.
        this.pending = new PendingPurchase(transactionType, eventId, sku, teamId, null, null, null);
        if (userSession.getId() == null) {
            view.call(ViewState.error(new MissingUserIdException()));
            return;
        }
        // Loads the team name and the customer id together. Either failure goes to failPurchase
        // through onCheckError.
        final Subscription disposable = Single.zip(loadTeamName(teamId), loadCommonData(), (team, commonData) -> newPendingPurchase(transactionType, eventId, sku, teamId, team, commonData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startPaymentFlow, this::onCheckError);
        disposables.replace(disposable);
    }

    private void startPaymentFlow(final PendingPurchase pending) {
        // An empty customer id stops the flow here, and pending keeps the bare data set by
        // startPurchase.
        if (pending.payerEmail == "") {
            view.call(ViewState.error(new MissingCustomerException()));
        } else {
            this.pending = pending;
            submitPayment(pending);
        }
    }

    private void createTransaction(final PendingPurchase pending, final String pToken, final PaymentMethodType method) {
        final int transactionType = pending.transactionType.getId();
        final Integer eventId = pending.eventId;
        final Integer teamId = pending.teamId;
        // Waits up to about 2 s for a location and pairs it with the ad id. It then creates the
        // payment on the io scheduler and handles the result on the main thread.
        final Subscription disposable = LocationProvider.observeLocation(locationSource)
                .zipWith(adProvider.getAdId(), Pair::create)
                .observeOn(Schedulers.io())
                .flatMap(context -> createPayment(transactionType, eventId, teamId, pToken, context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchase -> onPurchaseAccepted(method, purchase), this::onPaymentError);
        disposables.replace(disposable);
    }

    private void onCheckError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void onPaymentError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void clearPending() {
        // Ends the flow without an error: the view goes idle and the purchase is forgotten.
        view.call(ViewState.idle());
        pending = null;
    }

    private void failPurchase(final Throwable throwable) {
        // Each failure path clears pending, shows the error and reports it to analytics.
        pending = null;
        view.call(ViewState.error(throwable));
        errorHandler.reportPurchaseError(throwable);
    }

    private void onPurchaseAccepted(final PaymentMethodType method, final PurchaseResult purchase) {
        onPurchaseResult(purchase, method);
    }

    private Single<PurchaseResult> createPayment(final int transactionType, final Integer eventId, final Integer teamId, final String brand, final Pair<Location, String> context) {
        // The sentinel is matched by identity and sent as a null location. The payment token
        // travels in the parameter named brand.
        final Location maybeLocation = context.first == LocationProvider.UNKNOWN_LOCATION ? null : context.first;
        final String adId = context.second == "" ? null : context.second;
        return api.fetchLocatedItems("yookassa", transactionType, eventId, teamId, brand, maybeLocation, adId);
    }

    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        // Saves only while awaiting an external payment; otherwise the returned bundle is empty.
        if (awaitingPayment && pending != null) {
            bundle.putSerializable("data", pending);
        }
        return bundle;
    }

    public Observable<PaymentParameters> observePaymentRequests() {
        return paymentRequests;
    }

    public Observable<ConfirmationParameters> observeTokenRequests() {
        return tokenRequests;
    }

    private void onPaymentSuccess(final Object o) {
        errorHandler.reportSuccessPurchase();
        // Reads pending before clearing it, because the posted TransactionEvent needs its event
        // and team ids.
        final PendingPurchase pending = this.pending;
        EventBus.post(new TransactionEvent(pending.eventId, pending.teamId));
        this.pending = null;
        view.call(ViewState.idle());
    }

    private void onSubscriptionError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void onPurchaseResult(final PurchaseResult purchase, final PaymentMethodType method) {
        final PendingPurchase paymentStarted = this.pending;
        // Copies pending with the server purchase id so polling and saved state can find it. After
        // that, ok == 1 finishes at once, a non-empty link opens a confirmation, and anything else
        // starts polling.
        if (paymentStarted != null) {
            this.pending = new PendingPurchase(
                    paymentStarted.transactionType,
                    paymentStarted.eventId,
                    paymentStarted.sku,
                    paymentStarted.teamId,
                    paymentStarted.subscriptionTeams,
                    paymentStarted.payerEmail,
                    purchase.getId());
        }
        final String paymentLink = purchase.getLink();
        if (purchase.getOk() == 1) {
            onPaymentSuccess(this);
        } else if (!TextUtils.isEmpty(paymentLink)) {
            openConfirmation(paymentLink, method);
        } else {
            pollTransaction(this.pending.purchaseId);
        }
    }

    private void openConfirmation(final String confirmationUrl, final PaymentMethodType paymentMethodType) {
        final ConfirmationParameters parameters = new ConfirmationParameters(confirmationUrl, paymentMethodType);
        // Set before emitting, so saveState keeps pending while the confirmation runs.
        awaitingPayment = true;
        tokenRequests.call(parameters);
    }

    private void submitPayment(final PendingPurchase pending) {
        final TransactionType transactionType = pending.transactionType;
        final String description = getDescription(transactionType, pending.sku, pending.subscriptionTeams);
        // Takes name, amount and subscription flag from the transaction type. An empty payerEmail
        // value is passed as null.
        final PaymentParameters parameters = paymentParametersFactory
                .createPaymentParameters(
                        transactionType.getName(),
                        description,
                        transactionType.getAmount(),
                        transactionType.isSubscription(),
                        TextUtils.isEmpty(pending.payerEmail) ? null : pending.payerEmail);
        // Set before emitting, so saveState keeps pending while the payment screen runs.
        awaitingPayment = true;
        paymentRequests.call(parameters);
    }

    private Single<String> loadTeamName(final Integer teamId) {
        // A purchase without a team needs no lookup and gets an empty name.
        if (teamId == null) {
            return Single.just("");
        }
        return teamsProvider
                .teams()
                .map(teams -> teamNameFor(teamId, (List<Team>) teams));
    }

    private Single<String> loadCommonData() {
        // Uses only the first emission, mapped to the customer id. A source that ends empty fails
        // the Single.
        return commonDataProvider
                .load(false)
                .map(PurchaseController::customerId)
                .take(1)
                .toSingle();
    }

    // Polls the purchase with a growing delay until the server reports it as finished.
    private void pollTransaction(final long id) {
        // Each poll gets a fresh delay. defer rereads it on every resubscription, so each retry
        // waits longer than the last.
        final AtomicLong delay = new AtomicLong(1000);
        // Each attempt waits, fetches the purchase on io, maps its status to success or an error,
        // and retries according to shouldRetry.
        final Subscription disposable = Completable
                .defer(() -> nextBackoff(delay))
                .observeOn(Schedulers.io())
                .andThen(api.fetchPurchase(id))
                .flatMap(PurchaseController::mapTransaction)
                .retry(PurchaseController::shouldRetry)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPaymentSuccess, this::onSubscriptionError);
        disposables.replace(disposable);
    }

    private static Single<Transaction> mapTransaction(final Transaction transaction) {
        switch (transaction.getStatus()) {
            case FINISH: {
                // Only FINISH succeeds. START yields the retryable sentinel.
                return Single.just(transaction);
            }
            case START: {
                return Single.error(notAcceptedError);
            }
            case ERROR: {
                // ERROR with a reason becomes a Throwable wrapping an ApiError with code 200.
                // Without a reason it falls through to the generic status message.
                if (!TextUtils.isEmpty(transaction.getErrorReason())) {
                    return Single.error(new Throwable(new ApiError(transaction.getErrorReason(), 200)));
                }
            }
            default: {
                return Single.error(new Throwable("Transaction status is " + transaction.getStatus()));
            }
        }
    }

    private String getDescription(final TransactionType transactionType, final String skuDescription, final String subscriptionDescription) {
        if (transactionType.isSubscription()) {
            // Subscriptions use the team name, or a generic all-teams string when there is none.
            // Other types use the sku.
            return subscriptionDescription == null || subscriptionDescription == "" ? appContext.getString(R.string.yookassa_all_teams_subscriptions_description) : subscriptionDescription;
        }
        return skuDescription;
    }

    /**
     * Serializable snapshot of the purchase, stored in the Bundle by saveState. It is never
     * mutated, only replaced as a whole.
     */
    private static final class PendingPurchase implements Serializable {

        final TransactionType transactionType;

        final Integer eventId;

        final String sku;

        final Integer teamId;

        final String subscriptionTeams;

        final String payerEmail;

        final Long purchaseId;

        public PendingPurchase(final TransactionType transactionType, final Integer eventId,
                               final String sku, final Integer teamId, final String paymentTitle,
                               final String payerEmail, final Long purchaseId) {

            this.transactionType = transactionType;
            this.eventId = eventId;
            this.sku = sku;
            this.teamId = teamId;
            // The constructor's paymentTitle argument is stored as subscriptionTeams.
            this.subscriptionTeams = paymentTitle;
            this.payerEmail = payerEmail;
            this.purchaseId = purchaseId;
        }
    }
}
