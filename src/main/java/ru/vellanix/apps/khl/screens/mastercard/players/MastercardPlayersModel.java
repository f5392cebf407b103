package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import auth.MastercardAuthEvent;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.utils.EventBus;

import app.tournament.TournamentIdProvider;

import ym.f_2;
import ym.n_2;

/**
 * Loads tournament, teams, the current user and per-team player pages, publishing each as the
 * latest value of its own subject. Running requests are keyed by id: fixed negative ids for the
 * three shared loads, the team id for player pages.
 */
final class MastercardPlayersModel implements PlayersViewModel {

    private final TournamentIdProvider holder;
    private final MastercardClient api;
    private final ContentSource dataProvider;

    @NonNull private final q.d_2<n_2> subscriptions = new q.d_2<>();

    @NonNull private final ec.a_2<TeamNotification> teamsSubject = ec.a_2.q1();
    @NonNull private final ec.a_2<PlayerStatsHolder> playersSubject = ec.a_2.q1();
    @NonNull private final ec.a_2<UserNotification> userSubject = ec.a_2.q1();
    @NonNull private final ec.a_2<TournamentNotification> tournamentSubject = ec.a_2.q1();

    MastercardPlayersModel(@NonNull MastercardClient api, @NonNull TournamentIdProvider holder, @NonNull ContentSource dataProvider) {

        this.api = api;
        this.holder = holder;
        this.dataProvider = dataProvider;

        // Seeded with an empty map so the presenter's combined stream can emit before any team is
        // expanded.
        playersSubject.d(new PlayerStatsHolder(Collections.emptyMap()));
    }

    /**
     * The teams stream is published under the error stream name.
     */
    @Override
    @NonNull
    public f_2<TeamNotification> errorStream() {
        return teamsSubject.u0();
    }

    @Override
    @NonNull
    public f_2<UserNotification> loadingStream() {
        return userSubject.u0();
    }

    @Override
    @NonNull
    public f_2<PlayerStatsHolder> playersStream() {
        return playersSubject.u0();
    }

    @Override
    @NonNull
    public f_2<TournamentNotification> tournamentStream() {
        return tournamentSubject.u0();
    }

    /**
     * A retry reruns the same loads as start; each load skips itself if its subject already holds
     * data.
     */
    @Override
    public void clearError() {
        loadTournament();
        loadTeams();
        loadUser(false);
    }

    @Override
    public void start() {
        loadTournament();
        loadTeams();
        loadUser(false);
        EventBus.register(this);
    }

    @Override
    public void stop() {
        // Unregistering first stops auth events from starting new requests while subscriptions are
        // being cleared.
        EventBus.unregister(this);
        unsubscribeAll();
    }

    @hc.h_2
    public void onMastercardAuthEvent(MastercardAuthEvent authEvent) {
        loadUser(true);
    }

    /**
     * Any earlier request with the same id is disposed before the new one is stored, so at most
     * one runs per id.
     */
    private void subscribe(long requestId, @NonNull n_2 disposable) {
        cancelRequest(requestId);
        synchronized (subscriptions) {
            subscriptions.b(requestId, disposable);
        }
    }

    private void cancelRequest(long requestId) {
        synchronized (subscriptions) {
            n_2 subscription = subscriptions.i(requestId);
            if (subscription != null) {
                // Removed before disposing, so the cancel callback that disposing may trigger
                // finds nothing and does not recurse.
                subscriptions.n(requestId);
                subscription.i();
            }
        }
    }

    private void unsubscribeAll() {
        synchronized (subscriptions) {
            for (int idx = 0; idx < subscriptions.p(); ++idx) {
                n_2 subscription = subscriptions.r(idx);
                if (subscription != null) {
                    subscription.i();
                }
            }
            subscriptions.d();
        }
    }

    private void loadUser(boolean force) {
        cancelRequest(ID_USER);
        UserNotification notification = userSubject.t1();
        // Without force, an already loaded user is kept; an auth event passes force to refetch.
        boolean silently = (!force) && (notification != null) && (notification.user != null);
        if (force || !silently) {
            if (api.hasValidToken()) {
                f_2<UserNotification> stream = api.fetchCurrentUser()
                        .I0()
                        .k0(UserNotification::success)
                        .x0(UserNotification::error)
                        .R0(mn.a_2.d())
                        .K(this::onUserCancelled);

                subscribe(ID_USER, stream.N0(userSubject));
            } else {
                // Without a valid token an empty notification is published instead of calling the
                // API.
                userSubject.d(UserNotification.empty());
            }
        }
    }

    private void loadTeams() {

        cancelRequest(ID_TEAMS);
        TeamNotification notification = teamsSubject.t1();
        // Teams are fetched only once; a stored error has null teams and so retries.
        boolean silently = (notification != null) && (notification.teams != null);
        if (!silently) {

            f_2<TeamNotification> stream = holder.getTournamentFlow()
                    .U()
                    .q0(mn.a_2.d())
                    .W(this::loadTeamsById)
                    .k0(McTeamsHolder::getTeams)
                    .k0(Arrays::asList)
                    .k0(Collections::unmodifiableList)
                    .k0(TeamNotification::success)
                    .x0(TeamNotification::error)
                    .K(this::onTeamsCancelled);

            subscribe(ID_TEAMS, stream.N0(teamsSubject));
        }
    }

