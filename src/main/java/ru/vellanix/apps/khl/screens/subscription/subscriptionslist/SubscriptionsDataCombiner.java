package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import java.util.List;

public interface SubscriptionsDataCombiner {
    /**
     * Turns the loaded data and screen flags into the items shown in the list.
     */
    List combine(List activeSubscriptionTransactions, List availableSubscriptionTransactionTypes, List skuDetails, List alternativePaymentServices, List allowedTeamIds, boolean showAnyAvailableSubscriptions, boolean closeOnPurchasing);
}
