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

import d2.d_2;
import d2.e_2;

import ec.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ym.f_2;
import ym.j_2;
import ym.l_2;

/**
 * Wraps one BillingClient. Only connect() builds it; every other public call fails with
 * IllegalStateException "You must connect first" until connect() has run, and again after
 * disconnect().
 */
public class BillingManager {

    // Pushed through setupSubject when setup succeeds, so only real failures pass the filter.
    private static final Throwable SENTINEL_ERROR = new Throwable();

    private final Context context;
    private final c_2 setupSubject = c_2.q1();
    private final c_2 purchasesSubject = c_2.q1();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both callbacks clear connected, so the next scheduleFlush posts a new start. A code of 0
     * pushes SENTINEL_ERROR into setupSubject; any other code pushes an ErrorCodeException
     * carrying that code.
     */
    private final d_2 billingStateListener = new d_2() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            connected = false;
            if (result.b() == 0) {
                setupSubject.d(SENTINEL_ERROR);
            } else {
                setupSubject.d(toBillingException(result));
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connected = false;
        }
    };

    private BillingClient billingClient;
    /**
     * Set only in scheduleFlush. It keeps one start posted at a time until a listener callback or
     * disconnect() clears it.
     */
    private boolean connected;

    public BillingManager(Context context) {
        // The application context is kept so the manager never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public ym.a_2 consumePurchase(Purchase purchase) {
        d2.a_2 params = d2.a_2.b()
                .b(purchase.f())
                .a();
        return connectionReady().c(consumeCompletable(params));
    }

    public ym.a_2 connect() {
        return ensureConnection(true);
    }

    public ym.a_2 acknowledgePurchase(Purchase purchase) {
        e_2 params = e_2.b()
                .b(purchase.f())
                .a();
        return connectionReady().c(acknowledgeCompletable(params));
    }

    /**
     * After this, a later connect() builds a fresh client; there is no reuse of the old one.
     */
    public void disconnect() {
        if (billingClient != null) {
            billingClient.c();
        }
        billingClient = null;
        connected = false;
    }

    /**
     * Queries the same SKU list twice, as "inapp" and as "subs". The subs query runs only when
     * queryPurchases yields true; otherwise that half is an empty list.
     */
    public j_2 querySkuDetails(List<String> skusList) {
        SkuDetailsParams inappParams = SkuDetailsParams.c()
                .b(skusList)
                .c("inapp")
                .a();
        j_2 inapp = queryPurchasesSingle(inappParams);

        SkuDetailsParams subsParams = SkuDetailsParams.c()
                .b(skusList)
                .c("subs")
                .a();
        j_2 subs = queryPurchases().k(
                isSupported -> queryPurchasesIfConnected(subsParams, (Boolean) isSupported)
        );

        // Results are concatenated in order: inapp entries first, then subs.
        return connectionReady().e(inapp.M(subs, (one, two) -> concatLists((List) one, (List) two)));
    }

    /**
     * Despite its name, this yields whether billingClient.d("subscriptions") returned code 0. It
     * lists no purchases.
     */
    public j_2 queryPurchases() {
        return connectionReady()
                .e(j_2.n(this::checkSubscriptionSupport))
                .q(result -> isOk((BillingResult) result));
    }

    /**
     * Goes through queryPurchasesForType, so it retries on failure and keeps only unacknowledged
     * purchases.
     */
    public j_2 queryInAppPurchases() {
        return connectionReady().e(queryPurchasesForType("inapp"));
    }

    public j_2 querySubscriptions() {
        return connectionReady().e(queryPurchasesForType("subs"));
    }

    /**
     * Purchases are taken from purchasesSubject, which onPurchasesUpdated feeds, not from the
     * launch call. A non-zero launch code fails with ErrorCodeException.
     */
    public j_2 launchPurchaseFlow(j_2 activityObservable, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.a()
                .b(skuDetails)
                .a();
        return connectionReady()
                .e(activityObservable)
                .l(activity -> launchBillingFlowOnMain(params, (Activity) activity))
                .e(getPurchaseUpdates());
    }

    private ym.a_2 connectionReady() {
        return ensureConnection(false);
    }

    private ym.a_2 ensureConnection(boolean allowBuild) {
        return ym.a_2.j(() -> connectWithRetry(allowBuild))
                .F(an.a_2.b());
    }

    // Starts the connection when the client is not ready and completes on the first setup result.
    private ym.a_2 connectWithRetry(boolean allowBuild) {
        // A missing client is built only when allowBuild is true, which only connect() passes.
        if (billingClient == null) {
            if (!allowBuild) {
                return ym.a_2.o(new IllegalStateException("You must connect first"));
            } else {
                billingClient = buildClient();
            }
        }
        return f_2.h0(billingClient.e())
                .T(connected -> !(Boolean) connected)
                .N(justConnected -> scheduleFlush())
                .W(connected -> setupSignal())
                .W0(1)
                .T(throwable -> throwable != SENTINEL_ERROR)
                .X(throwable -> ym.a_2.o((Throwable) throwable))
                .i1();
    }

    private BillingClient buildClient() {
        return BillingClient.g(context)
                .b()
                .c(this::onPurchasesUpdated)
                .a();
    }

    /**
     * connected is set before posting. Repeated calls before a listener callback then post a
     * single start.
     */
    private void scheduleFlush() {
        if (!connected) {
            connected = true;
            mainHandler.post(this::flushPending);
        }
    }

    private void flushPending() {
        // Null when disconnect() ran between the post and this run.
        if (billingClient != null) {
            billingClient.l(billingStateListener);
        }
    }

    private f_2 setupSignal() {
        return setupSubject;
    }

    /**
     * Failed updates go into purchasesSubject too; toPurchasesSingle turns a non-zero code into
     * ErrorCodeException.
     */
    private void onPurchasesUpdated(BillingResult result, List list) {
        purchasesSubject.d(new PurchasesResult(result, list));
    }

    private ym.a_2 consumeCompletable(d2.a_2 params) {
        return ym.a_2.q(emitter -> consumeAsync(params, (ym.b_2) emitter));
    }

    private void consumeAsync(d2.a_2 params, ym.b_2 emitter) {
        billingClient.a(params, result -> emitConsumeResult(emitter, result));
    }

    private ym.a_2 acknowledgeCompletable(e_2 params) {
        return ym.a_2.q(emitter -> acknowledgeAsync(params, (ym.b_2) emitter));
    }

    private void acknowledgeAsync(e_2 params, ym.b_2 emitter) {
        // The String from the callback is ignored; only the result code decides.
        billingClient.b(params, (result, s) -> emitQueryResult(emitter, result, s));
    }

    private j_2 queryPurchasesIfConnected(SkuDetailsParams params, Boolean isSupported) {
        if (isSupported) {
            return queryPurchasesSingle(params);
        } else {
            return j_2.p(Collections.emptyList());
        }
    }

    private j_2 queryPurchasesSingle(SkuDetailsParams params) {
        return j_2.c(emitter -> queryPurchasesAsync(params, (l_2) emitter));
    }

    private void queryPurchasesAsync(SkuDetailsParams params, l_2 emitter) {
        billingClient.k(params, (result, list) -> emitPurchases(emitter, result, list));
    }

    private static void emitPurchases(l_2 emitter,
                                      BillingResult result,
                                      List list) {
        emitSingleResult(emitter, result, list);
    }

    private j_2 getPurchaseUpdates() {
        return purchasesSubject.U()
                .k1()
                .k(result -> toPurchasesSingle((PurchasesResult) result));
    }

    /**
     * Failures are retried by retryWithDelay, and successes are narrowed to unacknowledged
     * purchases.
     */
    private j_2 queryPurchasesForType(String skuType) {
        return j_2.c(emitter -> queryHistoryByTypeAsync(skuType, (l_2) emitter))
                .w(errors -> retryWithDelay((f_2) errors));
    }

    private void queryHistoryByTypeAsync(String skuType, l_2 emitter) {
        d2.j_2 params = d2.j_2.a().b(skuType).a();
        billingClient.i(params, (result, list) -> emitFilteredPurchases(emitter, result, list));
    }

    /**
     * One counter per queryPurchasesForType call, shared by all its retries. Counter values 0, 1
     * and 2 each take the 200 ms delayRetry path; the fourth failure, value 3, is passed on.
     */
    private static f_2 retryWithDelay(f_2 flowable) {
        final AtomicInteger counter = new AtomicInteger();
        return flowable
                .U0(e -> retryOrError(counter, (Throwable) e))
                .W(e -> delayRetry());
    }

    private static f_2 retryOrError(AtomicInteger counter, Throwable throwable) {
        if (counter.getAndIncrement() < 3) {
            return f_2.h0(throwable);
        }
        return f_2.S(throwable);
    }

    private static f_2 delayRetry() {
        return f_2.f1(200, TimeUnit.MILLISECONDS);
    }

    private ym.a_2 launchBillingFlowOnMain(BillingFlowParams params, Activity activity) {
        return launchBillingFlowAsync(activity, params);
    }

    private ym.a_2 launchBillingFlowAsync(Activity activity, BillingFlowParams params) {
        return ym.a_2.j(() -> launchBillingFlow(activity, params))
                .F(an.a_2.b());
    }

    private ym.a_2 launchBillingFlow(Activity activity, BillingFlowParams params) {
        return toCompletable(billingClient.f(activity, params));
    }

    /**
     * Code 0 is the only success; any other code fails with an ErrorCodeException holding it.
     */
    private static ym.a_2 toCompletable(BillingResult result) {
        if (result.b() == 0) {
            return ym.a_2.f();
        } else {
            return ym.a_2.o(toBillingException(result));
        }
    }

    private BillingResult checkSubscriptionSupport() {
        return billingClient.d("subscriptions");
    }

    private static j_2 toPurchasesSingle(PurchasesResult purchasesResult) {
        return toSingleOrError(purchasesResult.result, purchasesResult.purchases);
    }

    private static j_2 toSingleOrError(BillingResult result, Object value) {
        if (result.b() == 0) {
            return j_2.p(value);
        } else {
            return j_2.j(toBillingException(result));
        }
    }

    private static ErrorCodeException toBillingException(BillingResult result) {
        return new ErrorCodeException(
                result.a(), result.b()
        );
    }

    private static void emitQueryResult(ym.b_2 emitter,
                                        BillingResult result, String ignored) {
        emitResult(emitter, result);
    }

    private static void emitResult(ym.b_2 emitter, BillingResult result) {
        if (result.b() == 0) {
            emitter.b();
        } else {
            emitter.a(toBillingException(result));
        }
    }

    private static void emitConsumeResult(ym.b_2 emitter, BillingResult result) {
        emitResult(emitter, result);
    }

    private static void emitSingleResult(l_2 emitter, BillingResult result,
                                         Object value) {
        // Nothing is emitted when emitter.h() is true.
        if (!emitter.h()) {
            if (result.b() == 0) {
                emitter.e(value);
            } else {
                emitter.a(toBillingException(result));
            }
        }
    }

    private void emitFilteredPurchases(l_2 emitter, BillingResult result,
                                       List<Purchase> list) {
        List<Purchase> filtered = filterUnacknowledged(list);
        emitSingleResult(emitter, result, filtered);
    }

    /**
     * Keeps input order. An empty list gives an empty list; a null list throws
     * NullPointerException.
     */
    private List<Purchase> filterUnacknowledged(List<Purchase> list) {
        final List<Purchase> filtered = new ArrayList<>(list.size());
        for (Purchase purchase : list) {
            // Keeps completed purchases (state 1) that are not acknowledged yet.
            if (purchase.e() == 1 && !purchase.i()) {
                filtered.add(purchase);
            }
        }
        return filtered;
    }

    private static Boolean isOk(BillingResult result) {
        return result.b() == 0;
    }

    private static List concatLists(List one, List two) {
        return mergeLists(one, two);
    }

    /**
     * When one side is empty, the other input list itself is returned, not a copy; two empty lists
     * return two. For sizes 2 and 3, the result is a new list of 5 with one's items first.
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
     * Keeps the code and the list together, so failures travel through purchasesSubject the same
     * way as results.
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
