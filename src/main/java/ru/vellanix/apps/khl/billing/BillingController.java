/*
 * Declares the billing operations a screen can call: one-shot RxJava Singles for product details,
 * transaction types and past transactions, a Completable that consumes a transaction by id, and
 * calls that start or record a purchase, optionally tied to an event and a team.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;

import rx.Single;
import rx.Completable;

public interface BillingController {
    Completable consumeTransaction(int id);

    Single<List<TransactionType>> observeSkuDetails();

    void dispose();

    void recordTransaction(@NonNull TransactionType type,
                           @Nullable Integer eventId,
                           @NonNull String sku,
                           @Nullable Integer teamId);

    void launchPurchase(@NonNull SkuDetails skuDetails,
                        @Nullable Integer eventId,
                        @Nullable Integer teamId);

    Single<List<Transaction>> observeResults();

    void setSelectedPeriod(@Nullable Integer spinner);

    boolean isProductOwned(@NonNull String sku);

    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    Single<List<SkuDetails>> queryProducts(@NonNull List skuTypes);
}
