/*
 * Callback for a tap on a player row, given a position.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

public interface OnPlayerClickListener {

    void onPlayerClick(int position);

}
