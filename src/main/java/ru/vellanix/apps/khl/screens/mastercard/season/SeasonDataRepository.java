package ru.vellanix.apps.khl.screens.mastercard.season;

import hc.h_2;
import hm.e_2;
import ym.f_2;
import ym.n_2;

import app.content.ContentSource;
import events.MastercardAuthEvent;
import reactive.ActiveObserversTracker;
import app.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * Holds the latest SeasonState and loads it only while someone observes the state stream.
 */
final class SeasonDataRepository implements SeasonDataSource {

    /**
     * Keeps the last state and replays it to new observers.
     */
    private final ec.a_2 stateStore = ec.a_2.q1();
    private final MastercardClient api;
    private final ContentSource prefs;
    private final TournamentIdProvider tournaments;
    private ActiveObserversTracker loader;

    /**
     * Volatile because loading is started from attach on a worker scheduler as well as from
     * refresh. A non-null value means a load is in progress.
     */
    private volatile n_2 subscription;

    public SeasonDataRepository(MastercardClient api, ContentSource prefs, TournamentIdProvider tournaments) {

        // Loading starts when the first observer subscribes and EventBus is released after the
        // last one leaves.
        this.loader = new ActiveObserversTracker(() -> attachAsync(), () -> detachAsync());
        this.api = api;
        this.prefs = prefs;
        this.tournaments = tournaments;
    }

    private void unsubscribe() {

        n_2 s = subscription;

        if (s != null) {

            s.i();
            subscription = null;
        }
    }

    /**
     * Copies the current state into a builder, or starts from an empty builder before the first
     * state, then publishes the result.
     */
    private void updateState(e_2 mapper) {

        SeasonState current = (SeasonState) stateStore.t1();

        SeasonState updated = (SeasonState) mapper.apply(current == null ? new SeasonState.Builder() : current.toBuilder());

        stateStore.d(updated);
    }

    private void loadData() {

        // Skips the call while a subscription exists, so attach and refresh never run two loads at
        // once.
        if (subscription == null) {

            // Combines players, user, ranks and tournament. Nothing is emitted until each source
            // has a value. The tournament source is limited to its first value.
            subscription = f_2
                    .m(
                        api
                            .fetchPlayers(10)
                            .R0(mn.a_2.d()),
                        loadUser()
                            .R0(mn.a_2.d()),
                        loadRanks(),
                        loadTournament()
                            .W0(1),
                        (players, user, ranks, tournament) ->
                            new SeasonData((McPlayer[]) players, (McUser) user, (McUserRanks) ranks, (Tournament) tournament)
                    )
                    .R0(mn.a_2.d())
                    .O0(data -> {
                        onDataLoaded((SeasonData) data);
                    }, error -> {
                        onError((Throwable) error);
                    });
        }
    }

    private void onDataLoaded(SeasonData data) {

        McUser loadedUser = data.user;
        // Turns the NO_USER and NO_RANKS markers back into null, which is what the item factory
        // checks for.
        McUser currentUser = loadedUser == McUser.NO_USER ? null : loadedUser;
        McPlayer[] players = data.players;
        McUserRanks loadedRanks = data.ranks;
        McUserRanks ranks = loadedRanks != McUserRanks.NO_RANKS ? loadedRanks : null;
        Tournament tournament = data.tournament;

        updateState(builder -> createState(players, currentUser, ranks, tournament, (SeasonState.Builder) builder));
    }

    private void onError(Throwable error) {
        // Only the error is set, so data from the previous state stays in place.
        updateState(builder -> buildErrorState(error, (SeasonState.Builder) builder));
    }

    private static SeasonState buildLoadedState(SeasonState.Builder builder) {
        return builder
                .throwable(null)
                .build();
    }

    private static SeasonState buildErrorState(Throwable error, SeasonState.Builder builder) {
        return builder
                .throwable(error)
                .build();
    }

    private f_2 loadTournament() {

        return tournaments
                .getTournamentFlow()
                .U0(
                    id -> fetchTournament((Integer) id)
                );
    }

    /**
     * User and rank failures become empty markers. That way a signed-out or failing account never
     * fails the whole load.
     */
    private f_2 loadUser() {

        return f_2
            .A(
                () -> fetchUser()
            )
            .x0(
                error -> emptyUserOnError((Throwable) error)
            );
    }

    private f_2 loadRanks() {

        return f_2
            .A(
                () -> fetchUserRanks()
            )
            .x0(
                error -> emptyRanksOnError((Throwable) error)
            );
    }

    private f_2 fetchUserRanks() {
        // Without a valid token the request is not sent, and NO_RANKS is emitted at once.
        return api.hasValidToken() ? api.fetchCurrentUserRanks() : f_2.h0(McUserRanks.NO_RANKS);
    }

    private f_2 fetchUser() {
        return api.hasValidToken() ? api.fetchCurrentUser() : f_2.h0(McUser.NO_USER);
    }

    private static McUserRanks emptyRanksOnError(Throwable error) {
        return McUserRanks.NO_RANKS;
    }

    private static McUser emptyUserOnError(Throwable error) {
        return McUser.NO_USER;
    }

    private f_2 fetchTournament(Integer tournamentId) {

        // Loads the stored common data and picks out the tournament with the given id.
        return prefs
            .load(false)
            .k0(data ->
                findTournament(tournamentId, (CommonData) data)
            );
    }

    private static Tournament findTournament(Integer tournamentId, CommonData data) {
        return data.findTournamentById(tournamentId);
    }

    private static SeasonState createState(final McPlayer[] players, final McUser user, final McUserRanks ranks, final Tournament tournament,  SeasonState.Builder builder) {

        // Builds a fresh state with no error. The existing builder is not used.
        return new SeasonState(players, user, ranks, tournament, null);
    }

    private static final class SeasonData {
        final McPlayer[] players;
        final McUser user;
        final McUserRanks ranks;
        final Tournament tournament;

        public SeasonData(McPlayer[] players, McUser user, McUserRanks ranks, Tournament tournament) {
            this.players = players;
            this.user = user;
            this.ranks = ranks;
            this.tournament = tournament;
        }
    }

    // Реализация SeasonDataSource


    @Override
    public void refresh() {

        // Clears the error before loading again, so the screen leaves its error state.
        updateState(builder -> buildLoadedState((SeasonState.Builder) builder));

        // Drops any running load, because otherwise loadData would skip the new request.
        unsubscribe();

        loadData();
    }

    @Override
    public f_2 observeState() {

        return stateStore
                    .u0()
                    .p(loader.transformer());
    }


    // Реализация жизненного цикла

    private void attach() {
        // Loading comes before registering, so an auth event can only restart a load that has
        // already begun.
        loadData();
        EventBus.register(this);
    }

    private void detach() {
        EventBus.unregister(this);
    }

    private void attachAsync() {

        ym.a_2
                .p(() -> attach())
                .F(an.a_2.b())
                .B();
    }

    private void detachAsync() {

        ym.a_2
                .p(() -> detach())
                .F(an.a_2.b())
                .B();
    }

    // Событие авторизации в Mastercard.
    @h_2
    public void onMastercardAuthEvent(MastercardAuthEvent event) {
        // A Mastercard sign-in changes the user and ranks, so everything is loaded again.
        refresh();
    }
}
