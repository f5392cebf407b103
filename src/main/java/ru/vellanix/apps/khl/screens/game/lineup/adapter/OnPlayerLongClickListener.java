/*
 * Callback for a long press on a player row, given a position.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

public interface OnPlayerLongClickListener {

    void onPlayerLongClick(int position);

}
