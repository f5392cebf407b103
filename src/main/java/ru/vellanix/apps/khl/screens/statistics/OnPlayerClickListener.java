/*
 * Callback for a click on a player item with no nomination attached, also carrying
 * PlayerClickListener's members.
 */
package ru.vellanix.apps.khl.screens.statistics;

interface OnPlayerClickListener extends PlayerClickListener {
    void onPlayerClick(PlayerItem item);
}
