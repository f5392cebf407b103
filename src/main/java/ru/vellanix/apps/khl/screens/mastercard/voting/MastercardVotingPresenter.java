/*
 * Combines the model's match data, roster and vote state into one screen state and renders it as
 * ready, loading or error. buildState runs on the computation scheduler and render runs on the
 * main thread. A player tap waits for the first match and asks the model to check the vote, then
 * pairs the match with that player from the first loaded roster and opens the confirmation screen.
 * Failed checks lead to the update, favourite team or sign-in flows, and dismiss reloads whichever
 * part failed.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import navigation.Navigator;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationParameters;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.MastercardUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Observable;

final class MastercardVotingPresenter implements MastercardVotingContract.Presenter {

    private final VotingView view;
    private final VotingPresenter model;
    private final VotingPlayersFilter repository;
    private final Navigator router;
    private final MessageMaker errorFormatter;
    private final DisposableBag matchSubscriptions = new DisposableBag();
    private final DisposableBag voteSubscriptions = new DisposableBag();
    private final DisposableBag stateSubscriptions = new DisposableBag();

    public MastercardVotingPresenter(VotingView view, VotingPresenter model,
            VotingPlayersFilter repository, Navigator router,
            MessageMaker errorFormatter) {
        this.view = view;
        this.model = model;
        this.repository = repository;
        this.router = router;
        this.errorFormatter = errorFormatter;
    }

    private ScreenState buildState(CombinedState state) {
        MatchData matchData = state.result;
        PlayersData playersData = state.confirmation;

        // Rows are built only when both the match and the roster are present; otherwise the list
        // is empty.
        final boolean noMatch = matchData.getMatch() == null;
        final boolean noPlayers = playersData.getPlayers() == null;

        List items;
        if (noMatch || noPlayers) {
            items = Collections.emptyList();
        } else {
            items = repository.filterPlayers(matchData.getMatch(), playersData.getPlayers());
        }

        VotingState voteState = state.voteState;
        // A vote state of type 3 takes precedence: its message comes from the vote state's error
        // and offers no retry. Otherwise the match error wins over the roster error, and retry is
        // offered.
        boolean error = voteState.getType() == 3;

        if (matchData.getError() != null || playersData.getError() != null || error) {
            String message;
            boolean retryable;
            if (error) {
                message = errorFormatter.makeMessage(voteState.getError());
                retryable = false;
            } else {
                message = errorFormatter.makeMessage(matchData.getError() != null ? matchData.getError() : playersData.getError());
                retryable = true;
            }
            return new ScreenState(ScreenState.ERROR_CODE, items, message, retryable);
        }
        // A type 1 vote state, or a missing match or roster, shows loading; for example, a loaded
        // roster with a null match gives LOADING with an empty list.
        boolean enabled = voteState.getType() != 1 && !noMatch && !noPlayers;

        if (!enabled) {
            return new ScreenState(ScreenState.LOADING_CODE, items, null, true);
        }
        return new ScreenState(ScreenState.READY_CODE, items, null, true);
    }

    private static Boolean hasMatchError(MatchData data) {
        // Passes only data that carry a match.
        return data.getMatch() != null;
    }

    private void handleStateChange(Pair<MatchData, PlayersData> pair) {
        // Reloads only what failed: a match error refreshes the matches and a roster error forces
        // a roster reload. The vote state is set back to idle in every case, which also clears a
        // vote error.
        if (pair.first.getError() != null) {
            model.showProgress();
        }
        if (pair.second.getError() != null) {
            model.showVotingResult();
        }
        model.hideProgress();
    }

    private Observable<McMatch> voteFor(McMatch match) {
        // Emits the match only after the model's checks complete; an error skips the confirmation
        // and goes to handleError.
        return model.vote(match)
                .andThen(Observable.just(match));
    }

    private static Boolean hasConfirmationError(PlayersData data) {
        return data.getPlayers() != null;
    }

    private static Boolean isPlayerMatching(int khlId, McPlayer it) {
        return it.getKhlId() == khlId;
    }

    private Observable<McMatch> observeMatchForVote() {
        // Takes the first match data that has a match, waiting if the relay holds none yet.
        return model.observeVotes()
                .filter(MastercardVotingPresenter::hasMatchError)
                .map(MatchData::getMatch)
                .take(1);
    }

    private void render(ScreenState state) {
        // Every code shows the current items before changing the loading or message state; any
        // other code throws AssertionFailure.
        switch (state.code) {
            case ScreenState.READY_CODE:
                view.showPlayers(state.players);
                view.hideLoading();
                break;
            case ScreenState.LOADING_CODE:
                view.showPlayers(state.players);
                view.showLoading();
                break;
            case ScreenState.ERROR_CODE:
                view.showPlayers(state.players);
                view.showMessage(state.message, state.retryable);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void handleError(Throwable err) {
        // Any other error, VotingLoadException included, ends the subscription with no navigation.
        if (err instanceof VotingException) {
            router.showUpdateAppDialog();
        } else if (err instanceof VotingSaveException) {
            router.openFavoriteTeamAuthorization();
        } else if (err instanceof NotAuthorizedError) {
            MastercardUtils.requireCustomer(router);
        }
    }

    private void openConfirmation(Pair<McMatch, McPlayer> pair) {
        int eventId = pair.first.getKhlId();
        McPlayer player = pair.second;

        MastercardVotingConfirmationParameters params = new MastercardVotingConfirmationParameters(
                eventId, player.getKhlId(), player.getName(), player.getImageUrl(), player.getShirtNumber()
        );
        router.showMastercardVotingConfirmation(params);
    }

    private Observable<McPlayer> observePlayer(int khlId) {
        // Takes the first roster snapshot that has players, then the first player whose khlId
        // matches. If none matches, the stream completes empty, the zip ends and no confirmation
        // opens.
        return model.observePlayers()
                .filter(MastercardVotingPresenter::hasConfirmationError)
                .map(PlayersData::getPlayers)
                .take(1)
                .flatMap(Observable::from)
                .filter(it -> isPlayerMatching(khlId, it))
                .take(1);
    }

    private void bindStreams() {
        // combineLatest emits only after all three relays have a value. The vote state relay
        // starts at idle, and the other two fill after the model starts.
        Subscription subscription = Observable.combineLatest(model.observeVotes(), model.observePlayers(),
                model.observeMatch(), CombinedState::new)
                .observeOn(Schedulers.computation())
                .map(this::buildState)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::render, ErrorLogger::onError);
        voteSubscriptions.replace(subscription);
    }

    @Override
    public void setVote(PlayersPairVoting vote, int playerId) {
        // The vote argument is not used; only playerId selects the player that is paired with the
        // checked match.
        Subscription subscription = observeMatchForVote()
                .flatMap(this::voteFor)
                .zipWith(observePlayer(playerId), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openConfirmation, this::handleError);
        matchSubscriptions.replace(subscription);
    }

    @Override
    public void dismiss() {
        // Reads the latest match data and roster once. If either relay is still empty, nothing
        // happens until both have a value.
        Subscription subscription = model.observeVotes()
                .zipWith(model.observePlayers(), Pair::create)
                .take(1)
                .subscribe(this::handleStateChange);
        stateSubscriptions.replace(subscription);
    }

    @Override
    public void start() {
        bindStreams();
    }

    @Override
    public void stop() {
        voteSubscriptions.cancel();
        matchSubscriptions.cancel();
        stateSubscriptions.cancel();
    }

    private static final class CombinedState {

        final MatchData result;
        final PlayersData confirmation;
        final VotingState voteState;

        public CombinedState(MatchData result, PlayersData confirmation, VotingState voteState) {
            this.result = result;
            this.confirmation = confirmation;
            this.voteState = voteState;
        }
    }

    private static final class ScreenState {

        /**
         * These codes are the ones render switches on; buildState gives ERROR first, then LOADING,
         * then READY.
         */
        static final int READY_CODE = 1;
        static final int LOADING_CODE = 0;
        static final int ERROR_CODE = 2;

        private final List players;
        private final boolean retryable;
        private final String message;
        private final int code;

        /**
         * erase is stored as retryable, the flag that picks the retry label in the view.
         */
        public ScreenState(int code, List players, String message, boolean erase) {
            this.code = code;
            this.players = players;
            this.message = message;
            this.retryable = erase;
        }
    }
}
