/*
 * Wraps the billing client in RxJava 1 types for connecting, querying product details, launching a
 * purchase, finding unacknowledged purchases, consuming and acknowledging. One BillingClient is
 * created lazily by connect() and shared by every call. Every other public operation first runs
 * reconnectIfNeeded, which fails with IllegalStateException until connect has created the client,
 * and otherwise restarts the connection when the client is not ready. Setup results reach waiting
 * callers through the mConnectionErrors relay, and purchase-flow results reach them through
 * mPurchaseStatus. disconnect ends the connection and drops the client, so connect must run again
 * before anything else.
 */
package ru.vellanix.apps.khl.billing.playbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Completable;
import rx.CompletableEmitter;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PlayBilling {

    /**
     * Success marker pushed through mConnectionErrors; connectInternal compares by identity and
     * filters it out, so it is never emitted as an error.
     */
    private static final Throwable NO_ERRORS = new Throwable();
    /**
     * shouldRetry lets a failed purchases query resubscribe this many times, so the query runs at
     * most four times.
     */
    private static final int RETRY_COUNT = 3;
    private static final int RETRY_DELAY_MS = 200;

    private final Context mContext;
    /**
     * Non-replaying relay: only subscribers attached when onBillingSetupFinished fires get the
     * result, so every caller waiting on one connection attempt sees the same outcome.
     */
    private final PublishRelay<Throwable> mConnectionErrors = PublishRelay.create();
    /**
     * Carries every purchases-updated callback; purchase() takes the first one that arrives after
     * it subscribes.
     */
    private final PublishRelay<PurchaseStatus> mPurchaseStatus = PublishRelay.create();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient mBillingClient;
    /**
     * True from posting startConnection until setup finishes or the service disconnects, so only
     * one connection attempt runs at a time; disconnect also clears it.
     */
    private boolean mIsConnecting;

    public PlayBilling(Context context) {
        // The application context is kept, so the long-lived client built from it does not hold a
        // passed-in Activity.
        this.mContext = context.getApplicationContext();
    }

    private BillingClient createBillingClient() {
        // Purchase-flow results arrive through this listener, not through launchBillingFlow's
        // return value.
        return BillingClient.newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();
    }

    /**
     * Creates the client on first use; completes at once if the client is already ready.
     */
    public Completable connect() {
        return connectInternal(true);
    }

    /**
     * Never creates a client, so it errors before connect has been called.
     */
    private Completable reconnectIfNeeded() {
        return connectInternal(false);
    }

    private final BillingClientStateListener mStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // The flag is cleared before publishing, so a caller reacting to this result can start
            // a new attempt.
            mIsConnecting = false;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mConnectionErrors.call(NO_ERRORS);
            } else {
                mConnectionErrors.call(createException(billingResult));
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Nothing is published here; the next reconnectIfNeeded sees the client is not ready
            // and starts a new connection.
            mIsConnecting = false;
        }
    };

    private Completable connectInternal(boolean createIfMissing) {
        // Deferred, so the null and readiness checks run at subscription time on the main thread,
        // not when the Completable is built.
        return Completable.defer(() -> {
            if (mBillingClient == null) {
                if (createIfMissing) {
                    mBillingClient = createBillingClient();
                } else {
                    return Completable.error(new IllegalStateException("You must connect first"));
                }
            }
            // Ready: just(true) is filtered out, the stream is empty and the Completable
            // completes. Not ready: a connection starts, the first relay item is taken, NO_ERRORS
            // is dropped (completes), and any other Throwable becomes the error.
            return Observable.just(mBillingClient.isReady())
                    .filter(isReady -> !isReady) // skip next operations, if already ready
                    .doOnNext(ignore -> startConnectionIfNeeded())
                    .flatMap(ignore -> mConnectionErrors) // wait for Connection result
                    .take(1)
                    .filter(throwable -> throwable != NO_ERRORS)// check, error or not
                    .flatMapCompletable(Completable::error)
                    .toCompletable();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void startConnectionIfNeeded() {
        // A second caller during a pending attempt starts nothing and just waits on the relay.
        if (!mIsConnecting) {
            mIsConnecting = true;
            // start connection on the main looper
            mHandler.post(() -> {
                // Read into a local because disconnect may null the field before this runs; then
                // no connection is started.
                BillingClient billingClient = mBillingClient;
                if (billingClient != null) {
                    billingClient.startConnection(mStateListener);
                }
            });
        }
    }

    public void disconnect() {
        BillingClient billingClient = mBillingClient;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        mBillingClient = null;
        // Reset so a later connect starts a fresh attempt instead of waiting on one that will
        // never finish.
        mIsConnecting = false;
    }

    public Single<Boolean> isSubscriptionsSupported() {
        // Any non-OK response code yields false rather than an error.
        return reconnectIfNeeded()
                .andThen(Single.fromCallable(() -> mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)))
                .map(result -> result.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    private Single<List<SkuDetails>> querySkuDetails(SkuDetailsParams params) {
        // Does not reconnect; callers subscribe only after reconnectIfNeeded. A response that is
        // not OK fails the Single with PlayBillingException.
        return Single.create(subscriber -> mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> dispatchResult(subscriber, billingResult, skuDetailsList)));
    }

    /**
     * Get details of in-app and subs products.
     *
     * Subs products are queried only if {@link #isSubscriptionsSupported} is true.
     */
    public Single<List<SkuDetails>> getSkuDetails(List<String> skuList) {
        // for in-app
        Single<List<SkuDetails>> inappSkuDetails;
        // Lazy Single: nothing is queried until result is subscribed after the reconnect below.
        inappSkuDetails = querySkuDetails(SkuDetailsParams
                .newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
                .build());
        // for subs
        Single<List<SkuDetails>> subsSkuDetails;
        SkuDetailsParams subsParams = SkuDetailsParams
                .newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                .build();
        // Subscriptions are queried only when supported; otherwise an empty list stands in so
        // zipWith still gets two results.
        subsSkuDetails = isSubscriptionsSupported().flatMap(supported -> {
            if (supported) {
                return querySkuDetails(subsParams);
            } else {
                return Single.just(Collections.emptyList());
            }
        });
        // combine
        Single<List<SkuDetails>> result = inappSkuDetails.zipWith(subsSkuDetails, PlayBilling::merge);
        // reconnect and wait
        return reconnectIfNeeded().andThen(result);
    }

    /**
     * Returns an input list itself when the other is empty, else a new list: [a]+[] gives the same
     * [a]; [a]+[b] gives new [a, b].
     */
    private static List<SkuDetails> merge(List<SkuDetails> first, List<SkuDetails> second) {
        if (first.isEmpty()) {
            return second;
        } else if (second.isEmpty()) {
            return first;
        } else {
            ArrayList<SkuDetails> list = new ArrayList<>(first.size() + second.size());
            list.addAll(first);
            list.addAll(second);
            return list;
        }
    }

    /** Call {@link #reconnectIfNeeded} and launch billing flow on the {@link Activity}.
     * Use {@link Single} for lazy Activity */
    public Single<List<Purchase>> purchase(Single<Activity> activity, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // Steps run in order: reconnect, resolve the Activity, launch the flow, then wait for the
        // next purchases update.
        return reconnectIfNeeded()
                .andThen(activity)
                .flatMapCompletable(a -> launchBillingFlow(a, params))
                .andThen(purchase());
    }

    private Completable launchBillingFlow(Activity activity, BillingFlowParams params) {
        // launchBillingFlow reports synchronously; a non-OK code fails here, before any purchase
        // update is awaited.
        return Completable.defer(() -> toCompletable(mBillingClient.launchBillingFlow(activity, params)))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Purchase>> nonAcknowledgedInappPurchases() {
        // Reconnects, then queries in-app purchases with retries; 197 does the same for
        // subscriptions.
        return reconnectIfNeeded().andThen(nonAcknowledgedInappPurchases(BillingClient.SkuType.INAPP));
    }

    public Single<List<Purchase>> nonAcknowledgedSubscriptionPurchases() {
        return reconnectIfNeeded().andThen(nonAcknowledgedInappPurchases(BillingClient.SkuType.SUBS));
    }

    /**
     * Find all purchases of the given product type, that are purchased and not acknowledged.
     *
     * Call {@link #acknowledge(Purchase)} for every item in the list
     * @param productType - product type to query
     */
    private Single<List<Purchase>> nonAcknowledgedInappPurchases(String productType) {
        return Single.<List<Purchase>>create(subscriber -> {
            // The list is filtered before dispatch, so subscribers get only purchased,
            // unacknowledged items.
            mBillingClient.queryPurchasesAsync(productType, (billingResult, purchases) -> dispatchResult(subscriber, billingResult, getNonAcknowledgedPurchases(purchases)));
        })
                // retry failed query
                .retryWhen(PlayBilling::shouldRetry);
    }

    public Completable consume(Purchase purchase) {
        // Consumes by purchase token; completes only on an OK response.
        return reconnectIfNeeded().andThen(consume(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build()));
    }

    private Completable consume(ConsumeParams params) {
        // The token passed back in the callback is ignored; only the response code matters.
        return Completable.fromEmitter(subscriber -> mBillingClient.consumeAsync(params, (billingResult, s) -> dispatchResult(subscriber, billingResult)));
    }

    public Completable acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        return reconnectIfNeeded().andThen(acknowledge(params));
    }

    private Completable acknowledge(AcknowledgePurchaseParams params) {
        // Completes on OK, otherwise errors with PlayBillingException.
        return Completable.fromEmitter(subscriber -> mBillingClient.acknowledgePurchase(params, billingResult -> dispatchResult(subscriber, billingResult)));
    }

    /**
     * Wait payment and errors
     */
    private Single<List<Purchase>> purchase() {
        // Updates that came before this subscribes are lost; an OK result gives the purchases list
        // (which may be null), and any other code fails with PlayBillingException.
        return mPurchaseStatus.first()
                .toSingle()
                .flatMap(purchaseStatus -> toSingle(purchaseStatus.billingResult, purchaseStatus.purchases));
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every update is published, including ones not started by purchase(); with no subscriber
        // it is dropped.
        mPurchaseStatus.call(new PurchaseStatus(billingResult, purchases));
    }

    private List<Purchase> getNonAcknowledgedPurchases(List<Purchase> purchases) {
        // Keeps input order and only items that are PURCHASED and not acknowledged; for example,
        // pending or already-acknowledged items are skipped.
        List<Purchase> result = new ArrayList<>(purchases.size());
        for (Purchase purchase : purchases) {
            // remove all purchases with 'not purchased' state
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // remove all acknowledged
            if (purchase.isAcknowledged()) {
                continue;
            }
            result.add(purchase);
        }
        return result;
    }

    private static Observable<?> shouldRetry(Observable<? extends Throwable> stream) {
        // One counter per call, shared by all errors of the stream it is given.
        AtomicInteger attemptCounter = new AtomicInteger();
        // Errors 1 to 3 (counter 0, 1, 2) each map to a 200 ms timer whose tick triggers a
        // resubscribe; error 4 is re-thrown, which ends retrying.
        return stream.switchMap(throwable -> {
            if (attemptCounter.getAndIncrement() < RETRY_COUNT) {
                return Observable.just(throwable);
            } else {
                return Observable.error(throwable);
            }
        }).flatMap(ignore -> Observable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS));
    }

    private static <T> void dispatchResult(SingleSubscriber<T> subscriber, BillingResult billingResult, T data) {
        // A callback that arrives after unsubscription is dropped.
        if (!subscriber.isUnsubscribed()) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                subscriber.onSuccess(data);
            } else {
                subscriber.onError(createException(billingResult));
            }
        }
    }

    private static void dispatchResult(CompletableEmitter subscriber, BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            subscriber.onCompleted();
        } else {
            subscriber.onError(createException(billingResult));
        }
    }

    private static <T> Single<T> toSingle(BillingResult billingResult, T data) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return Single.just(data);
        } else {
            return Single.error(createException(billingResult));
        }
    }

    private static Completable toCompletable(BillingResult advancedResult) {
        if (advancedResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return Completable.complete();
        } else {
            return Completable.error(createException(advancedResult));
        }
    }

    private static PlayBillingException createException(BillingResult billingResult) {
        // PlayBillingException formats the message as "code: N. message" and keeps the code for
        // getCode.
        return new PlayBillingException(billingResult.getDebugMessage(), billingResult.getResponseCode());
    }

    private static final class PurchaseStatus {
        final BillingResult billingResult;
        /**
         * Null when the callback passes no list; purchase() then emits null on success.
         */
        final /*nullable*/ List<Purchase> purchases;

        public PurchaseStatus(BillingResult billingResult, /*nullable*/ List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }
    }
}
