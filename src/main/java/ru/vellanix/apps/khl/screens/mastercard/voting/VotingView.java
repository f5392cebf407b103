/*
 * View contract for the voting list: render items, show a message that can scroll to the bottom,
 * and toggle loading.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;

import mvp.MvpView;

public interface VotingView extends MvpView {
    void showPlayers(List<VotingListItem> items);

    void showMessage(String message, boolean scrollToBottom);

    void showLoading();

    void hideLoading();
}
