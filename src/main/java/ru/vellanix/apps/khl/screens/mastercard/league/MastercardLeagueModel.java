package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.annotation.NonNull;

import hc.h_2;

import qh.MastercardVoteEvent;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.EventBus;

import router.MastercardAuthEvent;

import ym.f_2;
import ym.j_2;

final class MastercardLeagueModel implements LeagueModel {
    /**
     * A user with no favourite team can always choose one; otherwise it depends on whether the
     * team can still be changed.
     */
    private static Boolean isFavouriteTeamSelectable(final McUser user) {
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
    public j_2 observeTeamChoice() {
        // Emits whether the team choice should be offered, mapped from the current user.
        return userRepository
                .fetchCurrentUser()
                .k0(MastercardLeagueModel::isFavouriteTeamSelectable)
                .k1();
    }

    @Override
    public f_2 observeStatus() {
        return mastercardApi.observeState();
    }

    /**
     * Sign-in or a vote changes which matches are still open for voting, so the match state is
     * reloaded.
     */
    @h_2
    public void onMastercardAuthEvent(final MastercardAuthEvent event) {
        mastercardApi.requestRefresh();
    }

    @h_2
    public void onMastercardVoteEvent(final MastercardVoteEvent event) {
        mastercardApi.requestRefresh();
    }

}
