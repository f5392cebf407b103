/*
 * Declares the display operations the presenter drives on the player screen, from loading and
 * messages to profile fields and the raw list of items. The fragment's GamerViewDelegate is the
 * instance GamerWiring attaches to the presenter.
 */
package ru.vellanix.apps.khl.screens.gamer;

import java.util.List;

import mvp.MvpView;

import ru.vellanix.apps.khl.model.Player;

public interface GamerView extends MvpView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showNames(String lastName, String firstName);

    void showPosition(String position);

    void showSeasons(String seasons);

    void showClubName(String clubName);

    void showScore(Integer away, Integer home);

    void showRole(Player.Role role);

    void showPlayerInfo(String dateOfBirth, String height, String weight, String age);

    void showItems(List items);
}
