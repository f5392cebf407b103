package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.annotation.NonNull;

import events.PlayerVoteEvent;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * Model built only from the launch parameters; no network load is done here.
 */
final class MastercardVotingConfirmationModel implements VotingModel {

    private final int eventId;
    private final int playerId;
    private final PlayerData repository;

    MastercardVotingConfirmationModel(@NonNull final MastercardVotingConfirmationParameters parameters) {
        this.eventId = parameters.getEventId();
        this.playerId = parameters.getPlayerId();

        final Player player = new Player(parameters.getName(), parameters.getShirtNumber(), parameters.getImageUrl());
        // Data is fixed at construction with no error, so loading always yields this player.
        this.repository = new PlayerData(player, null);
    }

    // VotingModel
    @Override
    public ym.a_2 vote() {
        // Voting only posts an event for other listeners to act on; the post runs on the scheduler
        // given here.
        return ym.a_2
                .p(this::postVotingEvent)
                .F(an.a_2.b());
    }

    @Override
    public ym.f_2 getVotingData() {
        return ym.f_2.h0(repository);
    }

    private void postVotingEvent() {
        EventBus.post(new PlayerVoteEvent(eventId, playerId));
    }
}
