/*
 * Wraps the Play Billing client in RxJava 1 Completables and Singles, so each query or purchase
 * call first waits for a ready connection. connect() is the only entry that builds the client.
 * Other query and purchase calls fail with IllegalStateException until it exists, and disconnect()
 * drops it again. A connection start is posted to the main looper and its outcome is broadcast
 * through setupSubject, where every waiting caller reads it; the connected flag stops a second
 * start from being posted while one is pending. Purchase updates from the client listener flow
 * through purchasesSubject, and launchPurchaseFlow takes the next one as its result.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;

import com.jakewharton.rxrelay.PublishRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.CompletableEmitter;
import rx.Completable;

public class BillingManager {

    // Pushed through setupSubject when setup succeeds, so only real failures pass the filter.
    private static final Throwable SENTINEL_ERROR = new Throwable();

    private final Context context;
    /**
     * Carries one item per setup result: SENTINEL_ERROR on success or an ErrorCodeException
     * otherwise. As a publish relay it keeps nothing, so only subscribers attached when the result
     * arrives see it.
     */
    private final PublishRelay setupSubject = PublishRelay.create();
    /**
     * Fed by onPurchasesUpdated with each listener callback; launchPurchaseFlow reads only the
     * first emission that arrives after its launch succeeded.
     */
    private final PublishRelay purchasesSubject = PublishRelay.create();
    /**
     * Posts startConnection onto a later turn of the main loop, by which time the waiting
     * subscriber is already attached to setupSubject.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            // Clears the pending-start flag set in scheduleFlush, so a later not-ready check can
            // post startConnection again.
            connected = false;
            if (result.getResponseCode() == 0) {
                setupSubject.call(SENTINEL_ERROR);
            } else {
                setupSubject.call(toBillingException(result));
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // A dropped service also clears the flag; the next operation then finds the client not
            // ready and posts a new start.
            connected = false;
        }
    };

    private BillingClient billingClient;
    /**
     * True from the moment a startConnection is posted until setup finishes or the service
     * disconnects; it marks a pending start, not a live connection.
     */
    private boolean connected;

    public BillingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sends an acknowledge request for the purchase token once the connection is ready; the
     * Completable errors with ErrorCodeException on any non-zero response code.
     */
    public Completable consumePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        return connectionReady().andThen(consumeCompletable(params));
    }

    public Completable connect() {
        return ensureConnection(true);
    }

    /**
     * Sends a consume request for the purchase token once the connection is ready; the token
     * string passed back by the client callback is ignored.
     */
    public Completable acknowledgePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        return connectionReady().andThen(acknowledgeCompletable(params));
    }

    /**
     * Nulls the client after ending it, so later query and purchase calls fail with
     * IllegalStateException until connect() builds a fresh client.
     */
    public void disconnect() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        connected = false;
    }

    /**
     * Queries the same SKUs as in-app items and as subscriptions and joins the two lists, in-app
     * first. The subscription query runs only when the feature check reports OK; otherwise that
     * side yields an empty list. For example, in-app [A] with subs [] returns the in-app list
     * itself.
     */
    public Single querySkuDetails(List<String> skusList) {
        SkuDetailsParams inappParams = SkuDetailsParams.newBuilder()
                .setSkusList(skusList)
                .setType("inapp")
                .build();
        Single inapp = queryPurchasesSingle(inappParams);

        SkuDetailsParams subsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skusList)
                .setType("subs")
                .build();
        Single subs = queryPurchases().flatMap(
                isSupported -> queryPurchasesIfConnected(subsParams, (Boolean) isSupported)
        );

        return connectionReady().andThen(inapp.zipWith(subs, (one, two) -> concatLists((List) one, (List) two)));
    }

    /**
     * Emits whether the client supports subscriptions: true only for response code 0 from the
     * feature check, which runs after the connection is ready.
     */
    public Single queryPurchases() {
        return connectionReady()
                .andThen(Single.fromCallable(this::checkSubscriptionSupport))
                .map(result -> isOk(result));
    }

    public Single queryInAppPurchases() {
        return connectionReady().andThen(queryPurchasesForType("inapp"));
    }

    public Single querySubscriptions() {
        return connectionReady().andThen(queryPurchasesForType("subs"));
    }

    /**
     * Waits for a connection, then for the activity, and launches the billing flow on the main
     * thread. Only after a launch returning code 0 does it subscribe to the next purchase update.
     * That update's list is the result, or an ErrorCodeException if its code is non-zero.
     */
    public Single launchPurchaseFlow(Single activityObservable, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        return connectionReady()
                .andThen(activityObservable)
                .flatMapCompletable(activity -> launchBillingFlowOnMain(params, (Activity) activity))
                .andThen(getPurchaseUpdates());
    }

    private Completable connectionReady() {
        return ensureConnection(false);
    }

    /**
     * Deferred so the client state is read at subscription time. Subscribed on the main thread so
     * client building, the isReady check and the handler post all happen there.
     */
    private Completable ensureConnection(boolean allowBuild) {
        return Completable.defer(() -> connectWithRetry(allowBuild))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    // Starts the connection when the client is not ready and completes on the first setup result.
    private Completable connectWithRetry(boolean allowBuild) {
        // Only connect() passes allowBuild true; any other call before connect() or after
        // disconnect() ends here with an error.
        if (billingClient == null) {
            if (!allowBuild) {
                return Completable.error(new IllegalStateException("You must connect first"));
            } else {
                billingClient = buildClient();
            }
        }
        // When isReady() is true, the filter drops the single value and the Completable completes
        // at once. When false, scheduleFlush posts a start and the chain waits on setupSubject;
        // the start runs on a later main-loop turn, so the subscription is in place before the
        // result is published. take(1) keeps the first result. The sentinel is filtered out so
        // success completes empty, and any other throwable becomes the error.
        return Observable.just(billingClient.isReady())
                .filter(connected -> !connected)
                .doOnNext(justConnected -> scheduleFlush())
                .flatMap(connected -> setupSignal())
                .take(1)
                .filter(throwable -> throwable != SENTINEL_ERROR)
                .flatMapCompletable(throwable -> Completable.error((Throwable) throwable))
                .toCompletable();
    }

    /**
     * Enables pending purchases and routes every purchase update from the client to
     * onPurchasesUpdated.
     */
    private BillingClient buildClient() {
        return BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();
    }

    /**
     * Posts no new start while a previous one is pending; callers arriving meanwhile share that
     * start's result through setupSubject.
     */
    private void scheduleFlush() {
        if (!connected) {
            connected = true;
            mainHandler.post(this::flushPending);
        }
    }

    private void flushPending() {
        // disconnect() may have dropped the client between the post and this run, hence the null
        // check before starting.
        if (billingClient != null) {
            billingClient.startConnection(billingStateListener);
        }
    }

    private Observable setupSignal() {
        return setupSubject;
    }

    private void onPurchasesUpdated(BillingResult result, List list) {
        purchasesSubject.call(new PurchasesResult(result, list));
    }

    private Completable consumeCompletable(AcknowledgePurchaseParams params) {
        return Completable.fromEmitter(emitter -> consumeAsync(params, emitter));
    }

    private void consumeAsync(AcknowledgePurchaseParams params, CompletableEmitter emitter) {
        billingClient.acknowledgePurchase(params, result -> emitConsumeResult(emitter, result));
    }

    private Completable acknowledgeCompletable(ConsumeParams params) {
        return Completable.fromEmitter(emitter -> acknowledgeAsync(params, emitter));
    }

    private void acknowledgeAsync(ConsumeParams params, CompletableEmitter emitter) {
        billingClient.consumeAsync(params, (result, s) -> emitQueryResult(emitter, result, s));
    }

    private Single queryPurchasesIfConnected(SkuDetailsParams params, Boolean isSupported) {
        if (isSupported) {
            return queryPurchasesSingle(params);
        } else {
            return Single.just(Collections.emptyList());
        }
    }

    private Single queryPurchasesSingle(SkuDetailsParams params) {
        return Single.create(emitter -> queryPurchasesAsync(params, (SingleSubscriber) emitter));
    }

    private void queryPurchasesAsync(SkuDetailsParams params, SingleSubscriber emitter) {
        billingClient.querySkuDetailsAsync(params, (result, list) -> emitPurchases(emitter, result, list));
    }

    private static void emitPurchases(SingleSubscriber emitter,
                                      BillingResult result,
                                      List list) {
        emitSingleResult(emitter, result, list);
    }

    private Single getPurchaseUpdates() {
        // first() takes one emission and then unsubscribes, so later updates do not reach this
        // flow; the result code of that one update decides success or error.
        return purchasesSubject.first()
                .toSingle()
                .flatMap(result -> toPurchasesSingle((PurchasesResult) result));
    }

    /**
     * Emits the purchased, unacknowledged purchases of the given type. A query that ends with a
     * non-zero code is retried after 200 ms, as set out in retryWithDelay.
     */
    private Single queryPurchasesForType(String skuType) {
        return Single.create(emitter -> queryHistoryByTypeAsync(skuType, (SingleSubscriber) emitter))
                .retryWhen(errors -> retryWithDelay((Observable) errors));
    }

    private void queryHistoryByTypeAsync(String skuType, SingleSubscriber emitter) {
        billingClient.queryPurchasesAsync(skuType, (result, list) -> emitFilteredPurchases(emitter, result, list));
    }

    /**
     * Each error passes through retryOrError and, if allowed, becomes a 200 ms timer whose
     * emission resubscribes the source. The counter lives as long as this returned Observable.
     * With the limit of 3 a query runs at most four times: errors 1 to 3 are retried (counter
     * values 0, 1, 2) and the fourth, at value 3, is passed on.
     */
    private static Observable retryWithDelay(Observable flowable) {
        final AtomicInteger counter = new AtomicInteger();
        return flowable
                .switchMap(e -> retryOrError(counter, (Throwable) e))
                .flatMap(e -> delayRetry());
    }

    private static Observable retryOrError(AtomicInteger counter, Throwable throwable) {
        if (counter.getAndIncrement() < 3) {
            return Observable.just(throwable);
        }
        return Observable.error(throwable);
    }

    private static Observable delayRetry() {
        return Observable.timer(200, TimeUnit.MILLISECONDS);
    }

    private Completable launchBillingFlowOnMain(BillingFlowParams params, Activity activity) {
        return launchBillingFlowAsync(activity, params);
    }

    /**
     * Deferred and subscribed on the main thread so launchBillingFlow is called there; a non-zero
     * launch code errors before any purchase update is awaited.
     */
    private Completable launchBillingFlowAsync(Activity activity, BillingFlowParams params) {
        return Completable.defer(() -> launchBillingFlow(activity, params))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    private Completable launchBillingFlow(Activity activity, BillingFlowParams params) {
        return toCompletable(billingClient.launchBillingFlow(activity, params));
    }

    /**
     * Response code 0 is the only success; any other code becomes an ErrorCodeException carrying
     * that code and the debug message.
     */
    private static Completable toCompletable(BillingResult result) {
        if (result.getResponseCode() == 0) {
            return Completable.complete();
        } else {
            return Completable.error(toBillingException(result));
        }
    }

    private BillingResult checkSubscriptionSupport() {
        return billingClient.isFeatureSupported("subscriptions");
    }

    private static Single toPurchasesSingle(PurchasesResult purchasesResult) {
        return toSingleOrError(purchasesResult.result, purchasesResult.purchases);
    }

    private static Single toSingleOrError(BillingResult result, Object value) {
        if (result.getResponseCode() == 0) {
            return Single.just(value);
        } else {
            return Single.error(toBillingException(result));
        }
    }

    private static ErrorCodeException toBillingException(BillingResult result) {
        return new ErrorCodeException(
                result.getDebugMessage(), result.getResponseCode()
        );
    }

    private static void emitQueryResult(CompletableEmitter emitter,
                                        BillingResult result, String ignored) {
        emitResult(emitter, result);
    }

    private static void emitResult(CompletableEmitter emitter, BillingResult result) {
        if (result.getResponseCode() == 0) {
            emitter.onCompleted();
        } else {
            emitter.onError(toBillingException(result));
        }
    }

    private static void emitConsumeResult(CompletableEmitter emitter, BillingResult result) {
        emitResult(emitter, result);
    }

    /**
     * Emits nothing once the subscriber has unsubscribed, so a client callback that arrives after
     * disposal is dropped.
     */
    private static void emitSingleResult(SingleSubscriber emitter, BillingResult result,
                                         Object value) {
        if (!emitter.isUnsubscribed()) {
            if (result.getResponseCode() == 0) {
                emitter.onSuccess(value);
            } else {
                emitter.onError(toBillingException(result));
            }
        }
    }

    private void emitFilteredPurchases(SingleSubscriber emitter, BillingResult result,
                                       List<Purchase> list) {
        List<Purchase> filtered = filterUnacknowledged(list);
        emitSingleResult(emitter, result, filtered);
    }

    /**
     * The list size is only an upper bound for the capacity, and the input order is kept. Take
     * three purchases: one in state 1 that is acknowledged, one in state 1 that is not, and one in
     * any other state. Only the second is kept.
     */
    private List<Purchase> filterUnacknowledged(List<Purchase> list) {
        final List<Purchase> filtered = new ArrayList<>(list.size());
        for (Purchase purchase : list) {
            // Keeps completed purchases (state 1) that are not acknowledged yet.
            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                filtered.add(purchase);
            }
        }
        return filtered;
    }

    private static Boolean isOk(BillingResult result) {
        return result.getResponseCode() == 0;
    }

    private static List concatLists(List one, List two) {
        return mergeLists(one, two);
    }

    /**
     * Returns one input itself when the other is empty, so callers may receive a query's own list
     * rather than a copy. Otherwise it builds a new list sized for both: [A] and [B, C] give a new
     * [A, B, C].
     */
    private static List mergeLists(List one, List two) {
        if (one.isEmpty()) {
            return two;
        } else if (two.isEmpty()) {
            return one;
        } else {
            final int size = one.size() + two.size();
            final List result = new ArrayList(size);
            result.addAll(one);
            result.addAll(two);
            return result;
        }
    }

    /**
     * Pairs the result code and purchase list from one listener callback, so both travel through
     * purchasesSubject as a single item.
     */
    private static final class PurchasesResult {
        final BillingResult result;
        final List purchases;

        public PurchasesResult(BillingResult result, List purchases) {
            this.result = result;
            this.purchases = purchases;
        }
    }
}
