/*
 * Builds the list of purchasable products by pairing each transaction type with store details
 * whose SKU matches its product id.
 */
package ru.vellanix.apps.khl.model;

import com.android.billingclient.api.SkuDetails;

import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Value;

import ru.vellanix.apps.khl.utils.ListUtils;

@Value
public class Product {

    TransactionType transactionType;
    SkuDetails skuDetails;
    List<PaymentService> alternativePaymentServices;

    public static List<Product> buildList(List<TransactionType> transactionTypes, List<SkuDetails> skuDetailsList, boolean showAll, List<PaymentService> alternativePaymentServices) {
        final int n = transactionTypes.size();
        if (n == 0) {
            return Collections.emptyList();
        }

        // Without showAll, at most one product per store detail can match, so for example 5 types
        // and 3 details reserve room for 3.
        final int capacity = showAll ? n : Math.min(n, skuDetailsList.size());
        final ArrayList<Product> products = new ArrayList<>(capacity);
        for (TransactionType transactionType : transactionTypes) {
            final String productId = transactionType.getProductId();
            // The first detail whose SKU equals the product id wins, and ObjectsCompat.equals
            // tolerates null ids.
            final SkuDetails skuDetails = ListUtils.findFirst(skuDetailsList, skuDetail -> ObjectsCompat.equals(productId, skuDetail.getSku()));
            // Without showAll, types that have no store details are skipped
            if (skuDetails == null && !showAll) {
                continue;
            }

            // With showAll the product may carry null details, and every product shares the same
            // payment-services list.
            products.add(new Product(transactionType, skuDetails, alternativePaymentServices));
        }

        return products;
    }
}
