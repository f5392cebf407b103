/*
 * Drives two things for the league screen: a counter of matches still open for voting, and a
 * one-time jump to favourite-team selection. Match state is subscribed on start and dropped on
 * stop; it is mapped to a count off the main thread and shown back on it. The team-choice check
 * runs on each refresh, and its result waits until the presenter is started before navigating.
 * Both are skipped while the notification gate is disabled.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.functions.Func1;

import com.squareup.otto.Subscribe;

import time.clock.Clock;

import java.util.List;

import navigation.Navigator;

import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.calendar2.NotificationGate;
import ru.vellanix.apps.khl.utils.EventBus;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

final class MastercardLeaguePresenter implements MastercardLeagueContract.Presenter {
    @NonNull
    private final LeagueView view;
    @NonNull
    private final Navigator navigator;
    @NonNull
    private final LeagueModel model;

    private final NotificationGate availability;

    @Nullable
    private Subscription subscription;

    private boolean started;
    /**
     * Set from the team-choice result and cleared once navigation happens, so a result that
     * arrives while stopped is acted on at the next start.
     */
    private boolean teamChoiceShown;
    @NonNull
    private final UnvotedMatchCounter voteCounter;
    private final CompositeSubscription disposables = new CompositeSubscription();

    private void onMatchesError(final Throwable e) {
        // An error only drops the request, so a later refresh tries again; nothing is shown to the
        // user.
        clearSubscription();
    }

    MastercardLeaguePresenter(@NonNull final LeagueView view,
                              @NonNull final LeagueModel model,
                              @NonNull final Navigator navigator,
                              @NonNull final NotificationGate availability,
                              @NonNull final Clock clock) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
        this.availability = availability;
        this.voteCounter = new UnvotedMatchCounter(clock);
    }

    private void showVotesCount(final Integer votesCount) {
        // A count of 0 hides the counter; for example, 3 shows it with the text 3.
        if (votesCount > 0) {
            view.setCounterVisible(true);
            view.setCounterText(votesCount);
        } else {
            view.setCounterVisible(false);
        }
    }

    private void tryShowTeamChoice() {
        if (started && teamChoiceShown) {
            navigator.openFavoriteTeamAuthorization();
            // Reset so the choice is opened only once
            teamChoiceShown = false;
        }
    }

    @Subscribe
    public void onMastercardAuthEvent(final MastercardAuthEvent event) {
        loadMatches();
    }

    @Override
    public void start() {
        // Set before tryShowTeamChoice so that a result which arrived while stopped is acted on
        // now.
        started = true;

        loadMatches();
        // Hidden until the first count arrives through the main-thread scheduler.
        view.setCounterVisible(false);
        EventBus.register(this);
        tryShowTeamChoice();
    }

    private void loadMatches() {
        // hasSubscriptions prevents a second stream when start and an auth event both call this.
        // Because stop's clear empties the composite, the next start subscribes again.
        if (availability.isEnabled() && !disposables.hasSubscriptions()) {


            disposables.add(model.observeStatus()
                    .observeOn(Schedulers.computation())
                    .filter(MastercardLeaguePresenter::hasMatches)
                    .map(MastercardLeaguePresenter::getMatches)
                    .map(voteCounter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showVotesCount));
        }
    }

    @Override
    public void stop() {
        started = false;
        EventBus.unregister(this);
        // clear unsubscribes and removes the streams but leaves the composite usable, unlike
        // unsubscribe.
        disposables.clear();
    }

    @Override
    public void refresh() {
        subscribeTeamChoice();
    }

    private static Boolean hasMatches(final MatchesState matchesState) {
        // States without an ongoing-matches list are dropped, so the counter keeps its last value
        // until a list arrives.
        return matchesState.ongoingMatches != null;
    }

    private static List getMatches(final MatchesState matchesState) {
        return matchesState.ongoingMatches;
    }

    private static final class UnvotedMatchCounter implements Func1<List, Integer> {
        private final Clock clock;

        public UnvotedMatchCounter(final Clock clock) {
            this.clock = clock;
        }

        @Override
        public Integer call(final List matches) {
            if (matches.isEmpty()) {
                return 0;
            }

            int counter = 0;
            final long now = clock.now();
            for (int i = 0; i < matches.size(); i++) {
                final McMatch match = (McMatch) matches.get(i);
                // Counts a match only when no vote is recorded and the voting deadline is still
                // ahead. For example, at now=100 the matches (voted=null, till=150), (voted set,
                // till=150) and (voted=null, till=90) yield 1.
                if (match.getVoted() == null && now < match.getVoteTill()) {
                    counter++;
                }
            }

            return counter;
        }
    }

    private void subscribeTeamChoice() {
        // A true teamChoiceShown means a result is still waiting to be shown, so no new request is
        // made.
        if (availability.isEnabled() && subscription == null
                && !teamChoiceShown) {
            subscription = model.observeTeamChoice()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTeamChoiceLoaded, this::onMatchesError);
        }
    }

    private void onTeamChoiceLoaded(final Boolean isChoiceShown) {
        // The single request has finished, so its slot is freed for the next refresh.
        clearSubscription();
        teamChoiceShown = isChoiceShown;
        tryShowTeamChoice();
    }

    private void clearSubscription() {
        if (subscription != null) subscription.unsubscribe();
        subscription = null;
    }
}
