package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.lifecycle.LifecycleObserver;

/**
 * Model for the confirmation dialog; vote completes or fails, getVotingData emits the player to
 * show.
 */
public interface VotingModel extends LifecycleObserver {

    ym.a_2 vote();

    ym.f_2 getVotingData();

}
