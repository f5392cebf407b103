/*
 * Screen operations the presenter drives: loading, error and empty states, and showing rows with
 * an optional DiffUtil result.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import mvp.MvpView;

public interface MatchesView extends MvpView {
    void showLoading();

    void hideLoading();

    void showError(String errorMessage);

    void showItems(List<Item> items, @Nullable DiffUtil.DiffResult diff);

    void hideError();

    void showEmpty();
}
