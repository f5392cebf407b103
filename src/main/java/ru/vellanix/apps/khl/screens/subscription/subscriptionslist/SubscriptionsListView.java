/*
 * Contract the presenter renders through: rows for content, an empty view while loading, a message
 * with an optional retry button, and close.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import mvp.MvpView;

import java.util.List;

public interface SubscriptionsListView extends MvpView {
    void showSubscriptions(List<ListItem> items);

    void showMessage(String error, boolean hasTryButton);

    void close();

    void showEmpty();
}
