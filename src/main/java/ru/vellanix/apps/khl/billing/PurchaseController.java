package ru.vellanix.apps.khl.billing;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics.AnalyticsTracker;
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

import ui.AdProvider;

/**
 * Drives a payment-provider purchase: gathers team name and customer data, asks the view for
 * tokenization, creates the payment on the server, opens confirmation if needed and polls until
 * the purchase finishes.
 */
final class PurchaseController {

    /**
     * A single shared instance so shouldRetry can recognise the "still in START" case by identity
     * and keep polling.
     */
    private static final Throwable notAcceptedError = new Throwable("yookassa purchase not accepted by server yet");

    private final mm.k_2 disposables = new mm.k_2();

    private final ec.c_2<PaymentParameters> paymentRequests = ec.c_2.q1();

    private final ec.c_2<ConfirmationParameters> tokenRequests = ec.c_2.q1();

    private final Context appContext;

    private final KhlApi api;

    private final PaymentParametersFactory paymentParametersFactory;

    private final ContentSource commonDataProvider;

    private final HasId userSession;

    private final AnalyticsTracker errorHandler;

    private final TeamSource teamsProvider;

    private final LocationTracker locationSource;

    private final AdProvider adProvider;

    private ec.a_2 view;

    private PendingPurchase pending;

    /**
     * True while the payment screen or confirmation is open; new purchases are ignored and the
     * pending purchase is kept until the result arrives.
     */
    private boolean awaitingPayment = false;

