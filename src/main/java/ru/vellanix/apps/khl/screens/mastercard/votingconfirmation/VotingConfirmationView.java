/*
 * What the confirmation presenter can ask of its dialog: show a message, show the player, or
 * close.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import mvp.MvpView;

public interface VotingConfirmationView extends MvpView<VotingConfirmationPresenter> {

    void showMessage(String message);

    void showPlayer(String name, int shirtNumber, String imageUrl);

    void close();
}
