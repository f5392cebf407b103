/*
 * Builds the subscription screen's data and starts purchases and transaction consumption,
 * publishing results through RxJava relays. loadState zips billing results, SKU details and
 * alternative payment services from the content source into one SubscriptionsData. That value then
 * passes through filterState, loadServices, checkAvailability and filterBySku before it lands in
 * purchaseState, which activeSubscriptionsStream exposes. Purchase calls read purchaseState once
 * and either record a transaction through alternative services or launch billing for the matching
 * SKU, while showErrorMessage consumes a transaction and reports progress through screenState.
 * start registers on the event bus and triggers the first load; destroy unregisters and cancels
 * the team-selection, purchase and load subscriptions.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.squareup.otto.Subscribe;

import app.analytics.SubscriptionAnalytics;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import billing.ErrorCodeException;

import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.PaymentService;
import ru.vellanix.apps.khl.model.TeamFilterRule;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorResultBridge;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import payments.PaymentServicesProvider;

import app.content.ContentSource;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

final class SubscriptionsListModel implements SubscriptionsListStore {

    /**
     * Threshold used by two checks: isActiveTransaction needs a duration strictly above it, while
     * isTransactionTypeAvailable accepts a time equal to it.
     */
    private static final long minSeasonDuration = TransactionType.SEASON_MIN_DURATION;

    /**
     * Has no value until the first load succeeds or fails. start relies on this to decide whether
     * to load, and a purchase requested before any data arrives waits for the first emitted state.
     */
    private final BehaviorRelay<SubscriptionsData> purchaseState = BehaviorRelay.create();
    /**
     * Tracks consumption of one transaction and starts idle. showLoaded and showError read the
     * transaction id back from it, so it must hold the in-progress value set by showErrorMessage.
     */
    private final BehaviorRelay<SubscriptionCancelationState> screenState = BehaviorRelay.create(SubscriptionCancelationState.idle());
    /**
     * Subscribers get only events that arrive after they subscribe; it is fed solely by
     * onTransactionEvent.
     */
    private final PublishRelay<TransactionEvent> transactionEvents = PublishRelay.create();

    private final ContentSource commonDataProvider;
    private final BillingController billingManager;
    private final SubscriptionAnalytics analytics;
    private final PaymentServicesProvider paymentServicesProvider;
    private final List paymentServices;
    private final List teamIds;

    /**
     * Each bag holds one subscription at a time through replace. For loadDisposable and
     * eventDisposable, isSubscribed also serves as an in-flight guard.
     */
    private final DisposableBag teamSelectionDisposable = new DisposableBag();
    private final DisposableBag loadDisposable = new DisposableBag();
    private final DisposableBag purchaseDisposable = new DisposableBag();
    private final DisposableBag eventDisposable = new DisposableBag();
    /**
     * Starts true so the first start call registers on the bus; it then stays false, so later
     * calls never register again.
     */
    private boolean started = true;
    private SubscriptionTeamSelectorResultBridge teamSelector;

    SubscriptionsListModel(ContentSource commonDataProvider,
                           BillingController billingManager,
                           SubscriptionTeamSelectorResultBridge teamSelector,
                           SubscriptionAnalytics analytics,
                           PaymentServicesProvider paymentServicesProvider,
                           List teamIds, List paymentServices) {
        this.commonDataProvider = commonDataProvider;
        this.billingManager = billingManager;
        this.teamSelector = teamSelector;
        this.analytics = analytics;
        this.paymentServicesProvider = paymentServicesProvider;
        this.teamIds = teamIds;
        this.paymentServices = paymentServices;

        // Subscribes in the constructor, so team selections are handled even before start; only
        // destroy cancels this subscription.
        observeTeamSelection(teamSelector);
    }

    @Override
    public void refresh() {
        loadState();
    }

    @Override
    public Observable alternativePaymentServicesStream() {
        return transactionEvents;
    }

    @Override
    public Observable skuDetailsStream() {
        // Emits the consumption state, not SKU details; backpressure keeps only the newest value.
        return screenState.onBackpressureLatest();
    }

    @Override
    public List getAvailableTransactionTypes() {
        return paymentServices;
    }

    @Override
    public void clearState() {
        // Cancelling first lets the next showErrorMessage pass its isSubscribed guard, then the
        // screen state returns to idle.
        eventDisposable.cancel();
        screenState.call(SubscriptionCancelationState.idle());
    }

    @Override
    public void showMessage(int transactionTypeId) {
        // Starts a purchase with no team; the null teamId reaches recordTransaction or
        // launchPurchase unchanged.
        purchaseSubscription(transactionTypeId, null);
    }

    public void purchaseWithTeam(int transactionTypeId, int teamId) {
        purchaseSubscription(transactionTypeId, teamId);
    }

    private void purchaseSubscription(int transactionTypeId, Integer teamId) {
        // take(1) uses the current state if one is loaded, otherwise the first state to arrive;
        // the new subscription then replaces whatever was pending in the bag.
        Subscription purchaseDisposable = purchaseState.map(state -> purchaseDataFor(transactionTypeId, state))
                .take(1)
                .subscribe(it -> launchPurchase(teamId, it), ErrorLogger::onError);

        this.purchaseDisposable.replace(purchaseDisposable);
    }

    private void launchPurchase(Integer teamId, PurchaseData purchaseData) {
        launchBilling(purchaseData, teamId);
    }

    private void launchBilling(PurchaseData purchaseData, Integer teamId) {
        // Null when the id matched no available type or the state had no type list, so nothing is
        // launched.
        if (purchaseData.transactionType == null) {
            return;
        }

        // A non-empty alternative list wins: the transaction is recorded without a SKU even if
        // skuDetails were found.
        if (!purchaseData.alternativeServices.isEmpty()) {
            billingManager.recordTransaction(purchaseData.transactionType, null, null, teamId);
            return;
        }

        // With no alternatives and no matching SKU the request ends here without any feedback.
        if (purchaseData.skuDetails != null) {
            billingManager.launchPurchase(purchaseData.skuDetails, null, teamId);
        }
    }

    @Override
    public void showErrorMessage(int transactionId) {
        // Allows one consumption at a time; a second call while one is running is ignored.
        if (eventDisposable.isSubscribed()) {
            return;
        }

        // Publishing inProgress before subscribing lets showLoaded and showError recover the
        // transaction id from screenState.
        screenState.call(SubscriptionCancelationState.inProgress(transactionId));
        Subscription eventDisposable = billingManager.consumeTransaction(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showLoaded, this::showError
                );
        this.eventDisposable.replace(eventDisposable);
    }

    @Override
    public Observable activeSubscriptionsStream() {
        return purchaseState.onBackpressureLatest();
    }

    @Override
    public boolean isActiveTransaction(Transaction transaction) {
        // Example: start 1000 and end 5000 give a duration of 4000, so the transaction is active
        // only if it has a season and 4000 exceeds the minimum. An end time of -1 makes the
        // duration negative, so open-ended access is checked separately.
        long duration = transaction.getAccessEndTime() - transaction.getAccessStartTime();
        return transaction.getSeason() != null && (transaction.getAccessEndTime() == -1L || duration > minSeasonDuration);
    }

    @Override
    public boolean isTransactionTypeAvailable(TransactionType transactionType) {
        // A time of -1 counts as unlimited and is always available; any other value must be at
        // least the minimum.
        return transactionType.getTime() == -1 || transactionType.getTime() >= minSeasonDuration;
    }

    @Override
    public void start() {
        if (started) {
            started = false;
            EventBus.register(this);
        }

        // Loads only when no value exists. A failed load still stores a value through
        // setStateError, so a later start does not retry; refresh does.
        if (!purchaseState.hasValue()) {
            loadState();
        }
    }

    @Override
    public void stop() {
        //no-op
    }

    @Override
    public void destroy() {
        // Drops the selector reference, leaves the bus, and cancels team selection, pending
        // purchases and loading.
        teamSelector = null;
        EventBus.unregister(this);
        teamSelectionDisposable.cancel();
        purchaseDisposable.cancel();
        loadDisposable.cancel();
    }

    @Subscribe
    public void onAuth(AuthEvent event) {
        refresh();
    }

    @Subscribe
    public void onTransactionEvent(TransactionEvent event) {
        // Reloads first so the state catches up, then forwards the event to
        // alternativePaymentServicesStream subscribers and records analytics.
        refresh();
        transactionEvents.call(event);

        analytics.reportPendingPurchaseSuccess();
    }

    private void observeTeamSelection(SubscriptionTeamSelectorResultBridge teamSelector) {
        Subscription teamSelectionDisposable = teamSelector.observe()
                .filter(it -> it != SubscriptionTeamSelectorResultBridge.Result.EMPTY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamSelected, it -> ErrorLogger.onError(it));
        this.teamSelectionDisposable.replace(teamSelectionDisposable);
    }

    private void onTeamSelected(SubscriptionTeamSelectorResultBridge.Result it) {
        // Reports the chosen club, then purchases with the selected type and team id.
        analytics.reportPendingWithClub(it.getTeamId());
        purchaseWithTeam(it.getTransactionTypeId(), it.getTeamId());
    }

    private void loadState() {
        // Ignores requests while a load is running, so a refresh during loading does not restart
        // it.
        if (loadDisposable.isSubscribed()) {
            return;
        }

        SubscriptionsData value = purchaseState.getValue();
        // Replaces an error state with an empty one so observers stop seeing the error during the
        // retry. A successful state stays visible while reloading.
        if (value != null && value.getError() != null) {
            purchaseState.call(SubscriptionsData.empty());
        }

        // Takes the first CommonData and keeps only the alternative services that pass
        // filterAvailableServices; toSingle fails if the source completes empty.
        Single<List<PaymentService>> alternatives = commonDataProvider.load(true)
                .map(it -> loadAlternativeServices(it))
                .take(1)
                .toSingle();

        // The zip waits for all three sources. The combined state is then filtered, enriched with
        // SKU details, checked for availability and trimmed by SKU, each on the scheduler set
        // before it. The result is delivered on the main thread.
        Single<SubscriptionsData> loadObservable = Single.zip(
                billingManager.observeResults(),
                billingManager.observeSkuDetails(),
                alternatives,
                SubscriptionsListModel::createState
        ).observeOn(Schedulers.computation())
                .map(this::filterState)
                .flatMap(this::loadServicesDeferred)
                .flatMap(this::checkAvailability)
                .observeOn(Schedulers.computation())
                .map(SubscriptionsListModel::filterBySku)
                .observeOn(AndroidSchedulers.mainThread());

        // On success the state is published; any failure along the chain goes to setStateError
        // instead.
        Subscription loadDisposable = loadObservable.subscribe(purchaseState::call, this::setStateError);
        this.loadDisposable.replace(loadDisposable);
    }

    private List<PaymentService> loadAlternativeServices(CommonData commonData) {
        return filterAvailableServices(commonData.getAlternativePaymentServices());
    }

    private List<PaymentService> filterAvailableServices(List<PaymentService> services) {
        // An empty input is returned as the same instance rather than a copy.
        if (services.isEmpty()) {
            return services;
        }

        List filteredServices = new ArrayList(services.size());
        for (PaymentService service : services) {
            // Keeps only services whose id billingManager reports as an owned product.
            if (billingManager.isProductOwned(service.getId())) {
                filteredServices.add(service);
            }
        }

        return filteredServices;
    }

    private static SubscriptionsData createState(List activeSubscriptions,
                                                   List availableTransactionTypes,
                                                   List services) {
        // SKU details and error start null and the availability flag starts false; later steps
        // fill them in.
        return new SubscriptionsData(activeSubscriptions, availableTransactionTypes, null, services, false, null);
    }

    private SubscriptionsData filterState(SubscriptionsData state) {
        // Drops SKU details here; loadServices adds them back after the product query.
        List filteredTransactions = filterActiveTransactions(state.getActiveSubscriptionTransactions());
        List filteredTransactionTypes = filterTransactionTypes(
                state.getAvailableSubscriptionTransactionTypes(),
                teamIds,
                state.getAlternativePaymentServices()
        );

        return new SubscriptionsData(
                filteredTransactions,
                filteredTransactionTypes,
                null,
                state.getAlternativePaymentServices(),
                state.isYandexPlusAvailable(),
                null
        );
    }

    private Single<SubscriptionsData> checkAvailability(SubscriptionsData state) {
        // Uses the first CommonData emitted by load(false) to decide regional availability.
        return commonDataProvider.load(false)
                .take(1)
                .toSingle()
                .flatMap(it -> checkAvailabilityFor(state, it))
                .map(it -> withAvailability(state, it));
    }

    private Single<Boolean> checkAvailabilityFor(SubscriptionsData state, CommonData commonData) {
        List skuDetails = state.getSkuDetails();
        return checkRegionalAvailability(commonData, skuDetails);
    }

    private Single<Boolean> checkRegionalAvailability(CommonData commonData, List skuDetails) {
        // Country code "RU" short-circuits to true without calling the provider. Otherwise the
        // provider decides from the SKU details already loaded by loadServices earlier in the
        // chain.
        if ("RU".equalsIgnoreCase(commonData.getCountry())) {
            return Single.just(Boolean.TRUE);
        }
        return paymentServicesProvider.checkAvailability(skuDetails);
    }

    private static SubscriptionsData withAvailability(SubscriptionsData state, Boolean available) {
        return state.toBuilder().isYandexPlusAvailable(available).build();
    }

    private static SubscriptionsData filterBySku(SubscriptionsData state) {
        // With alternative services, types are kept regardless of SKUs, since launchBilling
        // records those through recordTransaction.
        if (!state.getAlternativePaymentServices().isEmpty()) {
            return state;
        }

        // Example: types with product ids a and b and SKU details only for a leave just type a.
        List filteredTransactionTypes = new ArrayList(state.getAvailableSubscriptionTransactionTypes().size());
        for (TransactionType transactionType : state.getAvailableSubscriptionTransactionTypes()) {
            String productId = transactionType.getProductId();
            if (ListUtils.containsMatch(state.getSkuDetails(), it -> matchesProductId(productId, it))) {
                filteredTransactionTypes.add(transactionType);
            }
        }

        return new SubscriptionsData(
                state.getActiveSubscriptionTransactions(),
                filteredTransactionTypes,
                state.getSkuDetails(),
                state.getAlternativePaymentServices(),
                state.isYandexPlusAvailable(),
                null
        );
    }

    private Single<SubscriptionsData> loadServicesDeferred(SubscriptionsData state) {
        // defer postpones collecting ids and querying products until the chain subscribes.
        return Single.defer(() -> loadServices(state));
    }

    private Single<SubscriptionsData> loadServices(SubscriptionsData state) {
        List productIds = collectProductIds(state);
        // Only the error accepted by isUnavailableError is recovered; any other failure ends the
        // load in setStateError.
        return billingManager.queryProducts(productIds)
                .onErrorResumeNext(this::recoverServicesError)
                .map(it -> withServices(state, it));
    }

    private Single<List<SkuDetails>> recoverServicesError(Throwable throwable) {
        // Response code 3 becomes an empty SKU list so loading continues. filterBySku then removes
        // every type when no alternatives exist.
        if (isUnavailableError(throwable)) {
            return Single.just(Collections.emptyList());
        }
        return Single.error(throwable);
    }

    private static SubscriptionsData withServices(SubscriptionsData state, List skuDetails) {
        return new SubscriptionsData(
                state.getActiveSubscriptionTransactions(),
                state.getAvailableSubscriptionTransactionTypes(),
                skuDetails,
                state.getAlternativePaymentServices(),
                state.isYandexPlusAvailable(),
                null
        );
    }

    private static List collectProductIds(SubscriptionsData state) {
        // The set removes duplicate ids. Empty ids from active transactions are skipped, but type
        // ids are added as they are, empty or null included.
        Set productIds = new androidx.collection.ArraySet(state.getAvailableSubscriptionTransactionTypes().size());
        for (Transaction transaction : state.getActiveSubscriptionTransactions()) {
            String productId = transaction.getProductId();
            if (!TextUtils.isEmpty(productId)) {
                productIds.add(productId);
            }
        }

        for (TransactionType type : state.getAvailableSubscriptionTransactionTypes()) {
            productIds.add(type.getProductId());
        }

        return new ArrayList<>(productIds);
    }

    private static List filterActiveTransactions(List<Transaction> transactions) {
        List filteredTransactions = new ArrayList(transactions.size());
        for (Transaction transaction : transactions) {
            // Keeps a transaction only when both the active flag and the current-season check
            // hold.
            if (transaction.isActive() && transaction.isActiveForCurrentSeason()) {
                filteredTransactions.add(transaction);
            }
        }
        return filteredTransactions;
    }

    private List filterTransactionTypes(List<TransactionType> transactionTypes, List teamIds, List alternatives) {
        List filteredTypes = new ArrayList(transactionTypes.size());
        boolean hasAlternatives = !alternatives.isEmpty();

        for (TransactionType transactionType : transactionTypes) {
            TeamFilterRule teamsFilterRule = transactionType.getTeamsFilterRule();
            // Only these four rules qualify; any other rule, or null, excludes the type.
            boolean isYaPlusType = teamsFilterRule == TeamFilterRule.ALL
                    || teamsFilterRule == TeamFilterRule.EACH_FROM_LIST
                    || teamsFilterRule == TeamFilterRule.ONE_FROM_ALL
                    || teamsFilterRule == TeamFilterRule.ONE_FROM_LIST;

            // A null teamIds list accepts every type; otherwise the type's own id must appear in
            // the list.
            boolean hasTeam = teamIds == null || teamIds.contains(transactionType.getId());

            // A type needs to be a season, use a qualifying rule and pass the team check. It also
            // needs either an alternative service or a non-empty product id.
            if (transactionType.isSeason() && isYaPlusType && hasTeam && (hasAlternatives || !TextUtils.isEmpty(transactionType.getProductId()))) {
                filteredTypes.add(transactionType);
            }
        }

        return filteredTypes;
    }

    private static boolean matchesProductId(String productId, SkuDetails details) {
        return androidx.core.util.ObjectsCompat.equals(productId, details.getSku());
    }

    private static boolean isUnavailableError(Throwable err) {
        // Matches only an ErrorCodeException carrying response code 3.
        return err instanceof ErrorCodeException && ((ErrorCodeException) err).getResponseCode() == 3;
    }

    private void showError(Throwable err) {
        SubscriptionCancelationState subscriptionState = screenState.getValue();
        // Takes the id stored by showErrorMessage, or 0 if the relay is empty, and marks the
        // transaction failed.
        int transactionId = subscriptionState == null ? 0 : subscriptionState.getTransactionId();
        screenState.call(SubscriptionCancelationState.failure(transactionId, err));
    }

    private void setStateError(Throwable err) {
        SubscriptionsData state = purchaseState.getValue();
        if (state == null) {
            // With no earlier state, the lists and SKUs are null and the flag is false, so
            // consumers must handle null lists.
            state = new SubscriptionsData(null, null, null, null, false, err);
        } else {
            // Keeps the previously shown data and attaches the error, so the screen can show both.
            state = new SubscriptionsData(state.getActiveSubscriptionTransactions(),
                    state.getAvailableSubscriptionTransactionTypes(),
                    state.getSkuDetails(),
                    state.getAlternativePaymentServices(),
                    state.isYandexPlusAvailable(),
                    err);
        }

        purchaseState.call(state);
    }

    private void showLoaded() {
        SubscriptionCancelationState subscriptionState = screenState.getValue();
        // Same id lookup as showError, marking the transaction completed.
        int transactionId = subscriptionState == null ? 0 : subscriptionState.getTransactionId();
        screenState.call(SubscriptionCancelationState.completed(transactionId));
    }

    /**
     * Holds what launchBilling needs for one request. Any field may be null, since
     * createPurchaseData builds it from partial matches.
     */
    private static final class PurchaseData {
        final SkuDetails skuDetails;
        final TransactionType transactionType;
        final List alternativeServices;

        public PurchaseData(SkuDetails skuDetails, TransactionType transactionType, List alternativeServices) {
            this.skuDetails = skuDetails;
            this.transactionType = transactionType;
            this.alternativeServices = alternativeServices;
        }

        public List getAlternativeServices() {
            return alternativeServices;
        }

        public SkuDetails getSkuDetails() {
            return skuDetails;
        }

        public TransactionType getTransactionType() {
            return transactionType;
        }

        /**
         * Null-safe comparison of all three fields, in the order SKU, type, services.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof PurchaseData)) return false;
            final PurchaseData other = (PurchaseData) o;
            final Object this$skuDetails = getSkuDetails();
            final Object other$skuDetails = other.getSkuDetails();
            if (this$skuDetails == null ? other$skuDetails != null : !this$skuDetails.equals(other$skuDetails)) return false;
            final Object this$transactionType = getTransactionType();
            final Object other$transactionType = other.getTransactionType();
            if (this$transactionType == null ? other$transactionType != null : !this$transactionType.equals(other$transactionType)) return false;
            final Object this$alternativePaymentServices = getAlternativeServices();
            final Object other$alternativePaymentServices = other.getAlternativeServices();
            if (this$alternativePaymentServices == null ? other$alternativePaymentServices != null : !this$alternativePaymentServices.equals(other$alternativePaymentServices)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the three fields with multiplier 59, using 43 for a null field.
            final int PRIME = 59;
            int result = 1;
            final Object $skuDetails = getSkuDetails();
            result = result * PRIME + ($skuDetails == null ? 43 : $skuDetails.hashCode());
            final Object $transactionType = getTransactionType();
            result = result * PRIME + ($transactionType == null ? 43 : $transactionType.hashCode());
            final Object $alternativePaymentServices = getAlternativeServices();
            result = result * PRIME + ($alternativePaymentServices == null ? 43 : $alternativePaymentServices.hashCode());
            return result;
        }

        public String toString() {
            return "SubscriptionsListModel.PurchaseData(skuDetails=" + this.getSkuDetails() + ", transactionType=" + this.getTransactionType() + ", alternativePaymentServices=" + this.getAlternativeServices() + ")";
        }
    }

    private static PurchaseData purchaseDataFor(int transactionTypeId, SubscriptionsData state) {
        return createPurchaseData(state, transactionTypeId);
    }

    /**
     * A missing type list or unmatched id yields a null type, which launchBilling ignores.
     */
    private static PurchaseData createPurchaseData(SubscriptionsData state, int transactionTypeId) {
        List<TransactionType> availableTransactionTypes = state.getAvailableSubscriptionTransactionTypes();
        if (availableTransactionTypes == null) {
            return new PurchaseData(null, null, state.getAlternativePaymentServices());
        }

        TransactionType type = ListUtils.findFirst(availableTransactionTypes, it -> matchesTypeId(transactionTypeId, it));
        if (type == null) {
            return new PurchaseData(null, null, state.getAlternativePaymentServices());
        }

        String productId = type.getProductId();
        // The SKU stays null when no detail matches the product id; launchBilling then acts only
        // if alternatives exist.
        SkuDetails details = ListUtils.findFirst(state.getSkuDetails(), it -> findMatchingSku(productId, it));

        return new PurchaseData(details, type, state.getAlternativePaymentServices());
    }

    private static boolean matchesTypeId(int transactionTypeId, TransactionType it) {
        return it.getId() == transactionTypeId;
    }

    /**
     * Null-safe SKU comparison, identical to matchesProductId.
     */
    private static boolean findMatchingSku(String productId, SkuDetails it) {
        return androidx.core.util.ObjectsCompat.equals(productId, it.getSku());
    }
}
