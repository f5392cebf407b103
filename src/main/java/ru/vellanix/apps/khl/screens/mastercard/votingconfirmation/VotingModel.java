/*
 * Model for the confirmation dialog: the vote as a Completable and an untyped stream of display
 * data.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.lifecycle.LifecycleObserver;
import rx.Observable;
import rx.Completable;

public interface VotingModel extends LifecycleObserver {

    Completable vote();

    Observable getVotingData();

}
