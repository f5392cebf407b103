/*
 * Holds the selected team and current tournament for the screen, each in a BehaviorRelay that
 * replays its latest notification to new subscribers. Subscribing to either stream runs a callback
 * that starts a load when the relay holds nothing usable yet: the user's favourite team from the
 * Mastercard client, or the tournament matching the selected tournament id in the common data. A
 * new load is skipped while its SubscriptionDisposer reports an active subscription, and a team
 * set by hand cancels a favourite-team load that is still running. Results and failures both
 * arrive as notifications carrying either a value or a throwable.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.support.annotation.NonNull;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

final class MastercardTeamModel implements MastercardTeamContract.Model {

    private final MastercardClient mMastercardClient;
    private final TeamProvider mTeamProvider;
    private final CommonDataProvider mCommonDataProvider;
    private final TournamentIdProvider mTournamentIdProvider;
    private final BehaviorRelay<TeamNotification> mSelectedTeamRelay = BehaviorRelay.create();
    /**
     * Runs onSubscribeTeam through the listener composed into selectedTeam(), which is how
     * subscribing triggers the favourite-team load.
     */
    private final SubscriptionListener mTeamSubscriptionListener = new SubscriptionListener(this::onSubscribeTeam);
    private final SubscriptionDisposer mTeamSubscription = new SubscriptionDisposer();
    private final BehaviorRelay<TournamentNotification> mTournamentRelay = BehaviorRelay.create();
    private final SubscriptionListener mTournamentSubscriptionListener = new SubscriptionListener(this::onSubscribeTournament);
    private final SubscriptionDisposer mTournamentSubscription = new SubscriptionDisposer();

    public MastercardTeamModel(CommonDataProvider commonDataProvider,
            MastercardClient mastercardClient,
            TeamProvider teamProvider,
            TournamentIdProvider tournamentIdProvider) {
        mCommonDataProvider = commonDataProvider;
        mMastercardClient = mastercardClient;
        mTeamProvider = teamProvider;
        mTournamentIdProvider = tournamentIdProvider;
    }

    @Override
    public Observable<TeamNotification> selectedTeam() {
        // onBackpressureLatest keeps only the newest notification for a slow subscriber, which is
        // enough because each notification replaces the previous state.
        return mSelectedTeamRelay
                .onBackpressureLatest()
                .compose(mTeamSubscriptionListener.listen());
    }

    @Override
    public Completable commitSelectedTeam(@NonNull Team selectedTeam) {
        // The games response is discarded, so the Completable only reports whether fetching games
        // for this team id succeeded. getId runs immediately, so a null team throws before any
        // Completable exists.
        return mMastercardClient
                .fetchGames(selectedTeam.getId())
                .toCompletable();
    }

    @Override
    public void setSelectedTeam(Team team) {
        // Cancelling first stops a favourite-team load that is still in flight from later
        // overwriting the team chosen here.
        mTeamSubscription.dispose();
        mSelectedTeamRelay.call(new TeamNotification(team, null));
    }

    @Override
    @NonNull
    public Observable<TournamentNotification> selectedTournament() {
        return mTournamentRelay
                .onBackpressureLatest()
                .compose(mTournamentSubscriptionListener.listen());
    }

    // Loads the user's favourite team when no team has been selected yet.
    private void onSubscribeTeam() {
        Team team = null;
        TeamNotification teamNotification = mSelectedTeamRelay.getValue();
        if (teamNotification != null) {
            team = teamNotification.getTeam();
        }

        // NO_TEAM counts as unset, so after a load that found no favourite team, each new
        // subscription tries the load again.
        if (team == null || team == Team.NO_TEAM) {
            loadUserTeam();
        }
    }

    private void onSubscribeTournament() {
        TournamentNotification tournamentModelNotification = mTournamentRelay.getValue();
        // An error notification carries a null tournament, so it also leads to a new load on the
        // next subscription.
        if (tournamentModelNotification == null
                || tournamentModelNotification.getTournament() == null) {
            loadTournament();
        }
    }

    private void onUserTeamReceived(Team team) {
        mTeamSubscription.dispose();
        mSelectedTeamRelay.call(new TeamNotification(team, null));
    }

    /**
     * The failure is published as a notification with no team; a BehaviorRelay cannot carry an
     * error, so subscribers stay connected.
     */
    private void onUserTeamLoadingError(Throwable e) {
        mTeamSubscription.dispose();
        mSelectedTeamRelay.call(new TeamNotification(null, e));
    }

    private void loadUserTeam() {
        // Prevents a second request when, for example, two subscribers arrive before the first
        // load finishes.
        if (mTeamSubscription.isSubscribed()) {
            return;
        }

        // Trace: a user with no favourite team is filtered out, the stream completes empty, and
        // defaultIfEmpty emits NO_TEAM. A user whose favourite has khl id 5 resolves through
        // team(5). All of this runs on the io scheduler.
        Subscription subscription = mMastercardClient
                .fetchCurrentUser()
                .filter(user -> user.getFavouriteTeam() != null)
                .flatMap(user -> team(user.getFavouriteTeam().getKhlId()))
                .defaultIfEmpty(Team.NO_TEAM)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onUserTeamReceived, this::onUserTeamLoadingError);
        mTeamSubscription.set(subscription);
    }

    // Looks the team up among the tournament teams, falling back to a direct team request.
    private Observable<Team> team(int teamId) {
        Observable<Team> item = mTeamProvider.team(teamId).toObservable();
        // Observable.from flattens the tournament team list. For an id absent from that list the
        // filter leaves nothing and switchIfEmpty subscribes to the direct request, and a failed
        // list request reaches the same request through onErrorResumeNext.
        return mTeamProvider.tournamentTeams()
                .flatMapObservable(Observable::from)
                .filter(t -> t.getId() == teamId)
                .onErrorResumeNext(throwable -> item)
                .switchIfEmpty(item);

    }

    private void loadTournament() {
        if (mTournamentSubscription.isSubscribed()) {
            return;
        }

        // Ids that resolve to NO_TOURNAMENT are skipped and the first real match is taken. If the
        // id stream completes without one, toSingle signals an error, which becomes a notification
        // with a null tournament like any other failure.
        Subscription subscription = mTournamentIdProvider.selectedTournamentId()
                .flatMap(this::tournament)
                .filter(tournament -> tournament != Tournament.NO_TOURNAMENT)
                .take(1)
                .toSingle()
                .map(tournament -> new TournamentNotification(tournament, null))
                .onErrorReturn(throwable -> new TournamentNotification(null, throwable))
                .subscribe(mTournamentRelay::call, ErrorLogger::onError);
        mTournamentSubscription.set(subscription);
    }

    private Observable<Tournament> tournament(int id) {
        // Uses only the first common-data emission and searches its tournaments for the id,
        // yielding NO_TOURNAMENT when none matches.
        return mCommonDataProvider.commonData(true)
                .first()
                .map(commonData -> ArraysCompat.search(commonData.getTournaments(),
                        t -> t.getId() == id, Tournament.NO_TOURNAMENT));
    }
}
