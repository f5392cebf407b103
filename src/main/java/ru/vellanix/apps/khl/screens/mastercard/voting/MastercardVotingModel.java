/*
 * Holds the voting screen's data and publishes it through three relays: match data for matchId,
 * the player roster, and the vote request state. start subscribes to the shared matches state and
 * polls the roster, with 30 seconds between rounds; stop cancels both, but a vote in flight runs
 * on until onDestroy. vote() only checks whether voting is allowed: the app version,
 * authorization, the voting window, any earlier vote and a locked favourite team. The vote itself
 * is sent when a confirmation event arrives on the event bus, and the roster is then reloaded so
 * the counts include it.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import time.clock.Clock;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.events.MastercardVotingConfirmationEvent;

import ru.vellanix.apps.khl.screens.mastercard.helpers.votehelper.MastercardVoteHelper;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayersHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McVoteResult;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.CountdownTimer;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import app.content.ContentSource;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class MastercardVotingModel implements MastercardVotingContract.Model {

    private final MastercardOngoingMatchesProvider votingApi;
    private final Clock clock;
    private final BehaviorRelay matchSubject = BehaviorRelay.create();
    private final BehaviorRelay confirmationSubject = BehaviorRelay.create();
    /**
     * Starts at idle so the presenter's combineLatest has a vote state at once; the other two
     * relays emit only after start or a reset call.
     */
    private final BehaviorRelay stateSubject = BehaviorRelay.create(VotingState.idleState());
    private final MastercardClient api;
    private final MastercardVoteHelper authorization;
    private final ContentSource matchSource;
    /**
     * One bag per job lets stop cancel the match and roster work without touching a vote that is
     * still being sent.
     */
    private final DisposableBag authSubscriptions = new DisposableBag();
    private final DisposableBag playersSubscriptions = new DisposableBag();
    private final DisposableBag voteSubscriptions = new DisposableBag();
    private final Observable<McMatch> matchStream;
    /**
     * 30 000 ms. The first roster request of each poll waits for this timer, and forced reloads
     * reset it first.
     */
    private final CountdownTimer refreshTimer = new CountdownTimer(30 * 1000l);
    /**
     * Set by the first successful fetch and never cleared, so later loads reuse that match instead
     * of asking the server again.
     */
    private final AtomicReference<McMatch> cachedMatch = new AtomicReference<>();
    private final int matchId;

    private boolean firstStart = true;

    public MastercardVotingModel(int matchId, MastercardOngoingMatchesProvider votingApi,
            Clock clock, MastercardClient api, ContentSource matchSource, MastercardVoteHelper authorization) {
        this.matchId = matchId;
        this.votingApi = votingApi;
        this.clock = clock;
        this.matchSource = matchSource;
        this.api = api;
        this.authorization = authorization;
        // replay(1).refCount() shares one load among concurrent subscribers; defer makes each new
        // connection check the cache again.
        matchStream = createMatchSource().replay(1).refCount();
    }

    private Completable voteRequest() {
        // Completes only when the current user has a favourite team that can no longer be changed;
        // otherwise it fails with VotingSaveException, which the presenter turns into the
        // favourite team screen.
        return api.fetchCurrentUser()
                .subscribeOn(Schedulers.io())
                .flatMap(MastercardVotingModel::mayVoteFor)
                .toCompletable();
    }

    private static boolean hasResult(MatchesState state) {
        return state.ongoingMatches != null || state.error != null;
    }

    private boolean canVote(McMatch match) throws NotAuthorizedError {
        // A vote request still in voteSubscriptions blocks another vote.
        if (isTimerActive()) {
            return false;
        }
        long now = clock.now();
        long voteStart = match.getVoteStart();
        long voteTill = match.getVoteTill();
        // The window is open at both ends: with start 1000 and till 2000, now 1500 passes, but now
        // 1000 or 2000 does not. A non-null voted value also refuses the vote before the helper's
        // per-match record is checked.
        if (voteStart < now && now < voteTill && match.getVoted() == null) {
            return !authorization.hasUserVote(match.getKhlId());
        }
        return false;
    }

    private boolean isTimerActive() {
        return voteSubscriptions.isSubscribed();
    }

    private static Observable mayVoteFor(McUser user) {
        if (user.getFavouriteTeam() != null && !user.isFavouriteTeamCanBeChanged()) {
            return Observable.empty();
        }
        return Observable.error(new VotingSaveException());
    }

    private Completable voteIfAllowed(McMatch match, CommonData commonData) {
        Throwable err;
        // The order matters: an unsupported app version reports VotingException even for a user
        // who is not signed in, and a closed window or an earlier vote gives VotingLoadException.
        if (!AndroidUtils.isAppVersionSupported(commonData)) {
            err = new VotingException();
        } else if (authorization.isAuthorized()) {
            try {
                if (canVote(match)) {
                    return voteRequest();
                }
                return Completable.error(new VotingLoadException());
            } catch (NotAuthorizedError notAuthorizedError) {
                return Completable.error(notAuthorizedError);
            }
        } else {
            err = new NotAuthorizedError();
        }
        return Completable.error(err);
    }

    private Observable<McMatch> loadMatch() {
        McMatch match = cachedMatch.get();
        Observable<McMatch> source;
        if (match != null) {
            source = Observable.just(match);
        } else {
            source = api.fetchTeam(matchId)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(cachedMatch::set);
        }
        return source;
    }

    private void resetTimer(List items) {
        // Restarts the 30 second timer after each roster delivery; the list argument is there only
        // to fit doOnNext.
        refreshTimer.start();
    }

    private static Observable withTimeout(Observable source) {
        // repeatWhen resubscribes 30 seconds after each completion, so the roster keeps refreshing
        // until stop or a forced reload cancels it.
        return source.delay(30 * 1000, TimeUnit.MILLISECONDS);
    }

    private boolean isSameMatch(McMatch match) {
        return match.getKhlId() == matchId;
    }

    private void onVoteResult(McVoteResult match) {
        votingApi.requestRefresh();
    }

    private Observable<McMatch> createMatchSource() {
        return Observable.defer(this::loadMatch);
    }

    private Observable<MatchData> handleMatchResult(MatchData matchData) {
        // Both fields null means the shared state has no entry for matchId and no error. The match
        // is then loaded through matchStream, and a failure becomes MatchData carrying the error.
        if (matchData.getError() == null && matchData.getMatch() == null) {
            return matchStream
                    .map(this::wrapMatch)
                    .onErrorReturn(this::wrapError);
        } else {
            return Observable.just(matchData);
        }
    }

    private void publishPlayers(List players) {
        PlayersData data = new PlayersData(players, null);
        confirmationSubject.call(data);
    }

    private void publishError(Throwable error) {
        PlayersData data = new PlayersData(null, error);
        confirmationSubject.call(data);
    }

    private void publishIdle() {
        stateSubject.call(VotingState.loadedState());
        // The players' counts include the vote only when they are loaded again.
        loadPlayers(true);
    }

    private void publishFailure(Throwable error) {
        stateSubject.call(VotingState.ofError(error));
    }

    private void subscribeMatch() {
        // switchMap drops a direct match load still running when a newer shared state arrives.
        Subscription subscription = votingApi.observeState()
                .filter(MastercardVotingModel::hasResult)
                .map(this::toMatchResult)
                .switchMap(this::handleMatchResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matchSubject, ErrorLogger::onError);
        authSubscriptions.replace(subscription);
    }

    private void loadPlayers(boolean force) {
        // Without force, a poll that is already running is kept. With force, the timer is reset
        // and the poll is started again.
        if (force) {
            refreshTimer.reset();
        } else if (playersSubscriptions.isSubscribed()) {
            return;
        }

        // cache keeps the timer's completion, so only the first round waits for the timer; later
        // repeats see it complete at once and wait only for the repeatWhen delay.
        Subscription subscription = refreshTimer.asObservable()
                .toObservable()
                .cache()
                .toCompletable()
                // Subscribed on io rather than observed there: the timer's observeOn action ends
                // its own worker while the request runs in it, and a worker registration still in
                // flight on the timer's thread then interrupts the request.
                .andThen(api.fetchTeamRoster(matchId).subscribeOn(Schedulers.io()))
                .map(McPlayersHolder::getPlayers)
                .map(ListUtils::listOf)
                .doOnNext(this::resetTimer)
                .repeatWhen(MastercardVotingModel::withTimeout)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishPlayers, this::publishError);
        playersSubscriptions.replace(subscription);
    }

    private MatchData wrapError(Throwable err) {
        return new MatchData(null, err);
    }

    private MatchData toMatchResult(MatchesState state) {
        // Picks the entry whose khlId equals matchId. A null match with no error then sends
        // handleMatchResult to the direct load.
        McMatch match = ListUtils.findFirst(state.ongoingMatches, this::isSameMatch);
        return new MatchData(match, state.error);
    }

    private MatchData wrapMatch(McMatch match) {
        return new MatchData(match, null);
    }

    private void sendVote(int eventId, int playerId) {
        // Announces the request before it starts; publishIdle or publishFailure replaces this
        // state when the request ends.
        stateSubject.call(VotingState.loadingState());

        Subscription subscription = authorization.voteForPlayer(playerId, eventId)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(MastercardVotingModel.this::onVoteResult)
                .observeOn(AndroidSchedulers.mainThread())
                .toCompletable()
                .subscribe(MastercardVotingModel.this::publishIdle, MastercardVotingModel.this::publishFailure);
        voteSubscriptions.replace(subscription);

    }

    @Override
    public void showProgress() {
        // Empty MatchData puts the presenter into loading, since no match is present, until the
        // refreshed state or a direct load fills it.
        matchSubject.call(new MatchData(null, null));
        votingApi.requestRefresh();
    }

    @Override
    public void hideProgress() {
        stateSubject.call(VotingState.idleState());
    }

    @Override
    public Observable observeVotes() {
        return matchSubject.onBackpressureLatest();
    }

    @Override
    public Completable vote(McMatch match) {
        // Reads the common data once, without a forced reload, for the app version check that runs
        // before the other checks.
        return matchSource.load(false)
                .first()
                .toSingle()
                .flatMapCompletable(commonData -> voteIfAllowed(match, commonData));
    }

    @Override
    public Observable observePlayers() {
        return confirmationSubject.onBackpressureLatest();
    }

    @Override
    public Observable observeMatch() {
        return stateSubject.onBackpressureLatest();
    }

    @Override
    public void showVotingResult() {
        confirmationSubject.call(new PlayersData(null, null));
        loadPlayers(true);
    }

    @com.squareup.otto.Subscribe
    public void onMastercardAuth(MastercardAuthEvent event) {
        votingApi.requestRefresh();
    }

    @com.squareup.otto.Subscribe
    public void onVotingConfirmationReceived(MastercardVotingConfirmationEvent event) {
        // Ignores confirmations for other matches and any that arrive while a vote is still being
        // sent.
        if (event.getMatchId() == matchId && !isTimerActive()) {
            sendVote(event.getMatchId(), event.getPlayerId());
        }
    }

    @Override
    public void onDestroy() {
        // Only the vote is cancelled here, because stop has already cancelled the match and roster
        // work.
        voteSubscriptions.cancel();
        EventBus.unregister(this);
    }

    @Override
    public void start() {
        subscribeMatch();
        loadPlayers(false);
        // Registers with the event bus on the first start only; later starts reuse that
        // registration, and onDestroy removes it.
        if (firstStart) {
            firstStart = false;
            EventBus.register(this);
        }
    }

    @Override
    public void stop() {
        authSubscriptions.cancel();
        playersSubscriptions.cancel();
    }
}
