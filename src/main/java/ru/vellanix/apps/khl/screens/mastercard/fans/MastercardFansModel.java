/*
 * Loads and caches the data for the fans screen and publishes it through four BehaviorRelays, so
 * each subscriber gets the latest value on subscribe and every later update. start fires the
 * tournament, teams and user loads and registers for auth events; stop unregisters and
 * unsubscribes every running request. Starting a request cancels the previous one under the same
 * key, and each request removes itself when it ends. Loads skip work when their relay already
 * holds a good value.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.content.ContentSource;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;
import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.utils.EventBus;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MastercardFansModel implements MastercardFansContract.Model {

    private final MastercardClient client;
    private final TournamentIdProvider tournamentIdProvider;
    private final ContentSource contentSource;

    // Running requests by key: -1 user, -2 teams, -3 tournament, any other key is a team id
    private final androidx.collection.LongSparseArray<Subscription> disposables;

    /**
     * Each relay keeps only its newest notification; the getters below wrap them with
     * onBackpressureLatest so a slow subscriber skips straight to the newest value.
     */
    private final BehaviorRelay<UserNotification> mUserRelay;
    private final BehaviorRelay<TeamNotification> mTeamsRelay;
    private final BehaviorRelay<TournamentNotification> mTournamentRelay;
    /**
     * Holds per-key load results as an unmodifiable map; seeded with an empty map in the
     * constructor and replaced, never changed in place.
     */
    private final BehaviorRelay<MapHolder> mMapRelay;

    @Override
    public Observable getFanItems() {
        return mTournamentRelay.onBackpressureLatest();
    }

    @Override
    public Observable getUserRank() {
        return mUserRelay.onBackpressureLatest();
    }


    @Override
    public Observable getError() {
        return mTeamsRelay.onBackpressureLatest();
    }


    @Override
    public Observable getTeamItems() {
        return mMapRelay.onBackpressureLatest();
    }

    @Override
    public void refresh() {
        // Same loads as start but without registering for events; since each load returns early on
        // a cached non-null value, only parts not yet loaded are requested again.
        loadTournament();
        loadTeams();
        loadUser(false);
    }

    @Override
    public void start() {
        loadTournament();
        loadTeams();
        loadUser(false);
        // From here until stop, auth events force a user reload.
        EventBus.register(this);
    }

    @Override
    public void stop() {
        EventBus.unregister(this);
        disposeAll();
    }

    @Override
    public void selectTeam(final long teamId) {
        // Any running request for this team is cancelled even when the cached list is reused.
        disposeRequest(teamId);
        final MapHolder holder = mMapRelay.getValue();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map = holder == null ? null : holder.entries;
        LoadResult<List<ListItem>, Throwable> result = map == null ? null : map.get(teamId);

        // Only a success with items is reused. Example: a first load fails, storeError puts
        // LoadResult(null, error), and the next selectTeam finds items null and starts a new
        // request.
        if (result == null || result.items == null) {
            // Reads the current tournament's playoff flag, fetches users on the io scheduler,
            // wraps the returned array as an unmodifiable list and stores the result or error on
            // the main thread.
            trackRequest(teamId,
                    playoffTournaments().observeOn(Schedulers.io())
                    .flatMap(given0 -> fetchUsersFor(teamId, (Boolean)given0))
                    .map(given0 -> (List)Arrays.asList((Object[])given0))
                    .map(given0 -> Collections.unmodifiableList((List)given0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> onStatsFinally(teamId))
                    .subscribe(given0 -> onStatsLoaded(teamId, (List)given0),
                    given0 -> onStatsError(teamId, (Throwable)given0)));
        }
    }

    private Observable tournamentSource() {
        return tournamentIdProvider.getTournamentFlow().flatMap(given0 -> tournamentById(given0));
    }

    private Single playoffTournaments() {
        // take(1) uses only the first tournament from the provider flow, and toSingle makes that
        // one value the result; an empty flow ends in an error instead.
        return tournamentSource().take(1).map(given0 -> isPlayoff((Tournament)given0)).toSingle();
    }

    private Single fetchUsersFor(final long tournamentId, final Boolean withSocial) {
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

    private void loadUser(boolean forceClear) {
        disposeRequest(-1);

        final UserNotification userNotification = mUserRelay.getValue();
        // A cached user is kept unless forceClear is set; the request under key -1 is cancelled
        // above even when the method returns here.
        if (!forceClear && userNotification != null && userNotification.user != null) {
            return;
        }

        // Without a valid token no request is made and an empty notification is published at once.
        if (!client.hasValidToken()) {
            mUserRelay.call(UserNotification.empty());
            return;
        }

        // onErrorReturn turns failures into an error notification, so the relay, subscribed with
        // no error path, always receives a value.
        trackRequest(-1, Observable.zip(client.fetchCurrentUser(), client.fetchSsoUrl(),
                (given0, given1) -> UserNotification.of(given0, (McUserRanks)given1)).single()
                .onErrorReturn(given0 -> UserNotification.ofError((Throwable)given0))
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(() -> disposeUserRequest())
                .subscribe(mUserRelay));
    }

    private void loadTournament() {
        disposeRequest(-3);

        final TournamentNotification notification = mTournamentRelay.getValue();
        if (notification != null && notification.tournament != null) {
            return;
        }

        // This runs on whatever thread the tournament flow emits on, and take(1) completes without
        // a value if the flow is empty.
        trackRequest(-3,
                tournamentSource().take(1).map(given0 -> TournamentNotification.ofTournament((Tournament)given0))
                .onErrorReturn(given0 -> TournamentNotification.ofError((Throwable)given0))
                .doAfterTerminate(() -> disposeTournamentRequest())
                .subscribe(mTournamentRelay));
    }

    private void loadTeams() {
        disposeRequest(-2);

        final TeamNotification teamNotification = mTeamsRelay.getValue();
        if (teamNotification != null && teamNotification.teams != null) {
            return;
        }

        // first() errors if the flow ends empty, and that error also becomes
        // TeamNotification.ofError; team fetching and list building run on the io scheduler.
        trackRequest(-2,
                tournamentSource().first()
                .observeOn(Schedulers.io())
                .flatMap(given0 -> teamsOf((Tournament)given0))
                .map(given0 -> Collections.unmodifiableList((List)given0))
                .map(given0 -> TeamNotification.ofTeams((List)given0))
                .onErrorReturn(given0 -> TeamNotification.ofError((Throwable)given0))
                .doAfterTerminate(() -> disposeTeamsRequest())
                .subscribe(mTeamsRelay));

    }

    private Observable teamsOf(final Tournament tournament) {
        Observable flowable = client.fetchPlayerStats(tournament.getId(), false)
                .map(given0 -> ((McTeamsHolder)given0).getTeams())
                .flatMap(given0 -> Observable.from((Object[])given0));
        // For a playoff tournament only teams flagged as playoff participants are kept. Example:
        // three teams with one not participating give a list of two.
        if (tournament.getType() == Tournament.Type.PLAYOFF) {
            flowable = flowable.filter(given0 -> ((McTeam)given0).isPlayoffParticipate());
        }
        return flowable.toList();
    }

    private Observable tournamentById(final int id) {
        if (id == -1) {
            return Observable.just(Tournament.NO_TOURNAMENT);
        }
        return contentSource.load(false)
                .map(given0 -> findTournament(id, given0));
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

    private static Tournament findTournament(final int id, final CommonData commonData) {
        final Tournament tournament = commonData.findTournamentById(id);
        if (tournament != null) {
            return tournament;
        }
        // The exception travels down the Rx chain and ends as an error notification or stored
        // error.
        throw new IllegalArgumentException("Unknown tournament id=" +  id);
    }

    private void storeError(final long userId, final Throwable error) {
        final MapHolder holder = mMapRelay.getValue();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map;
        final Map<Long, LoadResult<List<ListItem>, Throwable>> origin = holder == null ? null : holder.entries;
        // A fresh copy is built each time so published maps are never mutated and every store
        // emits a new holder; the entry under the key replaces any earlier one.
        map = new androidx.collection.ArrayMap<>();
        if (origin != null) {
            map.putAll(origin);
        }
        map.put(userId, new LoadResult<>(null, error));
        mMapRelay.call(new MapHolder(Collections.unmodifiableMap(map)));
    }

    private void storeItems(final long userId, final List items) {
        final MapHolder holder = mMapRelay.getValue();
        final Map<Long, LoadResult<List<ListItem>, Throwable>> map;
        final Map<Long, LoadResult<List<ListItem>, Throwable>> origin = holder == null ? null : holder.entries;
        map = new androidx.collection.ArrayMap<>();
        if (origin != null) {
            map.putAll(origin);
        }
        map.put(userId, new LoadResult<>(items, null));
        mMapRelay.call(new MapHolder(Collections.unmodifiableMap(map)));
    }

    private void trackRequest(long key, Subscription disposable) {
        disposeRequest(key);
        // Synchronized because requests end, and remove themselves, on io or main threads while
        // others start here.
        synchronized (disposables) {
            disposables.append(key, disposable);
        }
    }

    private void disposeRequest(long key) {
        synchronized (disposables) {
            Subscription disposable = disposables.get(key);
            if (disposable != null) {
                disposables.remove(key);
                disposable.unsubscribe();
            }
        }
    }

    private void disposeAll() {
        synchronized (disposables) {
            for (int i = 0; i < disposables.size(); i++) {
                Subscription disposable = disposables.valueAt(i);
                if (disposable != null) {
                    disposable.unsubscribe();
                }
            }
            disposables.clear();
        }
    }

    @com.squareup.otto.Subscribe
    public void onMastercardAuthEvent(final MastercardAuthEvent evt) {
        // true bypasses the cached user so the new auth state is fetched or, without a token,
        // cleared to empty.
        loadUser(true);
    }

    private static Boolean isPlayoff(final Tournament tournament) {
        return tournament.getType() == Tournament.Type.PLAYOFF;
    }

    private Single fetchUsers(final int teamId, final boolean team) {
        // Both calls pass 10; playoff selections go to fetchTeamUsers and others to fetchAllUsers.
        return team ? client.fetchTeamUsers(teamId, 10) : client.fetchAllUsers(teamId, 10);
    }

    MastercardFansModel(final MastercardClient mcClient,
                        final TournamentIdProvider tournamentIdProvider,
                        final ContentSource contentSource)
    {
        this.disposables = new androidx.collection.LongSparseArray<>();
        this.mUserRelay = BehaviorRelay.create();
        this.mTeamsRelay = BehaviorRelay.create();
        this.mTournamentRelay = BehaviorRelay.create();
        this.mMapRelay = BehaviorRelay.create();

        this.client = mcClient;
        this.tournamentIdProvider = tournamentIdProvider;
        this.contentSource = contentSource;
        // Seeding an empty map gives getTeamItems subscribers a value at once and means selectTeam
        // and the store methods find a holder.
        this.mMapRelay.call(new MapHolder(Collections.EMPTY_MAP));
    }
}
