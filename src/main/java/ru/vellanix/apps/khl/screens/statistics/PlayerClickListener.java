/*
 * Callback that receives the PlayerItem shown by a tapped player view.
 */
package ru.vellanix.apps.khl.screens.statistics;

interface PlayerClickListener {
    void onPlayerClick(PlayerItem playerItem);
}
