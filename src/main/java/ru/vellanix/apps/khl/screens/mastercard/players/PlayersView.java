/*
 * Display contract for progress, error message and rows; showItems takes a nullable diff, matching
 * the adapter's full-refresh case.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import mvp.MvpView;

public interface PlayersView extends MvpView {

	void showProgress();

	void hideProgress();

	void showError(String message);

	void hideError();

	void showItems(List<Item> items, @Nullable DiffUtil.DiffResult diff);
}
