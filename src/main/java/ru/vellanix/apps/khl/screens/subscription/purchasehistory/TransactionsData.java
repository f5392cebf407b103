package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.annotation.Nullable;

import java.util.List;

import lombok.Data;

import ru.vellanix.apps.khl.model.Transaction;

@Data
final class TransactionsData {
    @Nullable
    private final List<Transaction> transactions;
    @Nullable
    private final Throwable error;
}
