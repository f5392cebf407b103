/*
 * Contract for turning transactions into display rows, which PurchaseHistoryMapper implements.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;

public interface TransactionItemsMapper {
    public List<ListItem> map(final List<Transaction> transactions);
}
