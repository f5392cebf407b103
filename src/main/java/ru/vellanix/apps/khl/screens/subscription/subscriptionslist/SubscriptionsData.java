/*
 * Immutable snapshot of what the subscriptions list is built from: active transactions, available
 * transaction types, store product details, alternative payment services, a boolean availability
 * flag and an error. Every list and the error may be null; empty() returns a snapshot with all of
 * them null and the flag false. toBuilder copies each field reference into a fresh builder, so a
 * caller can change one field and build a new snapshot while the old one stays as it was.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(builderClassName = "Builder")
class SubscriptionsData {

    static SubscriptionsData empty() {
        return new SubscriptionsData(null, null, null, null, false, null);
    }

    @Nullable
    List<Transaction> activeSubscriptionTransactions;

    @Nullable
    List<TransactionType> availableSubscriptionTransactionTypes;

    @Nullable
    List<SkuDetails> skuDetails;

    @Nullable
    List alternativePaymentServices;

    boolean isYandexPlusAvailable;

    @Nullable
    Throwable error;

    public SubscriptionsData.Builder toBuilder() {
        return new Builder()
                .activeSubscriptionTransactions(activeSubscriptionTransactions)
                .availableSubscriptionTransactionTypes(availableSubscriptionTransactionTypes)
                .skuDetails(skuDetails)
                .alternativePaymentServices(alternativePaymentServices)
                .isYandexPlusAvailable(isYandexPlusAvailable)
                .error(error);
    }

}
