/*
 * Callback for a tap on the line-up's vote button row.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

public interface OnVoteButtonClickListener {

    void onVoteButtonClick();

}
