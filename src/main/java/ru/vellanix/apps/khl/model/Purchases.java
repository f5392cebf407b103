/*
 * Immutable Lombok value grouping transaction types, transactions, teams, info messages and a ptda
 * string. Three of its getters return an empty list instead of null, while teams and ptda come
 * back unchanged.
 */
package ru.vellanix.apps.khl.model;

import java.util.Collections;
import java.util.List;

import lombok.Value;

@Value
public class Purchases {

    private List<TransactionType> transactionTypes;
    private List<Transaction> transactions;
    private List<Team> teams;
    private List<BillingMessage> infoMessages;
    private String ptda;

    public List<TransactionType> getTransactionTypes() {
        // The empty list is immutable, so callers must not add to it.
        if (transactionTypes == null) {
            return Collections.emptyList();
        }

        return transactionTypes;
    }

    public List<Transaction> getTransactions() {
        if (transactions == null) {
            return Collections.emptyList();
        }

        return transactions;
    }

    public List<BillingMessage> getInfoMessages() {
        if (infoMessages == null) {
            return Collections.emptyList();
        }

        return infoMessages;
    }
}
