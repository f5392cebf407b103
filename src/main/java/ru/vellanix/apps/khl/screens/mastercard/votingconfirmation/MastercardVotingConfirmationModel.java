/*
 * Gives the confirmation screen the player to show, and carries out the vote by posting an event
 * with the event and player ids. The player data comes straight from the parameters, so
 * getVotingData emits it at once. vote defers the post until subscription, and each subscription
 * posts again.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.events.MastercardVotingConfirmationEvent;
import ru.vellanix.apps.khl.utils.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Completable;

final class MastercardVotingConfirmationModel implements MastercardVotingConfirmationContract.Model {

    private final int eventId;
    private final int playerId;
    private final PlayerData repository;

    MastercardVotingConfirmationModel(@NonNull final MastercardVotingConfirmationParameters parameters) {
        this.eventId = parameters.getEventId();
        this.playerId = parameters.getPlayerId();

        final Player player = new Player(parameters.getName(), parameters.getShirtNumber(), parameters.getImageUrl());
        // A null error marks the data as valid, so the presenter shows the player instead of
        // closing.
        this.repository = new PlayerData(player, null);
    }

    // VotingModel
    @Override
    public Completable vote() {
        // The action runs on the main thread whatever thread subscribes.
        return Completable
                .fromAction(this::postVotingEvent)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable getVotingData() {
        return Observable.just(repository);
    }

    private void postVotingEvent() {
        EventBus.post(new MastercardVotingConfirmationEvent(eventId, playerId));
    }
}
