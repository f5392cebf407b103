/*
 * Supplies the league presenter with match state from the ongoing-matches provider and with a
 * team-choice flag derived from the current user. While started, it listens on the event bus and
 * asks the matches provider to refresh after a Mastercard authorization or a vote, so the state
 * stream reflects the change.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.annotation.NonNull;

import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.events.MastercardVoteEvent;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.EventBus;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import rx.Observable;
import rx.Single;

final class MastercardLeagueModel implements MastercardLeagueContract.Model {
    private static Boolean isFavouriteTeamSelectable(final McUser user) {
        // True when the user has no favourite team yet or may still change it; false only when a
        // team is set and locked.
        return user.getFavouriteTeam() == null || user.isFavouriteTeamCanBeChanged();
    }

    @NonNull
    private final MastercardOngoingMatchesProvider mastercardApi;
    @NonNull
    private final MastercardClient userRepository;

    public MastercardLeagueModel(@NonNull final MastercardOngoingMatchesProvider mastercardApi,
                                 @NonNull final MastercardClient userRepository) {
        this.mastercardApi = mastercardApi;
        this.userRepository = userRepository;
    }

    @Override
    public void start() {
        EventBus.register(this);
    }

    @Override
    public void stop() {
        EventBus.unregister(this);
    }

    @Override
    public Single observeTeamChoice() {
        return userRepository
                .fetchCurrentUser()
                .map(MastercardLeagueModel::isFavouriteTeamSelectable)
                .toSingle();
    }

    @Override
    public Observable observeStatus() {
        return mastercardApi.observeState();
    }

    @Subscribe
    public void onMastercardAuthEvent(final MastercardAuthEvent event) {
        mastercardApi.requestRefresh();
    }

    @Subscribe
    public void onMastercardVoteEvent(final MastercardVoteEvent event) {
        mastercardApi.requestRefresh();
    }

}
