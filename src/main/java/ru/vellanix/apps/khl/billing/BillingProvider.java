/*
 * Declares the operations of a billing backend and gives each FragmentActivity one shared billing
 * controller. getProvider looks the activity up in a weak map under a lock, and when no live
 * controller is found, createProvider reuses or adds a PurchaseFragment under a fixed tag.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;

import rx.Completable;
import rx.Single;

public interface BillingProvider {
    /**
     * Keys are activities held weakly and values are WeakReferences to their fragment, so the map
     * keeps neither alive.
     */
    Map providers = new WeakHashMap<>();

    Completable cancelSubscription(int subscriptionId);

    Single<List<SkuDetails>> getSkuDetails(List<String> skus);

    boolean isPaymentServiceSupported(String paymentService);

    void purchase(SkuDetails sku, Integer clubId, Integer tariffId);

    void purchase(TransactionType transactionType, @Nullable Integer btvTariffId, @Nullable String promoCode, @Nullable Integer fullBtvTariffId);

    void purchaseYandexPlus(Integer yandexPlusTariffId);

    Single<List<TransactionType>> transactionTypes();

    Single<List<Transaction>> transactions();

    void updateBillingMessages();

    @NonNull
    public static BillingController getProvider(@NonNull FragmentActivity activity) {
        PurchaseFragment controller;
        // Lookup and insert happen under one lock, so concurrent calls for the same activity get
        // one controller while its reference is live.
        synchronized (providers) {
            WeakReference reference = (WeakReference) providers.get(activity);
            controller = reference == null ? null : (PurchaseFragment) reference.get();
            if (controller == null) {
                controller = createProvider(activity);
                providers.put(activity, new WeakReference(controller));
            }
        }
        return controller;
    }

    private static PurchaseFragment createProvider(@NonNull FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // commit only schedules the add, so a just-added fragment may not be found by tag yet;
        // getProvider's map returns that instance meanwhile. A fragment already under the tag is
        // reused.
        Fragment fragment = manager.findFragmentByTag("BillingProviderFragment");
        if (!(fragment instanceof PurchaseFragment)) {
            fragment = new PurchaseFragment();
            manager
                    .beginTransaction()
                    .add(fragment, "BillingProviderFragment")
                    .commit();
        }
        return (PurchaseFragment) fragment;
    }
}
