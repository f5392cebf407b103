/*
 * Callback that receives the tapped player together with the nomination row that contains it.
 */
package ru.vellanix.apps.khl.screens.statistics;

interface NominationClickListener {
    void onNominationClick(LeadersNominationItem nominationItem, PlayerItem playerItem);
}
