/*
 * Coordinates Play Billing purchases with the server's transaction list and a local store of
 * unfinished purchase records. start connects once and publishes availability, then loadPurchases
 * reconciles: purchases the server already lists are consumed or acknowledged and their records
 * deleted, while the rest are paired with stored records, reported to the server with location and
 * advertising id, and then finished. purchase saves a record, launches the billing flow and
 * finishes only the purchase matching that record. Reconciliation progress goes to stateSubject
 * and purchase progress to the relay given to attachSource, which must be called first; reset
 * cancels all flows.
 */
package ru.vellanix.apps.khl.billing;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.HasId;
import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;

import billing.BillingManager;
import billing.ErrorCodeException;
import location.LocationTracker;
import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class PurchaseInteractor {
    private final AdIdProvider adIdProvider;
    private final HasId userProvider;
    private final BillingAnalyticsHelper analytics;
    private final KhlApi apiService;
    private final BillingManager billingRepository;

    /**
     * One bag per flow kind, so loadPurchases and purchase each check only their own bag to refuse
     * a second concurrent run, and reset can cancel setup, reconciliation and the running purchase
     * together.
     */
    private final DisposableBag setupDisposables = new DisposableBag();
    private final DisposableBag loadDisposables = new DisposableBag();
    private final DisposableBag purchaseDisposables = new DisposableBag();

    /**
     * Set by handleFailure only when a purchase failed for a missing user id; retryPending replays
     * it, while purchase, clearPendingPurchase and reset drop it.
     */
    private PurchaseRequest pendingPurchase;
    /**
     * Supplies the server's transaction list, whose outer ids are matched to purchase order ids;
     * it and resultSubject stay null until attachSource, so that call must come before
     * loadPurchases finds purchases or a purchase finishes.
     */
    private Single pendingSource;
    /**
     * Guards start so the billing connection is set up once; reset does not restore it.
     */
    private boolean initPending = true;
    private BehaviorRelay resultSubject;
    private final UnfinishedPurchasesStore purchaseRepository;
    private final LocationTracker locationSource;
    /**
     * Carries BillingAvailability values: available with the subscription flag after setup, or
     * unavailable on any setup error.
     */
    private final BehaviorRelay actionSubject = BehaviorRelay.create();
    /**
     * Reconciliation state, starting idle: loadPurchases emits idle, then loading once a non-empty
     * batch is found, then idle or error when it ends.
     */
    private final BehaviorRelay stateSubject = BehaviorRelay.create(ViewState.idle());
    private final Single skuDetailsSource;

    public PurchaseInteractor(BillingManager billingRepository, KhlApi apiService, AdIdProvider adIdProvider, HasId userProvider, BillingAnalyticsHelper analytics, UnfinishedPurchasesStore purchaseRepository, LocationTracker locationSource, Single skuDetailsSource) {
        this.billingRepository = billingRepository;
        this.apiService = apiService;
        this.adIdProvider = adIdProvider;
        this.userProvider = userProvider;
        this.analytics = analytics;
        this.purchaseRepository = purchaseRepository;
        this.locationSource = locationSource;
        this.skuDetailsSource = skuDetailsSource;
    }

    /**
     * Emits the loading state; it runs when loadPurchases has found a non-empty batch and starts
     * syncing it.
     */
    private void postReady() {
        stateSubject.call(ViewState.loading());
    }

    /**
     * The flag comes from queryPurchases after connecting; success also starts the first
     * reconciliation.
     */
    private void emitPurchaseResult(boolean hasSubscriptions) {
        actionSubject.call(new BillingAvailability(true, hasSubscriptions));
        loadPurchases();
    }

    /**
     * The request's two values are the event and team ids given to purchase, so the posted
     * TransactionEvent carries them; the purchase relay then returns to idle.
     */
    private void onPurchased(@NonNull PurchaseRequest request) {
        analytics.reportSuccessPurchase();
        EventBus.post(new TransactionEvent(request.minValue, request.maxValue));
        resultSubject.call(ViewState.idle());
    }

    /**
     * The batch's remaining records are those left after partitioning, already deleted from the
     * store by consumeAll, and one TransactionEvent is posted per record. Example: records s2 and
     * s3 left gives one success report and two events, even if only s2 had a matching purchase.
     */
    private void dispatchPendingEvents(PurchaseBatch pending) {
        stateSubject.call(ViewState.idle());
        if (!pending.remainingTransactions.isEmpty()) {
            analytics.reportSuccessPurchase();
            Observable.from(pending.remainingTransactions)
                    .map(t -> toEventParams((UnfinishedPurchase) t))
                    .subscribe(EventBus::post,
                            e -> ErrorLogger.onError((Throwable) e));
        }
    }

    /**
     * Handles any failure of loadPurchases, including a missing user id from checkUserId; any
     * other error sets the error state and is reported to analytics.
     */
    private void handleError(Throwable t) {
        if (t instanceof ErrorCodeException) {
            int responseCode = ((ErrorCodeException) t).getResponseCode();
            // these response codes are not reported as errors
            if (responseCode == 3 || responseCode == -2) {
                stateSubject.call(ViewState.idle());
                return;
            }
        }
        stateSubject.call(ViewState.error(t));
        analytics.reportPurchaseCompletionError(t);
    }

    /**
     * source is subscribed anew for each sync to fetch the server transaction list, and result
     * receives the states of purchases started through purchase.
     */
    public void attachSource(@NonNull Single source,
                             @NonNull BehaviorRelay result) {
        pendingSource = source;
        resultSubject = result;
    }

    /**
     * Reconciles first, then replays a purchase that failed for a missing user id; if another
     * purchase is already running, purchase returns early and the stored request is dropped.
     */
    public void retryPending() {
        loadPurchases();
        PurchaseRequest request = pendingPurchase;
        pendingPurchase = null;
        if (request != null) {
            purchase(request.details, request.minValue, request.maxValue);
        }
    }

    @NonNull
    private static Boolean isPurchaseInList(@NonNull List list, @NonNull Purchase item) {
        return containsTransaction(item, list);
    }

    /**
     * In-app items are consumed and others acknowledged; only after that succeeds is the stored
     * record for the purchase's first sku deleted, so a failed step keeps the record for the next
     * loadPurchases.
     */
    @NonNull
    private Completable verifyPurchase(@NonNull Purchase item, boolean isNewPurchase) {
        BillingManager repository = billingRepository;
        Completable request = isNewPurchase ? repository.consumePurchase(item) : repository.acknowledgePurchase(item);
        return request.andThen(purchaseRepository.delete((String) ListUtils.first(item.getSkus())));
    }

    /**
     * Drops every stored record whose sku equals the purchase's first sku; with no skus the key is
     * null and only records with a null sku match.
     */
    private static void removeMatching(List list,
                                       @NonNull Purchase purchase) {
        final String sku = (String) ListUtils.firstOrNull(purchase.getSkus());
        ListUtils.removeIf(list, e -> hasSkuId(sku, (UnfinishedPurchase) e));
    }

    /**
     * Finishes purchases the server already lists, in-app ones by consuming and subscriptions by
     * acknowledging, each with delayed errors so one failure does not stop the others, then
     * partitions the batch down to what remains.
     */
    @NonNull
    private Single buildSyncFlow(@NonNull List transactions,
                              @NonNull PurchaseBatch localPurchases) {
        return Observable
                .from(localPurchases.inAppPurchases)
                .filter(i -> isPurchaseInList(transactions, (Purchase) i))
                .flatMapCompletable(i -> verifyNewPurchase((Purchase) i), true)
                .toCompletable()
                .andThen(Observable.from(localPurchases.subscriptionPurchases)
                        .filter(i -> isPurchaseKnown(transactions, (Purchase) i))
                        .flatMapCompletable(i -> verifyExistingPurchase((Purchase) i), true)
                        .toCompletable())
                .andThen(partitionDeferred(transactions, localPurchases));
    }

    /**
     * Used when the purchase flow fails: the record saved before launch is deleted and the
     * original error is passed on unchanged.
     */
    @NonNull
    private Single fallbackOnError(@NonNull UnfinishedPurchase cancelledRequest,
                                @NonNull Throwable error) {
        return purchaseRepository.delete(cancelledRequest.getSku())
                .andThen(Single.error(error));
    }

    /**
     * Deletes all given records in one store call by collecting their skus into an array; an empty
     * list still makes one call with an empty array.
     */
    @NonNull
    private Completable consumeAll(@NonNull List body) {
        return Observable.from(body)
                .map(item -> ((UnfinishedPurchase) item).getSku())
                .toList()
                .toSingle()
                .map(list -> toStringArray((List) list))
                .flatMapCompletable(skus -> purchaseRepository.delete((String[]) skus));
    }

    /**
     * Pairs the purchase with the first record whose sku equals the purchase's first sku, or with
     * null when none matches; hasSecondValue later drops unmatched pairs.
     */
    private static Pair matchPurchaseToRecord(@NonNull Purchase purchase,
                                              @NonNull List records) {
        String sku = (String) ListUtils.firstOrNull(purchase.getSkus());
        UnfinishedPurchase matched = (UnfinishedPurchase) ListUtils.findFirst(records, e -> hasOrderId(sku, (UnfinishedPurchase) e));
        return new Pair<>(purchase, matched);
    }

    /**
     * Sends the purchase's original JSON and signature with the record's event and team ids;
     * location and advertising id are combined by zip, so both must emit before the request goes
     * out.
     */
    private Completable buildAnalyticsRequest(@NonNull Purchase purchase,
                                         @NonNull UnfinishedPurchase record) {
        String orderId = purchase.getOriginalJson();
        String sku = purchase.getSignature();
        Integer eventId = record.getEventId();
        Integer teamId = record.getTeamId();
        return LocationProvider.observeLocation(locationSource)
                .zipWith(adIdProvider.getAdId(), Pair::create)
                .flatMapCompletable(source -> sendPurchaseRequest(orderId, sku, eventId, teamId, (Pair) source));
    }

    /**
     * Deferred so the user id is read at subscription time, not when the chain is built.
     */
    private Completable checkUserId() {
        return Completable.defer(this::checkAccountId);
    }

    /**
     * Only purchases with a matching stored record are reported and then consumed or acknowledged;
     * others are skipped untouched. Errors are not delayed here, so the first failure ends the
     * flow.
     */
    private Completable buildConsumeFlow(@NonNull List purchases,
                                    boolean isNewType,
                                    @NonNull List records) {
        return Observable
                .from(purchases)
                .map(purchase -> pairPurchase(records, (Purchase) purchase))
                .filter(pair -> hasSecondValue((Pair) pair))
                .flatMapCompletable(pair -> buildPurchaseFlow(isNewType, (Pair) pair))
                .toCompletable();
    }

    private Completable buildSingleFlow(
            @NonNull List purchases,
            boolean isNewPurchase,
            @NonNull UnfinishedPurchase request) {
        return buildConsumeFlow(purchases, isNewPurchase, ListUtils.listOf(request));
    }

    /**
     * Connects, queries once and reports availability on the main thread; on failure only the
     * unavailable flag is emitted and the error itself is not kept.
     */
    private void subscribeBilling() {
        Subscription subscription = billingRepository
                .connect()
                .andThen(billingRepository.queryPurchases())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(supported -> emitPurchaseResult((Boolean) supported), e -> emitFailure((Throwable) e));
        setupDisposables.replace(subscription);
    }

    /**
     * In-app purchases are consumed first, then subscriptions acknowledged, and finally every
     * remaining record is deleted whether or not it matched a purchase.
     */
    private Completable buildFullFlow(@NonNull PurchaseBatch batch) {
        return buildConsumeFlow(batch.inAppPurchases, true, batch.remainingTransactions)
                .andThen(buildConsumeFlow(batch.subscriptionPurchases, false, batch.remainingTransactions))
                .andThen(consumeAll(batch.remainingTransactions));
    }

    /**
     * The counter is created per call, so each retryWhen subscription starts at zero. Trace:
     * errors at counts 0 to 4 each wait 3000 ms and resubscribe, and the sixth error passes
     * through, giving six attempts and 15 s of waiting.
     */
    @NonNull
    private static Observable retryWithDelay(@NonNull Observable flowable) {
        AtomicInteger counter = new AtomicInteger();
        return flowable
                .switchMap(e -> retryOrFail(counter, (Throwable) e))
                .flatMap(e -> retryDelay((Throwable) e));
    }

    /**
     * Returns the purchases the server does not list yet; for each listed one it removes matching
     * records from pendingTransactions in place, so the caller's list changes.
     */
    private static List splitPurchases(@NonNull List foundTransactions,
                                       @NonNull List sourcePurchases,
                                       @NonNull List pendingTransactions) {
        List matched = new ArrayList<>(sourcePurchases.size());
        for (Purchase purchase : (List<Purchase>) sourcePurchases) {
            if (containsTransaction(purchase, foundTransactions)) {
                removeMatching(pendingTransactions, purchase);
            } else {
                matched.add(purchase);
            }
        }
        return matched;
    }

    /**
     * Fetches the server transaction list from the attached source again for each batch.
     */
    private Single syncPurchases(PurchaseBatch localPurchases) {
        return pendingSource.flatMap(response -> syncWithList(localPurchases, (List) response));
    }

    private Single partitionDeferred(List transactions, PurchaseBatch localPurchases) {
        return Single.fromCallable(() -> partitionPurchases(localPurchases, transactions));
    }

    /**
     * All three lists empty means nothing to sync, so loadPurchases ends without leaving idle.
     */
    private static boolean hasAnyPurchases(@NonNull PurchaseBatch response) {
        return !response.inAppPurchases.isEmpty() ||
                !response.subscriptionPurchases.isEmpty() ||
                !response.remainingTransactions.isEmpty();
    }

    /**
     * Matches the purchase's order id against each transaction's outer id; a null order id matches
     * a transaction whose outer id is null.
     */
    private static boolean containsTransaction(@NonNull Purchase purchase,
                                               @NonNull List list) {
        String orderId = purchase.getOrderId();
        return ListUtils.containsMatch(list, it -> matchesOuterId(orderId, (Transaction) it));
    }

    @NonNull
    private static Boolean isPurchaseKnown(@NonNull List list, @NonNull Purchase item) {
        return containsTransaction(item, list);
    }

    @NonNull
    private Completable verifyNewPurchase(@NonNull Purchase item) {
        return verifyPurchase(item, true);
    }

    @NonNull
    private Completable verifyExistingPurchase(@NonNull Purchase item) {
        return verifyPurchase(item, false);
    }

    /**
     * True when the record's sku equals the given value, with two nulls counting as equal.
     */
    private static boolean hasOrderId(@Nullable String orderId, @NonNull UnfinishedPurchase item) {
        return androidx.core.util.ObjectsCompat.equals(item.getSku(), orderId);
    }

    /**
     * Fails with MissingUserIdException when the user id is null, which handleFailure turns into a
     * pending purchase.
     */
    private Completable checkAccountId() {
        return userProvider
                .getId() == null ? Completable.error(new MissingUserIdException()) : Completable.complete();
    }

    private Single syncWithList(PurchaseBatch localPurchases, @NonNull List list) {
        return buildSyncFlow(list, localPurchases);
    }

    /**
     * Copies the stored records into a new list before splitting so the input batch stays
     * unchanged. Example: in-app A (order o1, sku s1) and B (o2, s2), records s1, s2, s3, server
     * outer ids [o1] give in-app [B] and records [s2, s3].
     */
    @NonNull
    private static PurchaseBatch partitionPurchases(@NonNull PurchaseBatch localPurchases,
                                                    @NonNull List list) {
        List pendingTransactions = new LinkedList<>(localPurchases.remainingTransactions);
        List inAppPurchases = splitPurchases(list,
                localPurchases.inAppPurchases, pendingTransactions);
        List subscriptions =
                splitPurchases(list, localPurchases.subscriptionPurchases,
                        pendingTransactions);
        return new PurchaseBatch(inAppPurchases, subscriptions, pendingTransactions);
    }

    private static boolean matchesOuterId(@Nullable String orderId, @NonNull Transaction i) {
        return androidx.core.util.ObjectsCompat.equals(i.getOuterId(), orderId);
    }

    @NonNull
    private static TransactionEvent toEventParams(@NonNull UnfinishedPurchase t) {
        return new TransactionEvent(t.getEventId(), t.getTeamId());
    }

    @NonNull
    private static PurchaseBatch combinePurchases(@NonNull List inAppPurchases,
                                                  @NonNull List subscriptionPurchases,
                                                  @NonNull List remainingTransactions) {
        return new PurchaseBatch(inAppPurchases, subscriptionPurchases, remainingTransactions);
    }

    private void onSettled(@NonNull PurchaseBatch response) {
        postReady();
    }

    /**
     * Finishes the partitioned batch, then passes the same batch on so its remaining records can
     * be posted as events.
     */
    @NonNull
    private Single syncAndRecover(PurchaseBatch localPurchases) {
        return buildFullFlow(localPurchases).andThen(Single.just(localPurchases));
    }

    @NonNull
    private Single recoverWithRequest(@NonNull UnfinishedPurchase cancelledRequest,
                                   @NonNull Throwable error) {
        return fallbackOnError(cancelledRequest, error);
    }

    private void onPurchasesConsumed(@NonNull List response) {
        postResultReady();
    }

    @NonNull
    private Completable consumeSingle(boolean isNewPurchase,
                                 @NonNull UnfinishedPurchase request,
                                 @NonNull List transactions) {
        return buildSingleFlow(transactions, isNewPurchase, request);
    }

    private void onSuccess(@NonNull PurchaseRequest purchase) {
        onPurchased(purchase);
    }

    private void onFailure(@NonNull PurchaseRequest purchase,
                           @NonNull Throwable error) {
        handleFailure(purchase, error);
    }

    @NonNull
    private static boolean hasSkuId(@Nullable String skuId, @NonNull UnfinishedPurchase item) {
        return androidx.core.util.ObjectsCompat.equals(item.getSku(), skuId);
    }

    @NonNull
    private static String[] toStringArray(@NonNull List list) {
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Runs on the io scheduler and retries through retryWithDelay; a location identical to
     * LocationProvider.UNKNOWN_LOCATION is sent as null.
     */
    @NonNull
    private Completable sendPurchaseRequest(@NonNull String orderId,
                                       @NonNull String sku,
                                       @Nullable Integer eventId,
                                       @Nullable Integer teamId,
                                       @NonNull Pair source) {
        Location location = source.first == LocationProvider.UNKNOWN_LOCATION ? null : (Location) source.first;
        // an empty string instance marks a missing advertising id
        String adId = source.second == "" ? null : (String) source.second;
        return apiService
                .sendGeoRequest(orderId, sku, eventId, teamId, location, adId)
                .toCompletable()
                .subscribeOn(Schedulers.io())
                .retryWhen(errors -> retryWithDelay((Observable) errors));
    }

    private static Pair pairPurchase(@NonNull List records, @NonNull Purchase purchase) {
        return matchPurchaseToRecord(purchase, records);
    }

    @NonNull
    private static Boolean hasSecondValue(Pair it) {
        return it.second != null;
    }

    /**
     * The server report goes first; consume or acknowledge and the record delete run only if it
     * succeeds, so a failed report leaves the purchase and its record for a later load.
     */
    private Completable buildPurchaseFlow(boolean isNewPurchase,
                                     @NonNull Pair pair) {
        return buildAnalyticsRequest((Purchase) pair.first, (UnfinishedPurchase) pair.second)
                .andThen(verifyPurchase((Purchase) pair.first, isNewPurchase));
    }

    // retries up to five times, afterwards the error is passed on
    @NonNull
    private static Observable retryOrFail(@NonNull AtomicInteger counter,
                                      @NonNull Throwable error) {
        return counter.getAndIncrement() < 5 ? Observable.just(error) : Observable.error(error);
    }

    /**
     * The error is ignored; every retry waits a fixed 3000 ms.
     */
    @NonNull
    private static Observable retryDelay(@NonNull Throwable error) {
        return Observable.timer(3000, TimeUnit.MILLISECONDS);
    }

    private void emitFailure(@NonNull Throwable e) {
        actionSubject.call(new BillingAvailability(false, false));
    }

    /**
     * Skipped while a previous load is still active. The local pendingSource below shadows the
     * field: it loads the stored unfinished records, while syncPurchases uses the attached server
     * list.
     */
    public void loadPurchases() {
        if (loadDisposables.isSubscribed()) {
            return;
        }
        stateSubject.call(ViewState.idle());
        Single inAppSource = billingRepository.queryInAppPurchases();
        Single subSource = billingRepository.querySubscriptions();
        Single pendingSource = purchaseRepository.loadAll();
        Single request = checkUserId()
                .andThen(Single.zip(inAppSource, subSource, pendingSource,
                        (inApp, subs, pending) -> combinePurchases((List) inApp, (List) subs, (List) pending)));
        // Order matters: syncPurchases finishes and removes purchases the server already lists
        // before syncAndRecover reports the rest, so listed purchases are not sent to the server
        // again.
        Subscription subscription = request
                .toObservable()
                .filter(batch -> hasAnyPurchases((PurchaseBatch) batch))
                .doOnNext(batch -> onSettled((PurchaseBatch) batch))
                .flatMapSingle(batch -> syncPurchases((PurchaseBatch) batch))
                .flatMapSingle(batch -> syncAndRecover((PurchaseBatch) batch))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(batch -> dispatchPendingEvents((PurchaseBatch) batch), e -> handleError((Throwable) e));
        loadDisposables.replace(subscription);
    }

    /**
     * Ignored while another purchase is running. The type check picks consume for in-app items and
     * acknowledge for all others.
     */
    @MainThread
    public void purchase(@NonNull SkuDetails skuDetails,
                         @Nullable Integer eventId,
                         @Nullable Integer teamId) {
        if (purchaseDisposables.isSubscribed()) {
            return;
        }
        UnfinishedPurchase cancelledRequest = new UnfinishedPurchase(skuDetails.getSku(),
                eventId,
                teamId);
        boolean isNewPurchase = "inapp".equals(skuDetails.getType());
        pendingPurchase = null;

        PurchaseRequest purchase = new PurchaseRequest(skuDetails, eventId, teamId);

        // The record is saved before launch so that, if finishing does not complete here,
        // loadPurchases can still pair the purchase with its event and team ids. Only returned
        // purchases whose first sku equals this request's sku are finished.
        Subscription subscription = checkUserId()
                .andThen(purchaseRepository.save(cancelledRequest))
                .andThen(
                        billingRepository
                                .launchPurchaseFlow(skuDetailsSource, skuDetails)
                                .onErrorResumeNext(it -> recoverWithRequest(cancelledRequest, (Throwable) it)))
                .doOnSuccess(it -> onPurchasesConsumed((List) it))
                .flatMapCompletable(it -> consumeSingle(isNewPurchase, cancelledRequest, (List) it))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onSuccess(purchase),
                        error -> onFailure(purchase, error));
        purchaseDisposables.replace(subscription);
    }

    @NonNull
    public Observable observeActions() {
        return actionSubject.onBackpressureLatest();
    }

    /**
     * Has no effect while a purchase is in flight.
     */
    public void clearPendingPurchase() {
        if (!purchaseDisposables.isSubscribed()) {
            pendingPurchase = null;
        }
    }

    /**
     * Cancels all flows, disconnects and closes the store; initPending stays false, so a later
     * start does not reconnect.
     */
    public void reset() {
        setupDisposables.cancel();
        loadDisposables.cancel();
        purchaseDisposables.cancel();
        billingRepository.disconnect();
        purchaseRepository.close();
        pendingPurchase = null;
    }

    /**
     * Any other failure sets the error state on the result relay and is reported; a missing user
     * id also keeps the request for retryPending.
     */
    private void handleFailure(@NonNull PurchaseRequest purchase,
                               @NonNull Throwable error) {
        ViewState state;
        // response code 1 is not reported as an error
        if (error instanceof ErrorCodeException &&
                ((ErrorCodeException) error).getResponseCode() == 1) {
            state = ViewState.idle();
        } else {
            if (error instanceof MissingUserIdException) {
                pendingPurchase = purchase;
            }
            state = ViewState.error(error);
            analytics.reportPurchaseError(error);
        }
        resultSubject.call(state);
    }

    private void postResultReady() {
        resultSubject.call(ViewState.loading());
    }

    /**
     * Runs setup only on the first call.
     */
    public void start() {
        if (initPending) {
            initPending = false;
            subscribeBilling();
        }
    }

    public Observable observeState() {
        return stateSubject.onBackpressureLatest();
    }

    public Single queryPurchases(@NonNull List skuTypes) {
        return billingRepository.querySkuDetails(skuTypes);
    }

    /**
     * Holds Purchase lists for in-app items and subscriptions, and UnfinishedPurchase records from
     * the local store.
     */
    private static final class PurchaseBatch {
        final List inAppPurchases;
        final List subscriptionPurchases;
        final List remainingTransactions;

        public PurchaseBatch(@NonNull List inAppPurchases,
                             @NonNull List subscriptionPurchases,
                             @NonNull List remainingTransactions) {
            this.inAppPurchases = inAppPurchases;
            this.subscriptionPurchases = subscriptionPurchases;
            this.remainingTransactions = remainingTransactions;
        }
    }

    /**
     * The two values hold the event and team ids passed to purchase and become the
     * TransactionEvent's arguments on success.
     */
    private static final class PurchaseRequest {
        final SkuDetails details;
        final Integer minValue;
        final Integer maxValue;

        public PurchaseRequest(SkuDetails details,
                               @Nullable Integer minValue,
                               @Nullable Integer maxValue) {
            this.details = details;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }
}