    public PurchaseController(
            final Context context,
            final KhlApi api,
            final PaymentParametersFactory paymentParametersFactory,
            final HasId userSession,
            final AnalyticsTracker errorHandler,
            final ContentSource commonDataProvider,
            final TeamSource teamsProvider,
            final LocationTracker locationSource,
            final AdProvider adProvider) {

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

    private static PendingPurchase newPendingPurchase(final TransactionType transactionType,
                                                      final Integer eventId,
                                                      final String sku,
                                                      final Integer teamId,
                                                      final String subscriptionTeams,
                                                      final String payerEmail) {
        return new PendingPurchase(transactionType, eventId, sku, teamId, subscriptionTeams, payerEmail, null);
    }

    // Doubles the delay on every call, capped at 32 seconds.
    private static ym.a_2 nextBackoff(final AtomicLong delay) {
        final long current = delay.get();
        delay.set(Math.min(2 * current, 32_000));
        return ym.a_2.G(current, TimeUnit.MILLISECONDS);
    }

    /**
     * Retries only "not accepted yet" and API errors, at most ten times; any other error fails the
     * purchase at once.
     */
    private static Boolean shouldRetry(final Integer retryCount, final Throwable throwable) {
        return (throwable == notAcceptedError || throwable instanceof ApiError) && retryCount < 10;
    }

    private static String teamNameFor(final Integer teamId, final List<Team> teams) {
        return findTeamName(teams, teamId);
    }

    private static String findTeamName(final List<Team> teams, final int teamId) {
        final Team team = ListUtils.findFirst(teams, i -> isSameTeam(teamId, i));
        return team == null ? "" : team.getName();
    }

    private static String customerId(final CommonData common) {
        return common.getCustomer() == null ? "" : String.valueOf(common.getCustomer().getId());
    }

    public void attach(final ec.a_2 view, final Bundle savedState) {
        this.view = view;
        // Only saveState writes "data", and only while a payment is awaited, so a restored
        // purchase always belongs to an open payment flow.
        if (savedState != null && savedState.containsKey("data")) {
            this.pending = (PendingPurchase) savedState.getSerializable("data");
        }
    }

    public void dropPending() {
        // The pending purchase is kept while work is running or a payment result is still
        // expected.
        if (disposables.b()) {
            return;
        }
        if (awaitingPayment) {
            return;
        }
        this.pending = null;
    }

    public void onTokenizationResult(final TokenizationOperationResult result) {
        awaitingPayment = false;
        // A failed or cancelled tokenization, or one arriving with no pending purchase, returns
        // the view to idle without reporting an error.
        if (!result.isSuccess() || pending == null) {
            clearPending();
            return;
        }

        final TokenizationResult succeeded = result.getResult();
        view.d(ViewState.loading());
        createTransaction(pending, succeeded.getPaymentToken(), succeeded.getPaymentMethodType());
    }

    public void onPaymentResult(final ConfirmationResult result) {
        awaitingPayment = false;
        if (result.isSuccess()) {
            view.d(ViewState.loading());
            // purchaseId is set in onPurchaseResult before confirmation opens; a success with no
            // pending purchase throws here.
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
            startPurchase(pending.transactionType, pending.eventId, pending.sku, pending.teamId);
        }
    }

    public void retryPending() {
        final PendingPurchase pending = this.pending;
        if (pending != null) {
            startPurchase(pending.transactionType, pending.eventId, pending.sku, pending.teamId);
        }
    }

    public void purchase(final TransactionType transactionType, final Integer eventId,
                         final String sku, final Integer teamId) {
        // Ignores a new purchase while another request is in flight or a payment screen is open.
        if (disposables.b() || awaitingPayment) {
            return;
        }
        startPurchase(transactionType, eventId, sku, teamId);
    }

    private void startPurchase(final TransactionType transactionType,
                               final Integer eventId, final String sku, final Integer teamId) {
        // Stored before the checks so retryPending can restart even when the user id is missing.
        this.pending = new PendingPurchase(transactionType, eventId, sku, teamId, null, null, null);
        if (userSession.getId() == null) {
            view.d(ViewState.error(new MissingUserIdException()));
            return;
        }
        // Team name and customer id are combined into the pending purchase; the customer id goes
        // into the payerEmail slot.
        final ym.n_2 disposable = ym.j_2.H(loadTeamName(teamId), loadCommonData(), (team, commonData) -> newPendingPurchase(transactionType, eventId, sku, teamId, team, commonData))
                .s(an.a_2.b())
                .y(this::startPaymentFlow, this::onCheckError);
        disposables.c(disposable);
    }

    private void startPaymentFlow(final PendingPurchase pending) {
        // This is a reference comparison with the literal, so it is true only when customerId
        // returned its own "" literal, that is, when there was no customer.
        if (pending.payerEmail == "") {
            view.d(ViewState.error(new MissingCustomerException()));
        } else {
            this.pending = pending;
            submitPayment(pending);
        }
    }

    private void createTransaction(final PendingPurchase pending, final String pToken, final PaymentMethodType method) {
        final int transactionType = pending.transactionType.getId();
        final Integer eventId = pending.eventId;
        final Integer teamId = pending.teamId;
        final ym.n_2 disposable = LocationProvider.observeLocation(locationSource)
                .M(adProvider.getAdId(), Pair::create)
                .s(mn.a_2.d())
                .k(context -> createPayment(transactionType, eventId, teamId, pToken, context))
                .s(an.a_2.b())
                .y(purchase -> onPurchaseAccepted(method, purchase), this::onPaymentError);
        disposables.c(disposable);
    }

    private void onCheckError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void onPaymentError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void clearPending() {
        view.d(ViewState.idle());
        pending = null;
    }

    private void failPurchase(final Throwable throwable) {
        pending = null;
        view.d(ViewState.error(throwable));
        errorHandler.trackError(throwable);
    }

    private void onPurchaseAccepted(final PaymentMethodType method, final PurchaseResult purchase) {
        onPurchaseResult(purchase, method);
    }

    private ym.j_2<PurchaseResult> createPayment(final int transactionType, final Integer eventId, final Integer teamId, final String brand, final Pair<Location, String> context) {
        // The UNKNOWN_LOCATION sentinel and the literal "" are compared by reference and passed on
        // as null.
        final Location maybeLocation = context.first == LocationProvider.UNKNOWN_LOCATION ? null : context.first;
        final String adId = context.second == "" ? null : context.second;
        return api.fetchLocatedItems("yookassa", transactionType, eventId, teamId, brand, maybeLocation, adId);
    }

    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        // Only a purchase with an open payment screen is saved, so its result can be matched after
        // the process is recreated.
        if (awaitingPayment && pending != null) {
            bundle.putSerializable("data", pending);
        }
        return bundle;
    }

    public ym.f_2<PaymentParameters> observePaymentRequests() {
        return paymentRequests;
    }

