package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.model.TransactionType;

import ym.j_2;

/**
 * Billing operations exposed to the UI; instances are obtained through BillingProvider for each
 * activity.
 */
public interface BillingController {
    ym.a_2 consumeTransaction(int id);

    j_2 observeSkuDetails();

    void dispose();

    void recordTransaction(@NonNull TransactionType type,
                           @Nullable Integer eventId,
                           @NonNull String sku,
                           @Nullable Integer teamId);

    void launchPurchase(@NonNull SkuDetails skuDetails,
                        @Nullable Integer eventId,
                        @Nullable Integer teamId);

    j_2 observeResults();

    void setSelectedPeriod(@Nullable Integer spinner);

    /**
     * Answers by SKU string alone, whatever the product type.
     */
    boolean isProductOwned(@NonNull String sku);

    j_2 queryProducts(@NonNull List skuTypes);
}
