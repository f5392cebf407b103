/*
 * Callback for a click on a player, given together with the nomination that lists the player.
 */
package ru.vellanix.apps.khl.screens.statistics;

interface OnNominationPlayerClickListener {
    void onPlayerClick(LeadersNominationItem nomination, PlayerItem item);
}