    public ym.f_2<ConfirmationParameters> observeTokenRequests() {
        return tokenRequests;
    }

    private void onPaymentSuccess(final Object o) {
        errorHandler.trackSuccess();
        final PendingPurchase pending = this.pending;
        EventBus.post(new TransactionEvent(pending.eventId, pending.teamId));
        this.pending = null;
        view.d(ViewState.idle());
    }

    private void onSubscriptionError(final Throwable throwable) {
        failPurchase(throwable);
    }

    private void onPurchaseResult(final PurchaseResult purchase, final PaymentMethodType method) {
        final PendingPurchase paymentStarted = this.pending;
        if (paymentStarted != null) {
            // Copies the pending purchase with the server id added, because PendingPurchase is
            // immutable.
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
        // ok == 1 means paid at once; a link means the user must confirm; otherwise the server is
        // polled for the final status.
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
        // Set before emitting so that purchase and dropPending already see the flow as busy when
        // the view reacts.
        awaitingPayment = true;
        tokenRequests.d(parameters);
    }

    private void submitPayment(final PendingPurchase pending) {
        final TransactionType transactionType = pending.transactionType;
        final String description = getDescription(transactionType, pending.sku, pending.subscriptionTeams);
        final PaymentParameters parameters = paymentParametersFactory
                .createPaymentParameters(
                        transactionType.getName(),
                        description,
                        transactionType.getAmount(),
                        transactionType.isSubscription(),
                        TextUtils.isEmpty(pending.payerEmail) ? null : pending.payerEmail);
        awaitingPayment = true;
        paymentRequests.d(parameters);
    }

    private ym.j_2<String> loadTeamName(final Integer teamId) {
        if (teamId == null) {
            // With no team, the name is empty, and getDescription then uses the all-teams text.
            return ym.j_2.p("");
        }
        return teamsProvider
                .teams()
                .q(teams -> teamNameFor(teamId, teams));
    }

    private ym.j_2<String> loadCommonData() {
        return commonDataProvider
                .load(false)
                .k0(PurchaseController::customerId)
                .W0(1)
                .k1();
    }

    // Polls the purchase with a growing delay until the server reports it as finished.
    private void pollTransaction(final long id) {
        final AtomicLong delay = new AtomicLong(1000);
        // Each attempt waits for the next backoff delay and then fetches the purchase; failures
        // that may be retried start over with a longer delay.
        final ym.n_2 disposable = ym.a_2
                .j(() -> nextBackoff(delay))
                .v(mn.a_2.d())
                .e(api.fetchPurchase(id))
                .k(PurchaseController::mapTransaction)
                .v(PurchaseController::shouldRetry)
                .s(an.a_2.b())
                .y(this::onPaymentSuccess, this::onSubscriptionError);
        disposables.c(disposable);
    }

    private static ym.j_2 mapTransaction(final Transaction transaction) {
        switch (transaction.getStatus()) {
            case FINISH: {
                return ym.j_2.p(transaction);
            }
            // START means the server has not finished yet, so this error is retried.
            case START: {
                return ym.j_2.j(notAcceptedError);
            }
            case ERROR: {
                // An ERROR with no reason falls through to the generic status error.
                if (!TextUtils.isEmpty(transaction.getErrorReason())) {
                    return ym.j_2.j(new Throwable(new ApiError(transaction.getErrorReason(), 200)));
                }
            }
            default: {
                return ym.j_2.j(new Throwable("Transaction status is " + transaction.getStatus()));
            }
        }
    }

    private String getDescription(final TransactionType transactionType, final String skuDescription, final String subscriptionDescription) {
        if (transactionType.isSubscription()) {
            // The reference check against "" matches only the empty team name from loadTeamName,
            // which falls back to the generic subscription text.
            return subscriptionDescription == null || subscriptionDescription == "" ? appContext.getString(R.string.yookassa_all_teams_subscriptions_description) : subscriptionDescription;
        }
        return skuDescription;
    }

    /**
     * Serializable so it survives in a Bundle across process recreation.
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
            this.subscriptionTeams = paymentTitle;
            this.payerEmail = payerEmail;
            this.purchaseId = purchaseId;
        }
    }
}
