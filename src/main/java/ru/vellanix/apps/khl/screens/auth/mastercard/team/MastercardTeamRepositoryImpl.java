/*
 * Keeps the latest team and tournament as notifications in two behavior relays and loads each
 * lazily. Each observe method composes its relay with a ReferenceCountedTransformer built around a
 * fetch-if-needed check, which starts a load only when nothing usable is stored. A disposable bag
 * per stream guards against a second concurrent load. The team comes from the current user's
 * favourite team id, looked up first among the current teams and then directly, and the tournament
 * comes from the provider's id matched against the loaded common data. storeTeam replaces the team
 * and cancels any pending team load.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import app.content.ContentSource;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rx.android.ReferenceCountedTransformer;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.ArrayUtils;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MastercardTeamRepositoryImpl implements MastercardTeamRepository {

    private final ContentSource tournamentLoader;

    private final MastercardClient api;

    private final TeamSource teamSelectorApi;

    private final TournamentIdProvider scheduler;

    /**
     * Replays the last TeamNotification, holding either a team or an error, to each new
     * subscriber.
     */
    private final BehaviorRelay teamSubject = BehaviorRelay.create();

    private final ReferenceCountedTransformer teamObservable = new ReferenceCountedTransformer(this::fetchTeamIfNeeded);

    /**
     * Tracks the team load in flight; isSubscribed keeps a second load from starting.
     */
    private final DisposableBag teamDisposables = new DisposableBag();

    private final BehaviorRelay tournamentSubject = BehaviorRelay.create();

    private final ReferenceCountedTransformer tournamentObservable = new ReferenceCountedTransformer(this::fetchTournamentIfNeeded);

    private final DisposableBag tournamentDisposables = new DisposableBag();

    public MastercardTeamRepositoryImpl(ContentSource tournamentLoader,
                                        MastercardClient mastercardClient,
                                        TeamSource teamSource,
                                        TournamentIdProvider scheduler) {

        this.tournamentLoader = tournamentLoader;
        this.api = mastercardClient;
        this.teamSelectorApi = teamSource;
        this.scheduler = scheduler;
    }

    private static Tournament findTournament(final int tournamentId, CommonData commonData) {
        // Gives NO_TOURNAMENT when no tournament has the id; for example, if id 5 is absent the
        // result is NO_TOURNAMENT and the load filters it out.
        return ArrayUtils.findFirstOrDefault(
                commonData.getTournaments(),
                t -> isTournamentWithId(tournamentId, t),
                Tournament.NO_TOURNAMENT
        );
    }

    private void loadTournamentIfMissing() {

        if (!tournamentDisposables.isSubscribed()) {

            // Each id from the flow triggers a load, tournaments that are not found are skipped,
            // and the first match ends the chain. If the flow completes with no match, toSingle
            // fails, and that failure, like any other error, becomes an error notification in the
            // relay.
            Single tournamentObservable = this.scheduler.getTournamentFlow()
                    .flatMap(tournamentId -> loadTournament(tournamentId))
                    .filter(tournament -> isTournamentPresent((Tournament) tournament))
                    .take(1)
                    .toSingle()
                    .map(tournament -> toTournamentNotification((Tournament) tournament))
                    .onErrorReturn(error -> toErrorNotification((Throwable) error));

            Subscription subscription = tournamentObservable.subscribe(tournamentSubject::call,
                    error -> ErrorLogger.onError((Throwable) error));

            tournamentDisposables.replace(subscription);
        }
    }

    private void loadTeamIfMissing() {
        if (!teamDisposables.isSubscribed()) {

            // Users without a favourite team and lookups that find nothing both end as NO_TEAM
            // through defaultIfEmpty.
            Subscription subscription = api.fetchCurrentUser()
                    .filter(user -> hasFavouriteTeam(user))
                    .flatMap(user -> loadFavouriteTeam(user))
                    .defaultIfEmpty(Team.NO_TEAM)
                    .subscribeOn(Schedulers.io())
                    .subscribe(team -> onTeamLoaded((Team) team), error -> onTeamError((Throwable) error));

            teamDisposables.replace(subscription);
        }
    }

    // Runs on subscription: loads the team only when none has been stored yet.
    private void fetchTeamIfNeeded() {

        TeamNotification notification = (TeamNotification) teamSubject.getValue();
        Team team = notification == null ? null : notification.getTeam();

        // An empty relay, NO_TEAM and an error notification with its null team all count as
        // missing, so a later check loads again.
        if (team == null || team == Team.NO_TEAM) {
            loadTeamIfMissing();
        }
    }

    private void fetchTournamentIfNeeded() {

        TournamentNotification notification = (TournamentNotification) tournamentSubject.getValue();

        // An error notification carries no tournament, so the next check retries the load.
        if (notification == null || notification.getTournament() == null) {
            loadTournamentIfMissing();
        }
    }

    private void onTeamError(Throwable error) {
        // The finished load is cancelled before publishing, which frees the bag for a later load.
        teamDisposables.cancel();
        teamSubject.call(new TeamNotification(null, error));
    }

    private void onTeamLoaded(Team team) {
        teamDisposables.cancel();
        teamSubject.call(new TeamNotification(team, null));
    }

    private Observable loadTeam(final int teamId) {

        // Direct lookup by id, used when the current team list fails or has no team with this id.
        Observable fallback = teamSelectorApi.team(teamId)
                .toObservable();

        // Emits the current teams whose id matches; an error or an empty result switches to the
        // fallback. For id 7 with current teams 3 and 9, nothing passes the filter, so team(7) is
        // asked instead.
        return teamSelectorApi.currentTeam()
                .flatMapObservable(teams -> Observable.from((Iterable) teams))
                .filter(t -> isTeamWithId(teamId, (Team) t))
                .onErrorResumeNext(error -> fallbackTo(fallback, (Throwable) error))
                .switchIfEmpty(fallback);
    }

    private Observable loadTournament(int tournamentId) {
        // Takes only the first common data emission and picks the tournament with the given id
        // from it.
        return tournamentLoader.load(true)
                .first()
                .map(data -> findTournament(tournamentId, data));
    }

    private static Boolean isTournamentPresent(Tournament tournament) {
        return tournament != Tournament.NO_TOURNAMENT;
    }

    private static TournamentNotification toTournamentNotification(Tournament tournament) {
        return new TournamentNotification(tournament, null);
    }

    private static TournamentNotification toErrorNotification(Throwable error) {
        return new TournamentNotification(null, error);
    }

    private static Boolean hasFavouriteTeam(McUser user) {
        return user.getFavouriteTeam() != null;
    }

    private Observable loadFavouriteTeam(McUser user) {
        return this.loadTeam(user.getFavouriteTeam().getKhlId());
    }

    private static Boolean isTeamWithId(int teamId, Team team) {
        return team.getId() == teamId;
    }

    private static Observable fallbackTo(Observable fallback, Throwable throwable) {
        return fallback;
    }

    private static boolean isTournamentWithId(int tournamentId, ru.vellanix.apps.khl.model.Tournament nextItem) {
        return nextItem.getId() == tournamentId;
    }

    @Override
    public Observable observeTournament() {
        // onBackpressureLatest keeps only the newest notification when a consumer falls behind.
        return tournamentSubject.onBackpressureLatest().compose(tournamentObservable.asTransformer());
    }

    @Override
    public Observable observeTeam() {
        return teamSubject.onBackpressureLatest().compose(teamObservable.asTransformer());
    }

    @Override
    public Completable saveFavouriteTeam(Team newTeam) {
        return api.fetchGames(newTeam.getId())
                .toCompletable();
    }

    @Override
    public void storeTeam(Team newTeam) {
        // Cancelling first keeps an in-flight load from overwriting the team stored here.
        teamDisposables.cancel();
        teamSubject.call(new TeamNotification(newTeam, null));
    }
}