    private void loadTournament() {

        cancelRequest(ID_TOURNAMENT);
        TournamentNotification notification = tournamentSubject.t1();
        boolean silently = (notification != null) && (notification.tournament != null);
        if (!silently) {

            f_2<TournamentNotification> stream = fetchTournament()
                    .W0(1)
                    .k0(TournamentNotification::success)
                    .x0(TournamentNotification::error)
                    .K(this::onTournamentCancelled);

            subscribe(ID_TOURNAMENT, stream.N0(tournamentSubject));
        }
    }

    @Override
    public void selectPlayer(long playerId) {
        // Player ids share the request-id space with the negative fixed ids; team ids are expected
        // to be non-negative.
        cancelRequest(playerId);
        PlayersResult item = null;
        PlayerStatsHolder holder = playersSubject.t1();
        if ((holder != null) && (holder.stats != null)) {
            item = holder.stats.get(playerId);
        }
        // A team whose page is already stored is not refetched, but a stored error has null items
        // and is retried.
        boolean silently = (item != null) && (item.items != null);
        if (!silently) {

            // The long id is narrowed to int for the API; ids beyond int range would wrap.
            int game = (int) playerId;
            // Page size is fixed at ten entries.
            int limit = 10;

            subscribe(playerId, api.fetchPlayersPage(game, limit)
                    .I0()
                    .R0(mn.a_2.d())
                    .k0(Arrays::asList)
                    .k0(Collections::unmodifiableList)
                    .q0(an.a_2.b())
                    .K(() -> onPlayersCancelled(playerId))
                    .O0(result -> onPlayersLoaded(playerId, result), throwable -> onPlayersError(playerId, throwable)));
        }
    }

    private void onPlayersLoaded(long playerId, @NonNull List items) {
        storePlayers(playerId, items);
    }

    private void onPlayersError(long playerId, @NonNull Throwable error) {
        storeError(playerId, error);
    }

    private void onPlayersCancelled(long playerId) {
        cancelRequest(playerId);
    }

    private void onUserCancelled() {
        cancelRequest(ID_USER);
    }

    private void onTeamsCancelled() {
        cancelRequest(ID_TEAMS);
    }

    private void onTournamentCancelled() {
        cancelRequest(ID_TOURNAMENT);
    }

    /**
     * Copy-on-write: a new unmodifiable map replaces the old one so earlier emitted holders never
     * change.
     */
    private void storePlayers(long teamId, @NonNull List players) {
        PlayerStatsHolder old = playersSubject.t1();
        Map<Long, PlayersResult> stats = new q.a_2<>();
        if ((old != null) && (old.stats != null)) {
            stats.putAll(old.stats);
        }
        // A result holds either items or an error, never both.
        stats.put(teamId, new PlayersResult(players, null));
        stats = Collections.unmodifiableMap(stats);
        playersSubject.d(new PlayerStatsHolder(stats));
    }

    private void storeError(long teamId, @NonNull Throwable error) {
        PlayerStatsHolder old = playersSubject.t1();
        Map<Long, PlayersResult> stats = new q.a_2<>();
        if ((old != null) && (old.stats != null)) {
            stats.putAll(old.stats);
        }
        stats.put(teamId, new PlayersResult(null, error));
        stats = Collections.unmodifiableMap(stats);
        playersSubject.d(new PlayerStatsHolder(stats));
    }

    @NonNull
    private f_2<Tournament> fetchTournament() {
        return holder.getTournamentFlow()
                .W(this::observeTournamentById);
    }

    @NonNull
    private f_2<Tournament> observeTournamentById(int tournamentId) {
        // -1 stands for "no tournament selected"
        if (tournamentId == -1) {
            return f_2.h0(Tournament.NO_TOURNAMENT);
        }
        return dataProvider.load(false).k0(commonData -> findTournament(tournamentId, commonData));
    }

    @NonNull
    private static Tournament findTournament(int tournamentId, @NonNull CommonData commonData) {
        Tournament tournament = commonData.findTournamentById(tournamentId);
        if (tournament == null) {
            // An id absent from the loaded data becomes a stream error, which reaches the
            // subscriber as an error notification.
            throw new IllegalArgumentException("Unknown tournament id=" + tournamentId);
        }
        return tournament;
    }

    @NonNull
    private f_2<McTeamsHolder> loadTeamsById(@NonNull Integer tournamentId) {
        return api.fetchPlayerStats(tournamentId, false);
    }

    /**
     * Negative so they cannot collide with non-negative team ids used for player requests.
     */
    private static final long ID_USER = -1L;
    private static final long ID_TEAMS = -2L;
    private static final long ID_TOURNAMENT = -3L;
}
