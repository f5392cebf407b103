package ru.vellanix.apps.khl.screens.mastercard.voting;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ii.Clock;

import mm.DisposableBag;
import mm.ErrorLogger;

import qh.VotingConfirmationEvent;

import rk.Authorization;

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

import router.MastercardAuthEvent;

import app.content.ContentSource;

/**
 * Serves three streams, match, players and vote state, that the presenter combines; the state
 * stream starts with an idle value so the combination can emit at once.
 */
final class MastercardVotingModel implements VotingPresenter {

    private final MastercardOngoingMatchesProvider votingApi;
    private final Clock clock;
    private final ec.a_2 matchSubject = ec.a_2.q1();
    private final ec.a_2 confirmationSubject = ec.a_2.q1();
    private final ec.a_2 stateSubject = ec.a_2.r1(VotingState.idleState());
    private final MastercardClient api;
    private final Authorization authorization;
    private final ContentSource matchSource;
    private final DisposableBag authSubscriptions = new DisposableBag();
    private final DisposableBag playersSubscriptions = new DisposableBag();
    private final DisposableBag voteSubscriptions = new DisposableBag();
    private final ym.f_2<McMatch> matchStream;
    /**
     * Players are reloaded every 30 seconds; each successful load restarts the timer.
     */
    private final CountdownTimer refreshTimer = new CountdownTimer(30 * 1000l);
    private final AtomicReference<McMatch> cachedMatch = new AtomicReference<>();
    private final int matchId;

    private boolean firstStart = true;

    public MastercardVotingModel(int matchId, MastercardOngoingMatchesProvider votingApi,
            Clock clock, MastercardClient api, ContentSource matchSource, Authorization authorization) {
        this.matchId = matchId;
        this.votingApi = votingApi;
        this.clock = clock;
        this.matchSource = matchSource;
        this.api = api;
        this.authorization = authorization;
        // The match stream is replayed and shared, so only one fetch runs and later subscribers
        // get the last match.
        matchStream = createMatchSource().C0(1).r1();
    }

    private ym.a_2 voteRequest() {
        return api.fetchCurrentUser()
                .R0(mn.a_2.d())
                .W(MastercardVotingModel::mayVoteFor)
                .i1();
    }

    private static boolean hasResult(MatchesState state) {
        return state.ongoingMatches != null || state.error != null;
    }

    /**
     * Voting is refused while a vote request is still running, outside the open window (both
     * bounds exclusive), when the match already records a vote, or when the user has voted locally
     * for this match.
     */
    private boolean canVote(McMatch match) throws NotAuthorizedError {
        if (isTimerActive()) {
            return false;
        }
        long now = clock.now();
        long voteStart = match.getVoteStart();
        long voteTill = match.getVoteTill();
        if (voteStart < now && now < voteTill && match.getVoted() == null) {
            return !authorization.hasVoted(match.getKhlId());
        }
        return false;
    }

    private boolean isTimerActive() {
        return voteSubscriptions.hasSubscriptions();
    }

    /**
     * A user may vote only with a favourite team set and fixed; otherwise the caller is sent to
     * choose one.
     */
    private static ym.f_2 mayVoteFor(McUser user) {
        if (user.getFavouriteTeam() != null && !user.isFavouriteTeamCanBeChanged()) {
            return ym.f_2.R();
        }
        return ym.f_2.S(new VotingSaveException());
    }

    /**
     * Order matters: an unsupported app version wins over missing authorization, which wins over
     * the vote window checks.
     */
    private ym.a_2 voteIfAllowed(McMatch match, CommonData commonData) {
        Throwable err;
        if (!AndroidUtils.isAppVersionSupported(commonData)) {
            err = new VotingException();
        } else if (authorization.isAuthorized()) {
            try {
                if (canVote(match)) {
                    return voteRequest();
                }
                return ym.a_2.o(new VotingLoadException());
            } catch (NotAuthorizedError notAuthorizedError) {
                return ym.a_2.o(notAuthorizedError);
            }
        } else {
            err = new NotAuthorizedError();
        }
        return ym.a_2.o(err);
    }

    /**
     * The first fetched match is cached and reused for the model's lifetime, so later
     * subscriptions never refetch.
     */
    private ym.f_2<McMatch> loadMatch() {
        McMatch match = cachedMatch.get();
        ym.f_2<McMatch> source;
        if (match != null) {
            source = ym.f_2.h0(match);
        } else {
            source = api.fetchTeam(matchId)
                    .R0(mn.a_2.d())
                    .N(cachedMatch::set);
        }
        return source;
    }

    private void resetTimer(List items) {
        refreshTimer.start();
    }

    private static ym.f_2 withTimeout(ym.f_2 source) {
        return source.B(30 * 1000, TimeUnit.MILLISECONDS);
    }

    private boolean isSameMatch(McMatch match) {
        return match.getKhlId() == matchId;
    }

    private void onVoteResult(McVoteResult match) {
        votingApi.requestRefresh();
    }

    private ym.f_2<McMatch> createMatchSource() {
        return ym.f_2.A(this::loadMatch);
    }

