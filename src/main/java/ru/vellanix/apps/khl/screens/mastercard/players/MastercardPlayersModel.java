/*
 * Loads and caches what the players screen shows: the current user, the selected tournament, its
 * teams and, per team id asked for, a page of players. Each piece lives in a BehaviorRelay that
 * replays its latest notification, and the public stream methods expose those relays for the
 * presenter to combine. Requests are tracked in one map keyed by request id, negative constants
 * for the three fixed loads and the team id for player pages, so starting a load cancels the
 * previous one with the same key. start triggers the loads and registers for auth events; stop
 * unregisters and cancels every request.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.utils.EventBus;

import app.tournament.TournamentIdProvider;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MastercardPlayersModel implements MastercardPlayersContract.Model {

    private final TournamentIdProvider holder;
    private final MastercardClient api;
    private final ContentSource dataProvider;

    /**
     * Guarded by its own monitor because entries are removed from doAfterTerminate callbacks on
     * background threads as well as from the caller's thread.
     */
    @NonNull private final androidx.collection.LongSparseArray<Subscription> subscriptions = new androidx.collection.LongSparseArray<>();

    @NonNull private final BehaviorRelay<TeamNotification> teamsSubject = BehaviorRelay.create();
    @NonNull private final BehaviorRelay<PlayerStatsHolder> playersSubject = BehaviorRelay.create();
    @NonNull private final BehaviorRelay<UserNotification> userSubject = BehaviorRelay.create();
    @NonNull private final BehaviorRelay<TournamentNotification> tournamentSubject = BehaviorRelay.create();

    MastercardPlayersModel(@NonNull MastercardClient api, @NonNull TournamentIdProvider holder, @NonNull ContentSource dataProvider) {

        this.api = api;
        this.holder = holder;
        this.dataProvider = dataProvider;

        // Seeded with an empty map so playersStream emits at once; the other relays stay empty
        // until their first load finishes.
        playersSubject.call(new PlayerStatsHolder(Collections.emptyMap()));
    }

    @Override
    @NonNull
    public Observable<TeamNotification> errorStream() {
        // Emits the team notifications, failures included as values; loadingStream likewise emits
        // the user notifications.
        return teamsSubject.onBackpressureLatest();
    }

    @Override
    @NonNull
    public Observable<UserNotification> loadingStream() {
        return userSubject.onBackpressureLatest();
    }

    @Override
    @NonNull
    public Observable<PlayerStatsHolder> playersStream() {
        return playersSubject.onBackpressureLatest();
    }

    @Override
    @NonNull
    public Observable<TournamentNotification> tournamentStream() {
        return tournamentSubject.onBackpressureLatest();
    }

    @Override
    public void clearError() {
        // Each load below skips itself when its relay already holds data, so a retry fetches only
        // what is missing or failed: with teams loaded and the tournament failed, only the
        // tournament is requested again.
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
        // Unregistering first keeps an auth event from starting a new user request after
        // everything has been cancelled.
        EventBus.unregister(this);
        unsubscribeAll();
    }

    @com.squareup.otto.Subscribe
    public void onMastercardAuthEvent(MastercardAuthEvent authEvent) {
        loadUser(true);
    }

    private void subscribe(long requestId, @NonNull Subscription disposable) {
        // An earlier request with the same id is cancelled first, so at most one subscription per
        // id is kept.
        cancelRequest(requestId);
        synchronized (subscriptions) {
            subscriptions.append(requestId, disposable);
        }
    }

    private void cancelRequest(long requestId) {
        synchronized (subscriptions) {
            Subscription subscription = subscriptions.get(requestId);
            if (subscription != null) {
                subscriptions.remove(requestId);
                subscription.unsubscribe();
            }
        }
    }

    private void unsubscribeAll() {
        synchronized (subscriptions) {
            for (int idx = 0; idx < subscriptions.size(); ++idx) {
                Subscription subscription = subscriptions.valueAt(idx);
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        }
    }

    private void loadUser(boolean force) {
        cancelRequest(ID_USER);
        UserNotification notification = userSubject.getValue();
        // Without force, a cached user is kept and nothing is requested; force, sent after an auth
        // event, always refetches.
        boolean silently = (!force) && (notification != null) && (notification.user != null);
        if (force || !silently) {
            if (api.hasValidToken()) {
                // single fails unless exactly one user arrives; onErrorReturn turns any failure
                // into an error notification, because subscribing the relay supplies no error
                // handler and an error would otherwise be thrown.
                Observable<UserNotification> stream = api.fetchCurrentUser()
                        .single()
                        .map(UserNotification::success)
                        .onErrorReturn(UserNotification::error)
                        .subscribeOn(Schedulers.io())
                        .doAfterTerminate(this::onUserCancelled);

                subscribe(ID_USER, stream.subscribe(userSubject));
            } else {
                // Without a token an empty notification is still emitted, so the combined screen
                // state is not held back waiting for a user.
                userSubject.call(UserNotification.empty());
            }
        }
    }

    private void loadTeams() {

        cancelRequest(ID_TEAMS);
        TeamNotification notification = teamsSubject.getValue();
        boolean silently = (notification != null) && (notification.teams != null);
        if (!silently) {

            // Only the first tournament id is used; the teams array becomes an unmodifiable list
            // before it is wrapped, and results are delivered on the io thread.
            Observable<TeamNotification> stream = holder.getTournamentFlow()
                    .first()
                    .observeOn(Schedulers.io())
                    .flatMap(this::loadTeamsById)
                    .map(McTeamsHolder::getTeams)
                    .map(Arrays::asList)
                    .map(Collections::unmodifiableList)
                    .map(TeamNotification::success)
                    .onErrorReturn(TeamNotification::error)
                    .doAfterTerminate(this::onTeamsCancelled);

            subscribe(ID_TEAMS, stream.subscribe(teamsSubject));
        }
    }

    private void loadTournament() {

        cancelRequest(ID_TOURNAMENT);
        TournamentNotification notification = tournamentSubject.getValue();
        boolean silently = (notification != null) && (notification.tournament != null);
        if (!silently) {

            // take(1) stops after the first tournament, and an unknown id rejected by
            // findTournament arrives here as an error notification.
            Observable<TournamentNotification> stream = fetchTournament()
                    .take(1)
                    .map(TournamentNotification::success)
                    .onErrorReturn(TournamentNotification::error)
                    .doAfterTerminate(this::onTournamentCancelled);

            subscribe(ID_TOURNAMENT, stream.subscribe(tournamentSubject));
        }
    }

    @Override
    public void selectPlayer(long playerId) {
        // The presenter passes a team id here; it keys both the request and the cached result. A
        // cached entry with items is reused, while one holding only an error is fetched again,
        // e.g. stats {5: error} makes a retry request team 5's page.
        cancelRequest(playerId);
        PlayersResult item = null;
        PlayerStatsHolder holder = playersSubject.getValue();
        if ((holder != null) && (holder.stats != null)) {
            item = holder.stats.get(playerId);
        }
        boolean silently = (item != null) && (item.items != null);
        if (!silently) {

            // The id is narrowed to int for the API and at most 10 players are requested.
            int game = (int) playerId;
            int limit = 10;

            subscribe(playerId, api.fetchPlayersPage(game, limit)
                    .single()
                    .subscribeOn(Schedulers.io())
                    .map(Arrays::asList)
                    .map(Collections::unmodifiableList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> onPlayersCancelled(playerId))
                    .subscribe(result -> onPlayersLoaded(playerId, result), throwable -> onPlayersError(playerId, throwable)));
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

    private void storePlayers(long teamId, @NonNull List players) {
        PlayerStatsHolder old = playersSubject.getValue();
        // Copy-on-write: a fresh map with the old entries and this team's result is published, so
        // maps already emitted never change; a later result for the same team replaces the earlier
        // one.
        Map<Long, PlayersResult> stats = new androidx.collection.ArrayMap<>();
        if ((old != null) && (old.stats != null)) {
            stats.putAll(old.stats);
        }
        stats.put(teamId, new PlayersResult(players, null));
        stats = Collections.unmodifiableMap(stats);
        playersSubject.call(new PlayerStatsHolder(stats));
    }

    private void storeError(long teamId, @NonNull Throwable error) {
        PlayerStatsHolder old = playersSubject.getValue();
        Map<Long, PlayersResult> stats = new androidx.collection.ArrayMap<>();
        if ((old != null) && (old.stats != null)) {
            stats.putAll(old.stats);
        }
        stats.put(teamId, new PlayersResult(null, error));
        stats = Collections.unmodifiableMap(stats);
        playersSubject.call(new PlayerStatsHolder(stats));
    }

    @NonNull
    private Observable<Tournament> fetchTournament() {
        return holder.getTournamentFlow()
                .flatMap(this::observeTournamentById);
    }

    @NonNull
    private Observable<Tournament> observeTournamentById(int tournamentId) {
        // -1 stands for "no tournament selected"
        if (tournamentId == -1) {
            return Observable.just(Tournament.NO_TOURNAMENT);
        }
        return dataProvider.load(false).map(commonData -> findTournament(tournamentId, commonData));
    }

    @NonNull
    private static Tournament findTournament(int tournamentId, @NonNull CommonData commonData) {
        Tournament tournament = commonData.findTournamentById(tournamentId);
        if (tournament == null) {
            throw new IllegalArgumentException("Unknown tournament id=" + tournamentId);
        }
        return tournament;
    }

    @NonNull
    private Observable<McTeamsHolder> loadTeamsById(@NonNull Integer tournamentId) {
        return api.fetchPlayerStats(tournamentId, false);
    }

    /**
     * Fixed request keys share the subscriptions map with team ids.
     */
    private static final long ID_USER = -1L;
    private static final long ID_TEAMS = -2L;
    private static final long ID_TOURNAMENT = -3L;
}
