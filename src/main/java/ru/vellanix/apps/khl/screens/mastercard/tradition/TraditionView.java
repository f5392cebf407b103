/*
 * The three display states of the winners screen: list, loading and error message.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import java.util.List;

import mvp.MvpView;

public interface TraditionView extends MvpView {
    void showWinners(List winnerItems);

    void showLoading();

    void showError(String errorMessage);
}