    /**
     * An empty result (no match, no error) is replaced by the shared match stream; anything else
     * passes through as is.
     */
    private ym.f_2 handleMatchResult(MatchData matchData) {
        if (matchData.getError() == null && matchData.getMatch() == null) {
            return matchStream
                    .k0(this::wrapMatch)
                    .x0(this::wrapError);
        } else {
            return ym.f_2.h0(matchData);
        }
    }

    private void publishPlayers(List players) {
        PlayersData data = new PlayersData(players, null);
        confirmationSubject.d(data);
    }

    private void publishError(Throwable error) {
        PlayersData data = new PlayersData(null, error);
        confirmationSubject.d(data);
    }

    private void publishIdle() {
        stateSubject.d(VotingState.loadedState());
    }

    private void publishFailure(Throwable error) {
        stateSubject.d(VotingState.ofError(error));
    }

    private void subscribeMatch() {
        ym.n_2 subscription = votingApi.observeState()
                .T(MastercardVotingModel::hasResult)
                .k0(this::toMatchResult)
                .U0(this::handleMatchResult)
                .q0(an.a_2.b())
                .O0(matchSubject, ErrorLogger::log);
        authSubscriptions.add(subscription);
    }

    /**
     * Without force, an existing players subscription is kept; force resets the timer so a new
     * load starts immediately.
     */
    private void loadPlayers(boolean force) {
        if (force) {
            refreshTimer.reset();
        } else if (playersSubscriptions.hasSubscriptions()) {
            return;
        }

        ym.n_2 subscription = refreshTimer.asObservable()
                .J()
                .g()
                .i1()
                .v(mn.a_2.d())
                .d(api.fetchTeamRoster(matchId))
                .k0(McPlayersHolder::getPlayers)
                .k0(ListUtils::asList)
                .N(this::resetTimer)
                .B0(MastercardVotingModel::withTimeout)
                .q0(an.a_2.b())
                .O0(this::publishPlayers, this::publishError);
        playersSubscriptions.add(subscription);
    }

    private MatchData wrapError(Throwable err) {
        return new MatchData(null, err);
    }

    private MatchData toMatchResult(MatchesState state) {
        McMatch match = ListUtils.findFirst(state.ongoingMatches, this::isSameMatch);
        return new MatchData(match, state.error);
    }

    private MatchData wrapMatch(McMatch match) {
        return new MatchData(match, null);
    }

    /**
     * Publishes loading before the request; the subscription stays in voteSubscriptions while
     * pending, which blocks further votes.
     */
    private void sendVote(int eventId, int playerId) {
        stateSubject.d(VotingState.loadingState());

        ym.n_2 subscription = authorization.vote(playerId, eventId)
                .A(mn.a_2.d())
                .h(MastercardVotingModel.this::onVoteResult)
                .s(an.a_2.b())
                .F()
                .D(MastercardVotingModel.this::publishIdle, MastercardVotingModel.this::publishFailure);
        voteSubscriptions.add(subscription);

    }

    /**
     * Emits an empty result first so the screen shows loading until the refreshed state arrives.
     */
    @Override
    public void showProgress() {
        matchSubject.d(new MatchData(null, null));
        votingApi.requestRefresh();
    }

    @Override
    public void hideProgress() {
        stateSubject.d(VotingState.idleState());
    }

    @Override
    public ym.f_2 observeVotes() {
        return matchSubject.u0();
    }

    @Override
    public ym.a_2 vote(McMatch match) {
        return matchSource.load(false)
                .U()
                .k1()
                .l(commonData -> voteIfAllowed(match, commonData));
    }

    @Override
    public ym.f_2 observePlayers() {
        return confirmationSubject.u0();
    }

    @Override
    public ym.f_2 observeMatch() {
        return stateSubject.u0();
    }

    @Override
    public void showVotingResult() {
        confirmationSubject.d(new PlayersData(null, null));
        loadPlayers(true);
    }

    @hc.h_2
    public void onMastercardAuth(MastercardAuthEvent event) {
        votingApi.requestRefresh();
    }

    /**
     * Ignores confirmations for other matches and any that arrive while a vote is still pending.
     */
    @hc.h_2
    public void onVotingConfirmationReceived(VotingConfirmationEvent event) {
        if (event.getEventId() == matchId && !isTimerActive()) {
            sendVote(event.getEventId(), event.getPlayerId());
        }
    }

    @Override
    public void onDestroy() {
        voteSubscriptions.clear();
        EventBus.unregister(this);
    }

    /**
     * Subscriptions restart on every start, but bus registration happens only once; it is undone
     * in onDestroy.
     */
    @Override
    public void start() {
        subscribeMatch();
        loadPlayers(false);
        if (firstStart) {
            firstStart = false;
            EventBus.register(this);
        }
    }

    /**
     * Vote subscriptions survive stop so a vote in progress can finish.
     */
    @Override
    public void stop() {
        authSubscriptions.clear();
        playersSubscriptions.clear();
    }
}
