/*
 * Declares the callback through which a player click is reported by its integer id.
 */
package ru.vellanix.apps.khl.screens.game.review;

interface PlayerClickListener {

    void onPlayerClick(int id);
}
