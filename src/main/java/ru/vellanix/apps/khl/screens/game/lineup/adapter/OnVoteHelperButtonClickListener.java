/*
 * Callback with no arguments, fired when the vote helper button is tapped.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

public interface OnVoteHelperButtonClickListener {
    void onClick();
}
