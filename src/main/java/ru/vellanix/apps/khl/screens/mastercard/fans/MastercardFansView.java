/*
 * View contract for the fans screen. It shows the row list, applying a precomputed DiffUtil result
 * when one is given, and toggles the progress and error states.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import mvp.MvpView;

public interface MastercardFansView extends MvpView {

    void showItems(final List<ListItem> items, @Nullable final DiffUtil.DiffResult diffResult);

    void showProgress();

    void hideProgress();

    void showError(final String message);

    void hideError();
}
