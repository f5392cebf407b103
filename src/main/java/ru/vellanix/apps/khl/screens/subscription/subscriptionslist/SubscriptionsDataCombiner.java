/*
 * Contract that turns loaded subscription data, allowed team ids and payment services into the
 * ordered rows of the list, shaped by two boolean flags.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;

public interface SubscriptionsDataCombiner {
    /**
     * The result is a list of ListItem rows, whose types the adapter maps to view holders.
     */
    List<ListItem> combine(List<Transaction> activeSubscriptionTransactions, List<SkuDetails> skuDetails, List<TransactionType> subscriptionTypes, List<Integer> purchasableTeams, List<String> paymentServices, boolean hasYandexPlus, boolean withAbout);
}
