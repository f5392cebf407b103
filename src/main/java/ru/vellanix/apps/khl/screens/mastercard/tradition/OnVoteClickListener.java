/*
 * Callback contract with one no-argument method, invoked when a vote action is clicked.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

interface OnVoteClickListener {

    void onVoteClick();

}
