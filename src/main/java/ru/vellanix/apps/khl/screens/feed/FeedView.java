/*
 * View contract that the feed presenter drives: refresh, progress, filter and toolbar controls,
 * error and empty states, title access and showItems. FeedFragment passes a FeedViewDelegate as
 * this view.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.List;

import mvp.MvpView;

public interface FeedView extends MvpView {

    void showFilterDialog();

    void hideFilterDialog();

    void setRefreshing(boolean refreshing);

    void setTitle(String title);

    void showRetry();

    void showWarning();

    void showSearch();

    void scrollToTop();

    void hideError();

    String getSubtitle();

    String getTitle();

    void showSnackbar();

    void showErrorText(String message);

    void showItems(List items);

    void showFilterScreen();

    void showEmptyState();

    void showToolbar();

    void showNoNetwork();

    void setProgressVisible(boolean visible);

}
