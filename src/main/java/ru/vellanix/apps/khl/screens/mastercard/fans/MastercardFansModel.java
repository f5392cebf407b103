package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.content.ContentSource;
import events.MastercardAuthEvent;
import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * Loads tournament, teams, user and per-team fan lists, and publishes each one through its own
 * relay. Every running request is kept in disposables under its key, so starting a new one for the
 * same key cancels the old one.
 */
final class MastercardFansModel implements FansViewModel {

    private final MastercardClient client;
    private final TournamentIdProvider tournamentIdProvider;
    private final ContentSource contentSource;

    // Running requests by key: -1 user, -2 teams, -3 tournament, any other key is a team id
    private final q.d<ym.n> disposables;

    private final ec.a<UserNotification> mUserRelay;
    private final ec.a<TeamNotification> mTeamsRelay;
    private final ec.a<TournamentNotification> mTournamentRelay;
    private final ec.a<MapHolder> mMapRelay;

    @Override
    public ym.f getFanItems() {
        return mTournamentRelay.u0();
    }

    @Override
    public ym.f getUserRank() {
        return mUserRelay.u0();
    }


    /**
     * This stream comes from the teams relay, which carries both team lists and team load errors.
     */
    @Override
    public ym.f getError() {
        return mTeamsRelay.u0();
    }


    @Override
    public ym.f getTeamItems() {
        return mMapRelay.u0();
    }

