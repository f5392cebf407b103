/*
 * What the presenter drives on screen: progress, an error message, and the mapped rows.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.annotation.NonNull;

import java.util.List;

import mvp.MvpView;

public interface PurchaseHistoryView extends MvpView {
    void showProgress();

    void showError(@NonNull String message);

    void hideProgress();

    void showItems(@NonNull List<ListItem> items);
}
