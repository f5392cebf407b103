/*
 * The menu screen shows loading, a message or the rows; selection is set by list position, not by
 * item id.
 */
package ru.vellanix.apps.khl.screens.menu;

import java.util.List;

import mvp.MvpView;

public interface MenuView extends MvpView {

	void showLoading();

	void showMessage(String message, boolean tournamentMenuColor);

	void showItems(List items);

	void setSelectedItem(int position);
}
