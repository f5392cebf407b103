/*
 * Season screen contract: the view switches between loading, error and content, and shows the
 * built list items.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import java.util.List;

import mvp.MvpView;

public interface SeasonView extends MvpView {
    void showLoading();
    void showError(String error);
    void showContent();
    void showItems(List items);
}
