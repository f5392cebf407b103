/*
 * Loads the season screen's data and publishes it as DataNotification2 states held in a behavior
 * relay. observeState wraps the relay in a reference-counted transformer that is given attachAsync
 * and detachAsync as its callbacks. Attach starts a load and registers on the event bus; detach
 * unregisters and cancels the load. A load combines the top players, the current user, the user's
 * ranks and the current tournament, and folds the result or the error into the latest state
 * through updateState. refresh also runs on a Mastercard auth event: it clears the error, cancels
 * any running load and starts a new one.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import com.squareup.otto.Subscribe;
import ru.vellanix.apps.khl.utils.function.Function;
import rx.Observable;
import rx.Subscription;

import app.content.ContentSource;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;
import rx.android.ReferenceCountedTransformer;
import app.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.utils.EventBus;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class SeasonDataRepository implements SeasonDataSource {

    /**
     * Holds the latest state and replays it to each new subscriber; getValue is null until the
     * first state is published.
     */
    private final BehaviorRelay stateStore = BehaviorRelay.create();
    private final MastercardClient api;
    private final ContentSource prefs;
    private final TournamentIdProvider tournaments;
    private ReferenceCountedTransformer loader;

    /**
     * Non-null from the start of a load until unsubscribe clears it, and it is not cleared when a
     * load finishes; loadData uses it as a guard against starting a second load.
     */
    private volatile Subscription subscription;

    public SeasonDataRepository(MastercardClient api, ContentSource prefs, TournamentIdProvider tournaments) {

        this.loader = new ReferenceCountedTransformer(() -> attachAsync(), () -> detachAsync());
        this.api = api;
        this.prefs = prefs;
        this.tournaments = tournaments;
    }

    private void unsubscribe() {

        // A local copy means the null check and the unsubscribe act on the same reference even if
        // the field is changed meanwhile.
        Subscription s = subscription;

        if (s != null) {

            s.unsubscribe();
            subscription = null;
        }
    }

    private void updateState(Function mapper) {

        DataNotification2 current = (DataNotification2) stateStore.getValue();

        // The mapper gets a fresh builder when no state exists yet, otherwise a builder seeded
        // from the current state, and must return a DataNotification2.
        DataNotification2 updated = (DataNotification2) mapper.apply(current == null ? new DataNotification2.DataNotificationBuilder() : current.toBuilder());

        stateStore.call(updated);
    }

    private void loadData() {

        // While a subscription is held, repeated calls do nothing, so callers must unsubscribe
        // first to force a reload.
        if (subscription == null) {

            // combineLatest emits only after all four sources have emitted at least once. User and
            // ranks errors are replaced by sentinels, so only player or tournament failures reach
            // onError. take(1) keeps only the first tournament found.
            subscription = Observable
                    .combineLatest(
                        api
                            .fetchPlayers(10)
                            .subscribeOn(Schedulers.io()),
                        loadUser()
                            .subscribeOn(Schedulers.io()),
                        loadRanks(),
                        loadTournament()
                            .take(1),
                        (players, user, ranks, tournament) ->
                            new SeasonData(players, (McUser) user, (McUserRanks) ranks, (Tournament) tournament)
                    )
                    .subscribeOn(Schedulers.io())
                    .subscribe(data -> {
                        // No observeOn is applied, so both callbacks run on whichever background
                        // thread emitted.
                        onDataLoaded((SeasonData) data);
                    }, error -> {
                        onError((Throwable) error);
                    });
        }
    }

    private void onDataLoaded(SeasonData data) {

        McUser loadedUser = data.user;
        // The NO_USER sentinel becomes null, and NO_RANKS below likewise, so the item factory sees
        // a missing user as null.
        McUser currentUser = loadedUser == McUser.NO_USER ? null : loadedUser;
        McPlayer[] players = data.players;
        McUserRanks loadedRanks = data.ranks;
        McUserRanks ranks = loadedRanks != McUserRanks.NO_RANKS ? loadedRanks : null;
        Tournament tournament = data.tournament;

        // createState ignores the builder, so a successful load replaces the whole state and
        // leaves its error null.
        updateState(builder -> createState(players, currentUser, ranks, tournament, (DataNotification2.DataNotificationBuilder) builder));
    }

    private void onError(Throwable error) {
        // Keeps the fields of the previous state and only sets the error, so content already
        // loaded stays available alongside it.
        updateState(builder -> buildErrorState(error, (DataNotification2.DataNotificationBuilder) builder));
    }

    /**
     * Clears the error while keeping the other fields of the previous state.
     */
    private static DataNotification2 buildLoadedState(DataNotification2.DataNotificationBuilder builder) {
        return builder
                .throwable(null)
                .build();
    }

    private static DataNotification2 buildErrorState(Throwable error, DataNotification2.DataNotificationBuilder builder) {
        return builder
                .throwable(error)
                .build();
    }

    private Observable loadTournament() {

        // switchMap drops the lookup for an older tournament id as soon as a new id arrives.
        return tournaments
                .getTournamentFlow()
                .switchMap(
                    id -> fetchTournament(id)
                );
    }

    private Observable loadUser() {

        // defer delays the token check until subscription, so each reload sees the current token
        // state; any error becomes NO_USER.
        return Observable
            .defer(
                () -> fetchUser()
            )
            .onErrorReturn(
                error -> emptyUserOnError((Throwable) error)
            );
    }

    private Observable loadRanks() {

        return Observable
            .defer(
                () -> fetchUserRanks()
            )
            .onErrorReturn(
                error -> emptyRanksOnError((Throwable) error)
            );
    }

    private Observable fetchUserRanks() {
        // Without a valid token this emits the NO_RANKS sentinel and makes no request.
        return api.hasValidToken() ? api.fetchSsoUrl() : Observable.just(McUserRanks.NO_RANKS);
    }

    private Observable fetchUser() {
        return api.hasValidToken() ? api.fetchCurrentUser() : Observable.just(McUser.NO_USER);
    }

    private static McUserRanks emptyRanksOnError(Throwable error) {
        return McUserRanks.NO_RANKS;
    }

    private static McUser emptyUserOnError(Throwable error) {
        return McUser.NO_USER;
    }

    private Observable fetchTournament(Integer tournamentId) {

        // Maps the loaded common data to the tournament with the given id.
        return prefs
            .load(false)
            .map(data ->
                findTournament(tournamentId, data)
            );
    }

    private static Tournament findTournament(Integer tournamentId, CommonData data) {
        return data.findTournamentById(tournamentId);
    }

    private static DataNotification2 createState(final McPlayer[] players, final McUser user, final McUserRanks ranks, final Tournament tournament,  DataNotification2.DataNotificationBuilder builder) {

        return new DataNotification2(players, user, ranks, tournament, null);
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

        // The error is cleared first. unsubscribe is required before loadData, because loadData
        // does nothing while an old subscription is held.
        updateState(builder -> buildLoadedState((DataNotification2.DataNotificationBuilder) builder));

        unsubscribe();

        loadData();
    }

    @Override
    public Observable observeState() {

        // onBackpressureLatest drops intermediate states for a slow consumer and keeps only the
        // newest.
        return stateStore
                    .onBackpressureLatest()
                    .compose(loader.asTransformer());
    }


    // Реализация жизненного цикла

    private void attach() {
        // Loading starts before bus registration, so an auth event arriving right after attach
        // goes through refresh and restarts the load.
        loadData();
        EventBus.register(this);
    }

    private void detach() {
        // Unregistering first stops auth events from starting a new load after the current one is
        // cancelled.
        EventBus.unregister(this);
        unsubscribe();
    }

    private void attachAsync() {

        // The action is scheduled on the Android main thread instead of running on the caller's
        // thread, even when the caller is already on the main thread.
        Completable
                .fromAction(() -> attach())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void detachAsync() {

        Completable
                .fromAction(() -> detach())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    // Событие авторизации в Mastercard.
    @Subscribe
    public void onMastercardAuthEvent(MastercardAuthEvent event) {
        // Any Mastercard auth event reloads everything, so user and ranks are fetched again with
        // the new token state.
        refresh();
    }
}