    /**
     * Each load below returns early once its relay already holds a value. So a refresh only
     * reloads the parts that are missing or failed.
     */
    @Override
    public void refresh() {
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

    /**
     * Unregistering comes first so that an auth event can't start a new user request after
     * everything has been disposed.
     */
    @Override
    public void stop() {
        EventBus.unregister(this);
        disposeAll();
    }

    /**
     * Any request still running for this team is cancelled. A new one starts only if there is no
     * cached list for the team; a cached error counts as no list, so it triggers a retry.
     */
    @Override
    public void selectTeam(final long teamId) {
        disposeRequest(teamId);
        final MapHolder holder = mMapRelay.t1();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map = holder == null ? null : holder.entries;
        LoadResult<List<ListItem>, Throwable> result = map == null ? null : map.get(teamId);

        if (result == null || result.items == null) {
            trackRequest(teamId,
                    playoffTournaments().s(mn.a.d())
                    .k(given0 -> fetchUsersFor(teamId, (Boolean)given0))
                    .q(given0 -> (List)Arrays.asList((Object[])given0))
                    .q(given0 -> Collections.unmodifiableList((List)given0))
                    .s(an.a.b())
                    .f(() -> onStatsFinally(teamId))
                    .y(given0 -> onStatsLoaded(teamId, (List)given0),
                    given0 -> onStatsError(teamId, (Throwable)given0)));
        }
    }

    private ym.f tournamentSource() {
        return tournamentIdProvider.getTournamentFlow().W(given0 -> tournamentById((Integer)given0));
    }

    /**
     * Takes the first tournament and reduces it to a single flag: whether it is a playoff.
     */
    private ym.j playoffTournaments() {
        return tournamentSource().W0(1).k0(given0 -> isPlayoff((Tournament)given0)).k1();
    }

    private ym.j fetchUsersFor(final long tournamentId, final Boolean withSocial) {
        return fetchUsers((int)tournamentId, withSocial.booleanValue());
    }

    private void onStatsLoaded(final long teamId, final List items) {
        storeItems(teamId, (List<ListItem>)items);
    }

    private void onStatsError(final long teamId, final Throwable throwable) {
        storeError(teamId, throwable);
    }

    private void onStatsFinally(final long teamId) {
        disposeRequest(teamId);
    }

    /**
     * Returns early if a user is already cached, unless forceClear is set. Without a valid token
     * it publishes an empty notification and makes no request.
     */
    private void loadUser(boolean forceClear) {
        disposeRequest(-1);

        final UserNotification userNotification = mUserRelay.t1();
        if (!forceClear && userNotification != null && userNotification.user != null) {
            return;
        }

        if (!client.hasValidToken()) {
            mUserRelay.d(UserNotification.empty());
            return;
        }

        // Combines the current user and the second call into one notification. Errors become an
        // error notification instead of ending the relay.
        trackRequest(-1, ym.f.o1(client.fetchCurrentUser(), client.fetchSsoUrl(),
                (given0, given1) -> UserNotification.of((McUser)given0, (McUserRanks)given1)).I0()
                .x0(given0 -> UserNotification.ofError((Throwable)given0))
                .R0(mn.a.d())
                .K(() -> disposeUserRequest())
                .N0(mUserRelay));
    }

    private void loadTournament() {
        disposeRequest(-3);

        final TournamentNotification notification = mTournamentRelay.t1();
        if (notification != null && notification.tournament != null) {
            return;
        }

        // Takes only the first tournament emitted. An error is stored as a notification so the
        // relay keeps working.
        trackRequest(-3,
                tournamentSource().W0(1).k0(given0 -> TournamentNotification.ofTournament((Tournament)given0))
                .x0(given0 -> TournamentNotification.ofError((Throwable)given0))
                .K(() -> disposeTournamentRequest())
                .N0(mTournamentRelay));
    }

    private void loadTeams() {
        disposeRequest(-2);

        final TeamNotification teamNotification = mTeamsRelay.t1();
        if (teamNotification != null && teamNotification.teams != null) {
            return;
        }

        // Teams are reloaded each time the tournament changes, and only when a different value
        // arrives. Switching to a new tournament drops the team load for the previous one.
        trackRequest(-2,
                tournamentSource().U()
                .q0(mn.a.d())
                .W(given0 -> teamsOf((Tournament)given0))
                .k0(given0 -> Collections.unmodifiableList((List)given0))
                .k0(given0 -> TeamNotification.ofTeams((List)given0))
                .x0(given0 -> TeamNotification.ofError((Throwable)given0))
                .K(() -> disposeTeamsRequest())
                .N0(mTeamsRelay));

    }

    private ym.f teamsOf(final Tournament tournament) {
        ym.f flowable = client.fetchPlayerStats(tournament.getId(), false)
                .k0(given0 -> ((McTeamsHolder)given0).getTeams())
                .W(given0 -> ym.f.d0((Object[])given0));
        // For a playoff, only teams flagged as playoff participants are kept.
        if (tournament.getType() == Tournament.Type.PLAYOFF) {
            flowable = flowable.T(given0 -> ((McTeam)given0).isPlayoffParticipate());
        }
        return flowable.j1();
    }

    private ym.f tournamentById(final int id) {
        // The id -1 means no tournament and is answered without loading any content.
        if (id == -1) {
            return ym.f.h0(Tournament.NO_TOURNAMENT);
        }
        return contentSource.load(false)
                .k0(given0 -> findTournament(id, (CommonData)given0));
    }

    private void disposeTournamentRequest() {
        disposeRequest(-3);
    }

    private void disposeTeamsRequest() {
        disposeRequest(-2);
    }

    private void disposeUserRequest() {
        disposeRequest(-1);
    }

    /**
     * An id that isn't found throws, and the tournament stream then turns that into an error
     * notification.
     */
    private static Tournament findTournament(final int id, final CommonData commonData) {
        final Tournament tournament = commonData.findTournamentById(id);
        if (tournament != null) {
            return tournament;
        }
        throw new IllegalArgumentException("Unknown tournament id=" +  id);
    }

    /**
     * The map is copied before the change, and the copy is published read-only. Subscribers
     * holding the previous map never see it change.
     */
    private void storeError(final long userId, final Throwable error) {
        final MapHolder holder = mMapRelay.t1();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map;
        final Map<Long, LoadResult<List<ListItem>, Throwable>> origin = holder == null ? null : holder.entries;
        map = new q.a<>();
        if (origin != null) {
            map.putAll(origin);
        }
        map.put(userId, new LoadResult<>(null, error));
        mMapRelay.d(new MapHolder(Collections.unmodifiableMap(map)));
    }

    private void storeItems(final long userId, final List items) {
        final MapHolder holder = mMapRelay.t1();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map;
        final Map<Long, LoadResult<List<ListItem>, Throwable>> origin = holder == null ? null : holder.entries;
        map = new q.a<>();
        if (origin != null) {
            map.putAll(origin);
        }
        map.put(userId, new LoadResult<>(items, null));
        mMapRelay.d(new MapHolder(Collections.unmodifiableMap(map)));
    }

    /**
     * Any request already stored under this key is cancelled before the new one is recorded.
     */
    private void trackRequest(long key, ym.n disposable) {
        disposeRequest(key);
        synchronized (disposables) {
            disposables.b(key, disposable);
        }
    }

    private void disposeRequest(long key) {
        synchronized (disposables) {
            ym.n disposable = disposables.i(key);
            if (disposable != null) {
                disposables.n(key);
                disposable.i();
            }
        }
    }

    private void disposeAll() {
        synchronized (disposables) {
            // Iterates by index over every stored request. The map is cleared only after every
            // request has been disposed.
            for (int i = 0; i < disposables.p(); i++) {
                ym.n disposable = disposables.r(i);
                if (disposable != null) {
                    disposable.i();
                }
            }
            disposables.d();
        }
    }

    /**
     * After an auth change, the user is reloaded even if a user is already cached.
     */
    @hc.h
    public void onMastercardAuthEvent(final MastercardAuthEvent evt) {
        loadUser(true);
    }

    private static Boolean isPlayoff(final Tournament tournament) {
        return tournament.getType() == Tournament.Type.PLAYOFF;
    }

    private ym.j fetchUsers(final int teamId, final boolean team) {
        // The second argument, 10, is passed to both calls alike. The flag chooses between the
        // team call and the all-users call.
        return team ? client.fetchTeamUsers(teamId, 10) : client.fetchAllUsers(teamId, 10);
    }

    MastercardFansModel(final MastercardClient mcClient,
                        final TournamentIdProvider tournamentIdProvider,
                        final ContentSource contentSource)
    {
        this.disposables = new q.d<>();
        this.mUserRelay = ec.a.q1();
        this.mTeamsRelay = ec.a.q1();
        this.mTournamentRelay = ec.a.q1();
        this.mMapRelay = ec.a.q1();

        this.client = mcClient;
        this.tournamentIdProvider = tournamentIdProvider;
        this.contentSource = contentSource;
        // The map relay starts with an empty map, so storeItems and storeError always have a map
        // to copy from.
        this.mMapRelay.d(new MapHolder(Collections.EMPTY_MAP));
    }
}
