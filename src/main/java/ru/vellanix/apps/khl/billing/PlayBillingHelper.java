/*
 * Runs Google Play purchases against the app's server and recovers purchases that never finished.
 * Startup connects to billing once, publishes whether billing and subscriptions work, and then
 * starts recovery. A purchase checks the device id, records an UnfinishedPurchase locally and runs
 * the Play flow. Each returned purchase is then posted to KhlClient.buy with retries, and is
 * consumed (inapp) or acknowledged (subscription), which also drops its local record. Recovery
 * zips Play's unacknowledged purchases with the local records, acknowledges those whose order id
 * the server already lists, and sends the rest. onCreate must come before start or purchase,
 * because both paths read the fields it sets; results arrive on the main thread.
 */
package ru.vellanix.apps.khl.billing;

import android.app.Activity;
import android.location.Location;
import android.util.Pair;

import androidx.core.util.ObjectsCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ru.vellanix.apps.khl.analytics.BillingAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.playbilling.PlayBilling;
import ru.vellanix.apps.khl.billing.playbilling.PlayBillingException;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.location.KhlLocationProvider;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Lists;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class PlayBillingHelper {

    /**
     * Pause before each retry of the server buy call. With BUY_RETRY_COUNT at 5, shouldRetry
     * allows 1 try plus 5 retries, so a call that keeps failing waits 5 × 3000 = 15000 ms before
     * its sixth error is passed on.
     */
    private static final long BUY_TIMEOUT_MS = 3000;
    private static final long BUY_RETRY_COUNT = 5;

    /**
     * Replays the latest features to new subscribers. It stays empty until
     * connectAndCheckSupportedFeatures finishes, one way or the other.
     */
    private final BehaviorRelay<AvailableFeatures> mAvailableFeaturesRelay = BehaviorRelay.create();
    /**
     * Starts idle, so subscribers get a value at once, even before any recovery has run.
     */
    private final BehaviorRelay<State> mUnfinishedPurchasesStateRelay = BehaviorRelay.create(State.idle());
    /**
     * Supplied by onCreate and null until then. onStartPurchaseProcessing, onSuccessPurchase and
     * onPurchaseError all write to it.
     */
    private BehaviorRelay<State> mPurchasingStateRelay;

    /**
     * Each disposer holds one running chain. Its isSubscribed() is the busy guard that keeps a
     * second chain of the same kind from starting.
     */
    private final SubscriptionDisposer mConnectAndCheckSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mUnfinishedPurchasesSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mPurchaseSubscription = new SubscriptionDisposer();

    /**
     * Makes start() connect only on its first call. destroy() never resets it, so a destroyed
     * helper does not reconnect.
     */
    private boolean mIsFirstStart = true;
    /**
     * A purchase that failed only because no device id was available. onDeviceIdPermissionsGranted
     * replays it, and clearPendingPurchases may drop it.
     */
    private PurchaseData mPendingPurchase;

    private final PlayBilling mBilling;
    /**
     * The server's transactions from onCreate. A Play purchase counts as already processed when
     * its order id equals some transaction's getOuterId().
     */
    private Single<List<Transaction>> mTransactions;
    private final KhlClient mKhlClient;
    private final AdIdProvider mAdIdProvider;
    private final DeviceIdProvider mDeviceIdProvider;
    private final BillingAnalyticsHelper mBillingAnalyticsHelper;
    private final UnfinishedPurchases mUnfinishedPurchases;
    private final KhlLocationProvider mLocationProvider;
    private final Single<Activity> mActivitySource;


    public PlayBillingHelper(PlayBilling billing,
                      KhlClient khlClient,
                      AdIdProvider adIdProvider,
                      DeviceIdProvider deviceIdProvider,
                      BillingAnalyticsHelper billingAnalyticsHelper,
                      UnfinishedPurchases unfinishedPurchases,
                      KhlLocationProvider locationProvider,
                      Single<Activity> activitySource) {
        mBilling = billing;
        mKhlClient = khlClient;
        mAdIdProvider = adIdProvider;
        mDeviceIdProvider = deviceIdProvider;
        mBillingAnalyticsHelper = billingAnalyticsHelper;
        mUnfinishedPurchases = unfinishedPurchases;
        mLocationProvider = locationProvider;
        mActivitySource = activitySource;
    }

    /**
     * Must run before start() and purchase(): recovery subscribes to mTransactions, and the
     * purchase callbacks write to mPurchasingStateRelay.
     */
    public void onCreate(Single<List<Transaction>> transactions,
                  BehaviorRelay<State> purchasingStateRelay) {
        mTransactions = transactions;
        mPurchasingStateRelay = purchasingStateRelay;
    }

    public void start() {
        if (mIsFirstStart) {
            mIsFirstStart = false;
            connectAndCheckSupportedFeatures();
        }
    }

    /**
     * Disposes all three chains before disconnecting billing, so no running chain keeps using a
     * closed connection. Clearing mPendingPurchase stops a later permission grant from replaying a
     * purchase.
     */
    public void destroy() {
        mConnectAndCheckSubscription.dispose();
        mUnfinishedPurchasesSubscription.dispose();
        mPurchaseSubscription.dispose();
        mBilling.disconnect();
        mUnfinishedPurchases.release();
        mPendingPurchase = null;
    }

    /**
     * Recovers first, then retries the saved purchase. The field is cleared before purchase()
     * runs, so a new device-id failure can store it again.
     */
    public void onDeviceIdPermissionsGranted() {
        processUnfinishedPurchases();
        final PurchaseData pendingPurchase = mPendingPurchase;
        mPendingPurchase = null;
        if (pendingPurchase != null) {
            purchase(pendingPurchase.skuDetails, pendingPurchase.eventId, pendingPurchase.teamId);
        }
    }

    /**
     * A subscriber that cannot keep up gets only the newest features value, not a backlog.
     */
    public Observable<AvailableFeatures> availableFeatures() {
        return mAvailableFeaturesRelay.onBackpressureLatest();
    }

    public Observable<State> unfinishedPurchasesProcessingState() {
        return mUnfinishedPurchasesStateRelay.onBackpressureLatest();
    }

    public Single<List<SkuDetails>> getSkuDetails(List<String> skus) {
        return mBilling.getSkuDetails(skus);
    }

    /**
     * Only clears when no purchase is running, because a running chain can still set
     * mPendingPurchase in onPurchaseError.
     */
    public void clearPendingPurchases() {
        if (!mPurchaseSubscription.isSubscribed()) {
            mPendingPurchase = null;
        }
    }

    /**
     * A purchase is ignored while another one is still running. An SKU of type "inapp" is consumed
     * after the server accepts it; any other type is acknowledged.
     */
    public void purchase(SkuDetails skuDetails, Integer eventId, Integer teamId) {
        if (mPurchaseSubscription.isSubscribed()) {
            return;
        }
        final UnfinishedPurchase unfinishedPurchase = new UnfinishedPurchase(skuDetails.getSku(), eventId, teamId);
        final boolean isProd = "inapp".equals(skuDetails.getType());
        mPendingPurchase = null;
        final PurchaseData purchaseData = new PurchaseData(skuDetails, eventId, teamId);
        // The local record is written before the Play flow starts, so an interrupted purchase can
        // still be found by recovery. If the flow fails, removePurchaseAndError drops the record
        // again. The state only turns in-progress once Play has returned purchases. Purchases
        // whose first SKU does not match this record are neither sent nor acknowledged. An empty
        // purchase list completes at once and counts as success.
        final Subscription subscription = checkDeviceId()
                .andThen(mUnfinishedPurchases.addPurchase(unfinishedPurchase))
                .andThen(mBilling.purchase(mActivitySource, skuDetails)
                        .onErrorResumeNext(throwable -> removePurchaseAndError(unfinishedPurchase, throwable)))
                .doOnSuccess(purchases -> onStartPurchaseProcessing())
                .flatMapCompletable(purchases -> sendPurchasesToServer(purchases, isProd, unfinishedPurchase))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onSuccessPurchase(purchaseData);
                }, throwable -> {
                    onPurchaseError(purchaseData, throwable);
                });
        mPurchaseSubscription.set(subscription);
    }

    /**
     * Connect must succeed before the subscription check runs. Success publishes (true, supported)
     * and starts recovery; any failure publishes (false, false) and skips recovery.
     */
    private void connectAndCheckSupportedFeatures() {
        final Subscription subscription = mBilling.connect()
                .andThen(mBilling.isSubscriptionsSupported())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubscriptionsSupportReceived, this::onCheckFeaturesFailed);
        mConnectAndCheckSubscription.set(subscription);
    }

    private void onSubscriptionsSupportReceived(boolean subscriptionsSupported) {
        mAvailableFeaturesRelay.call(new AvailableFeatures(true, subscriptionsSupported));
        processUnfinishedPurchases();
    }

    private void onCheckFeaturesFailed(Throwable throwable) {
        mAvailableFeaturesRelay.call(new AvailableFeatures(false, false));
    }

    /**
     * Drops the local record for the SKU and then re-raises the same error. onPurchaseError
     * therefore still sees the original billing failure.
     */
    private Single<List<Purchase>> removePurchaseAndError(UnfinishedPurchase purchase, Throwable error) {
        return mUnfinishedPurchases.removePurchases(purchase.getSku())
                .andThen(Single.error(error));
    }

    /**
     * Skipped while a previous run is still subscribed. If Play and local storage are all empty,
     * filter lets nothing through, so the state stays idle with no in-progress step. A missing
     * device id ends in State.error.
     */
    public void processUnfinishedPurchases() {
        if (mUnfinishedPurchasesSubscription.isSubscribed()) {
            return;
        }
        mUnfinishedPurchasesStateRelay.call(State.idle());
        final Single<UnfinishedPurchasesData> getUnfinishedPurchases = Single
                .zip(mBilling.nonAcknowledgedInappPurchases(),
                        mBilling.nonAcknowledgedSubscriptionPurchases(),
                        mUnfinishedPurchases.getPurchases(),
                        UnfinishedPurchasesData::new);
        final Subscription subscription = checkDeviceId()
                .andThen(getUnfinishedPurchases)
                .toObservable()
                .filter(PlayBillingHelper::hasPurchases)
                .doOnNext(data -> onStartUnfininishedPurchasesProcessing())
                .flatMapSingle(this::excludeProcessedPurchases)
                .flatMapSingle(data -> sendUnfinishedPurchasesToServer(data)
                        .andThen(Single.just(data)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccessUnfininishedPurchasesProcessing, this::onUnfinishedPurchasesProcessingError);
        mUnfinishedPurchasesSubscription.set(subscription);
    }

    /**
     * Deferred so the id is read each time the chain subscribes, not once when the chain is built.
     */
    private Completable checkDeviceId() {
        return Completable.defer(() -> {
            final Completable result;
            if (mDeviceIdProvider.getId() != null) {
                result = Completable.complete();
            } else {
                result = Completable.error(new DeviceIdNotAvailableException());
            }
            return result;
        });
    }

    private static boolean hasPurchases(UnfinishedPurchasesData data) {
        return !data.nonAcknowledgedInappPurchases.isEmpty()
                || !data.nonAcknowledgedSubscriptionPurchases.isEmpty()
                || !data.unfinishedPurchases.isEmpty();
    }

    /**
     * Waits for the server transactions, then hands them with the purchases to
     * acknownledgeProcessedPurchases.
     */
    private Single<UnfinishedPurchasesData> excludeProcessedPurchases(UnfinishedPurchasesData purchases) {
        return mTransactions
                .flatMap(transactions -> acknownledgeProcessedPurchases(transactions, purchases));
    }

    /**
     * Inapps are handled before subscriptions. delayErrors is true, so every processed purchase
     * gets its acknowledge attempt even if one fails; the errors surface afterwards and stop the
     * chain before the filtered data is built.
     */
    private Single<UnfinishedPurchasesData> acknownledgeProcessedPurchases(
            List<Transaction> transactions, UnfinishedPurchasesData purchases) {
        return Observable.from(purchases.nonAcknowledgedInappPurchases)
                .filter(purchase -> isProcessedByServer(purchase, transactions))
                .flatMapCompletable(purchase -> acknowledge(purchase, true), true)
                .toCompletable()
                .andThen(Observable.from(purchases.nonAcknowledgedSubscriptionPurchases)
                        .filter(purchase -> isProcessedByServer(purchase, transactions))
                        .flatMapCompletable(purchase -> acknowledge(purchase, false), true)
                        .toCompletable())
                .andThen(excludeProcessedPurchasesFromData(transactions, purchases));
    }

    /**
     * Play's consume lets an inapp item be bought again, while acknowledge keeps a subscription
     * owned. Either way, the local records for the purchase's first SKU are removed only after
     * Play confirms.
     */
    private Completable acknowledge(Purchase purchase, boolean isProd) {
        final Completable acknowledge;
        if (isProd) {
            acknowledge = mBilling.consume(purchase);
        } else {
            acknowledge = mBilling.acknowledge(purchase);
        }
        return acknowledge
                .andThen(mUnfinishedPurchases.removePurchases(Lists.head(purchase.getSkus())));
    }

    /**
     * Inapps, then subscriptions, then every local record in data is removed. This also clears
     * records that matched no Play purchase, after all sends have succeeded.
     */
    private Completable sendUnfinishedPurchasesToServer(UnfinishedPurchasesData data) {
        return sendPurchasesToServer(data.nonAcknowledgedInappPurchases, true, data.unfinishedPurchases)
                .andThen(sendPurchasesToServer(data.nonAcknowledgedSubscriptionPurchases, false, data.unfinishedPurchases))
                .andThen(removeUnfinishedPurchases(data.unfinishedPurchases));
    }

    private Completable sendPurchasesToServer(List<Purchase> purchases, boolean isProd, UnfinishedPurchase unfinishedPurchase) {
        return sendPurchasesToServer(purchases, isProd, Lists.from(unfinishedPurchase));
    }

    /**
     * Each purchase is paired with the local record that has the same first SKU, which supplies
     * the event and team ids. Purchases with no record are dropped. Example: purchases for SKUs a
     * and b with only a recorded → only a is sent and acknowledged. Sends run concurrently through
     * flatMapCompletable.
     */
    private Completable sendPurchasesToServer(List<Purchase> purchases, boolean isProd, List<UnfinishedPurchase> unfinishedPurchases) {
        return Observable.from(purchases)
                .map(purchase -> buildPurchasePair(purchase, unfinishedPurchases))
                .filter(pair -> pair.second != null)
                .flatMapCompletable(pair -> sendPurchaseToServer(pair.first, pair.second)
                        .andThen(acknowledge(pair.first, isProd)))
                .toCompletable();
    }

    /**
     * The receipt is the purchase's original JSON, sent with its signature. Location and ad id are
     * fetched together before the single buy call, which runs on the io scheduler.
     */
    private Completable sendPurchaseToServer(Purchase purchase, UnfinishedPurchase unfinishedPurchase) {
        final String receipt = purchase.getOriginalJson();
        final String signature = purchase.getSignature();
        final Integer eventId = unfinishedPurchase.getEventId();
        final Integer teamId = unfinishedPurchase.getTeamId();
        return BillingUtils.location(mLocationProvider)
                .zipWith(mAdIdProvider.getAdId(), Pair::create)
                .flatMapCompletable(pair -> {
                    // The NO_LOCATION sentinel, compared by identity, is turned into null, so the
                    // server gets no coordinates.
                    final Location coords = pair.first == BillingUtils.NO_LOCATION ? null : pair.first;
                    final String googleAdId = pair.second == "" ? null : pair.second;
                    return mKhlClient.buy(receipt, signature, eventId, teamId, coords, googleAdId)
                            .subscribeOn(Schedulers.io())
                            .retryWhen(PlayBillingHelper::shouldRetry)
                            .toCompletable();
                });
    }

    /**
     * The counter is per resubscription of retryWhen, so each buy call gets its own budget. Errors
     * 1 to 5 (counter 0–4) become a 3000 ms timer that triggers a retry. The sixth error (counter
     * 5) is re-thrown and ends the call.
     */
    private static Observable<?> shouldRetry(Observable<? extends Throwable> observable) {
        final AtomicInteger retriesCount = new AtomicInteger();
        return observable.switchMap(error -> retriesCount.getAndIncrement() < BUY_RETRY_COUNT ? Observable.just(error) : Observable.error(error))
                .flatMap(error -> Observable.timer(BUY_TIMEOUT_MS, TimeUnit.MILLISECONDS));
    }

    /**
     * Collects every SKU into one array for a single removePurchases call. Example: records for a
     * and b → removePurchases("a", "b").
     */
    private Completable removeUnfinishedPurchases(List<UnfinishedPurchase> purchases) {
        return Observable.from(purchases)
                .map(UnfinishedPurchase::getSku)
                .toList()
                .toSingle()
                .map(list -> list.toArray(new String[list.size()]))
                .flatMapCompletable(mUnfinishedPurchases::removePurchases);
    }

    private void onStartUnfininishedPurchasesProcessing() {
        mUnfinishedPurchasesStateRelay.call(State.inProgress());
    }

    /**
     * Runs only after everything was sent. One success report and one TransactionEvent per local
     * record are emitted only when local records existed. A run that just acknowledged Play
     * purchases with no local records reports nothing.
     */
    private void onSuccessUnfininishedPurchasesProcessing(UnfinishedPurchasesData data) {
        mUnfinishedPurchasesStateRelay.call(State.idle());
        if (!data.unfinishedPurchases.isEmpty()) {
            mBillingAnalyticsHelper.reportSuccessPurchase();
            Observable.from(data.unfinishedPurchases)
                    .map(purchase -> new TransactionEvent(purchase.getEventId(), purchase.getTeamId()))
                    .subscribe(EventBus::post, ErrorLogger::onError);
        }
    }

    /**
     * Publishes the error state so the UI can show it.
     */
    private void onUnfinishedPurchasesProcessingError(Throwable throwable) {
        mUnfinishedPurchasesStateRelay.call(State.error(throwable));
        mBillingAnalyticsHelper.reportPurchaseCompletionError(throwable);
    }

    private void onStartPurchaseProcessing() {
        mPurchasingStateRelay.call(State.inProgress());
    }

    /**
     * Posts the event with the purchase's event and team ids before the state goes back to idle.
     */
    private void onSuccessPurchase(PurchaseData purchaseData) {
        mBillingAnalyticsHelper.reportSuccessPurchase();
        EventBus.post(new TransactionEvent(purchaseData.eventId, purchaseData.teamId));
        mPurchasingStateRelay.call(State.idle());
    }

    /**
     * A PlayBillingException with code 1 returns the state to idle with no analytics report. A
     * missing device id also keeps the purchase for onDeviceIdPermissionsGranted. Every other
     * failure becomes State.error and is reported.
     */
    private void onPurchaseError(PurchaseData purchaseData, Throwable throwable) {
        final State error;
        if (throwable instanceof PlayBillingException && ((PlayBillingException) throwable).getCode() == 1) {
            error = State.idle();
        } else {
            if (throwable instanceof DeviceIdNotAvailableException) {
                mPendingPurchase = purchaseData;
            }
            error = State.error(throwable);
            mBillingAnalyticsHelper.reportPurchaseError(throwable);
        }
        mPurchasingStateRelay.call(error);
    }


    /**
     * Holds the arguments of purchase() so a purchase blocked by a missing device id can be
     * replayed unchanged.
     */
    private static final class PurchaseData {

        final SkuDetails skuDetails;
        final Integer eventId;
        final Integer teamId;

        public PurchaseData(SkuDetails skuDetails, Integer eventId, Integer teamId) {
            this.skuDetails = skuDetails;
            this.eventId = eventId;
            this.teamId = teamId;
        }
    }

    /**
     * Copies the local records into a new list, so removals never change the list inside data.
     * Inapps are filtered before subscriptions against that same shrinking copy.
     */
    private static Single<UnfinishedPurchasesData> excludeProcessedPurchasesFromData(
            List<Transaction> transactions,
            UnfinishedPurchasesData data) {
        return Single.fromCallable(() -> {
            final LinkedList<UnfinishedPurchase> unfinishedPurchases = new LinkedList<>(data.unfinishedPurchases);
            final List<Purchase> inapps = excludeProcessedPurchases(transactions, data.nonAcknowledgedInappPurchases, unfinishedPurchases);
            final List<Purchase> subscriptions = excludeProcessedPurchases(transactions, data.nonAcknowledgedSubscriptionPurchases, unfinishedPurchases);
            return new UnfinishedPurchasesData(inapps, subscriptions, unfinishedPurchases);
        });
    }

    /**
     * Example: purchases with order ids X and Y, where the server lists outer id X → returns [Y]
     * and removes the records whose SKU equals X's first SKU.
     */
    private static List<Purchase> excludeProcessedPurchases(List<Transaction> transactions,
                                                            List<Purchase> purchases,
                                                            List<UnfinishedPurchase> unfinishedPurchases) {
        final List<Purchase> unprocessedPurchases = new ArrayList<>(purchases.size());
        for (Purchase purchase : purchases) {
            if (isProcessedByServer(purchase, transactions)) {
                removePurchase(unfinishedPurchases, purchase);
            } else {
                unprocessedPurchases.add(purchase);
            }
        }
        return unprocessedPurchases;
    }

    /**
     * ObjectsCompat.equals treats two nulls as equal, so a null order id matches a transaction
     * whose outer id is null.
     */
    private static boolean isProcessedByServer(Purchase purchase, List<Transaction> transactions) {
        final String orderId = purchase.getOrderId();
        return Lists.contains(transactions, transaction -> ObjectsCompat.equals(transaction.getOuterId(), orderId));
    }

    /**
     * The second element is null when no record matches, and sendPurchasesToServer filters such
     * pairs out. A purchase with no SKUs gives a null SKU, which matches only a record whose SKU
     * is null.
     */
    private static Pair<Purchase, UnfinishedPurchase> buildPurchasePair(
            Purchase purchase, List<UnfinishedPurchase> unfinishedPurchases) {
        final String orderSku = Lists.headOrNull(purchase.getSkus());
        final UnfinishedPurchase unfinishedPurchase = Lists.search(unfinishedPurchases,
                item -> ObjectsCompat.equals(item.getSku(), orderSku));
        return new Pair<>(purchase, unfinishedPurchase);
    }

    private static void removePurchase(List<UnfinishedPurchase> unfinishedPurchases, Purchase purchase) {
        final String orderSku = Lists.headOrNull(purchase.getSkus());
        Lists.removeIf(unfinishedPurchases, item -> ObjectsCompat.equals(item.getSku(), orderSku));
    }


    /**
     * Snapshot of one recovery pass: Play's unacknowledged inapp and subscription purchases plus
     * the locally stored unfinished records.
     */
    private static final class UnfinishedPurchasesData {

        final List<Purchase> nonAcknowledgedInappPurchases;
        final List<Purchase> nonAcknowledgedSubscriptionPurchases;
        final List<UnfinishedPurchase> unfinishedPurchases;

        public UnfinishedPurchasesData(List<Purchase> nonAcknowledgedInappPurchases, List<Purchase> nonAcknowledgedSubscriptionPurchases, List<UnfinishedPurchase> unfinishedPurchases) {
            this.nonAcknowledgedInappPurchases = nonAcknowledgedInappPurchases;
            this.nonAcknowledgedSubscriptionPurchases = nonAcknowledgedSubscriptionPurchases;
            this.unfinishedPurchases = unfinishedPurchases;
        }
    }

}
