/*
 * Keeps a shared feed of two match lists, counted by subscriber. While some observer is subscribed
 * through observeState, a poll fires at once and then every minute, and requestRefresh adds extra
 * triggers. Each trigger calls load, which starts a request only if none is running and zips the
 * two fetches. Success publishes a state with no error and may schedule a reload at the nearest
 * future vote start, while failure republishes the previous lists with the error. The last
 * observer to leave stops the polling, the request and the timer.
 */
package ru.vellanix.apps.khl.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.Completable;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

public final class MastercardOngoingMatchesProvider {

    private static final long POLL_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1L);
    private static final Object LOCK = new Object();

    private final MastercardClient repository;
    private final time.clock.Clock clock;

    /**
     * A PublishRelay keeps nothing, so a refresh sent while polling is stopped is lost.
     */
    private final PublishRelay refreshRelay = PublishRelay.create();
    /**
     * Replays the latest state to each new observer and starts as MatchesState.empty().
     */
    private final BehaviorRelay stateRelay = BehaviorRelay.create(MatchesState.empty());

    private final CompositeSubscription pollingDisposables = new CompositeSubscription();
    /**
     * Holds at most one pending vote-start timer, because emitMatches clears it before adding
     * another.
     */
    private final CompositeSubscription retryDisposables = new CompositeSubscription();
    /**
     * Non-empty while a request is in flight, and load uses it as its busy check.
     */
    private final CompositeSubscription requestDisposables = new CompositeSubscription();
    private final AtomicInteger subscriberCount = new AtomicInteger();

    public MastercardOngoingMatchesProvider(MastercardClient repository, time.clock.Clock clock) {
        this.repository = repository;
        this.clock = clock;
    }

    private void retry() {
        load(LOCK);
    }

    /**
     * Clearing the request first lets the next tick start a new load. The earlier lists are kept
     * so observers still have the last good data next to the error.
     */
    private synchronized void emitError(Throwable e) {
        requestDisposables.clear();
        MatchesState previousState = ((MatchesState) stateRelay.getValue());

        List ongoingMatches = previousState == null ? null : previousState.ongoingMatches;
        List finishedMatches = previousState == null ? null : previousState.matchesWithOngoingVoting;

        MatchesState errorState = new MatchesState(ongoingMatches, finishedMatches, e);
        stateRelay.call(errorState);
    }

    /**
     * Loads both match lists unless a request is already running.
     */
    private synchronized void load(final Object o) {
        if (requestDisposables.hasSubscriptions()) {
            return;
        }

        // Both array results become unmodifiable lists, and each fetch runs on the io scheduler so
        // the two can proceed in parallel.
        Single friends = repository.fetchFriends()
                .map((array) -> Arrays.asList((Object[]) array))
                .map((list) -> Collections.unmodifiableList((List) list))
                .subscribeOn(Schedulers.io());
        Single userList = repository.fetchUserList()
                .map((array) -> Arrays.asList((Object[]) array))
                .map((list) -> Collections.unmodifiableList((List) list))
                .subscribeOn(Schedulers.io());

        // zip waits for both fetches. The first result becomes the ongoing list and the second the
        // voting list, and an error from either one goes to emitError.
        requestDisposables.add(Single.zip(friends, userList,
                        (ongoing, voting) -> new OngoingMatches((List) ongoing, (List) voting))
                .subscribeOn(Schedulers.io())
                .subscribe(matches -> emitMatches((OngoingMatches) matches), throwable -> emitError((Throwable) throwable)));
    }

    private synchronized void acquire() {
        // Only the 0 to 1 transition starts polling.
        if (subscriberCount.getAndIncrement() != 0) {
            return;
        }
        // With an initial delay of 0, the first load starts as soon as polling begins.
        Observable ticks = Observable.interval(0L, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
        Observable events = refreshRelay.onBackpressureLatest();
        pollingDisposables.add(Observable.merge(ticks, events)
                .subscribeOn(Schedulers.computation())
                .subscribe(this::load));
    }

    private synchronized void emitMatches(OngoingMatches matches) {
        requestDisposables.clear();
        // The ongoing list goes in the first slot and the voting list in the second.
        stateRelay.call(new MatchesState(matches.ongoingMatches, matches.matchesWithOngoingVoting, null));

        // Reload once the nearest upcoming vote starts
        long now = clock.now();
        long interval = computeRetryDelay(matches, now);
        // When there is no future vote start the delay is -1, and any earlier timer is left in
        // place.
        if(interval > 0) {
            retryDisposables.clear();
            Subscription dispose = Completable.timer(interval, TimeUnit.MILLISECONDS)
                    .subscribe(this::retry, throwable -> ErrorLogger.onError(throwable));
            retryDisposables.add(dispose);
        }
    }

    private synchronized void release() {
        // Only the 1 to 0 transition stops work, and the last state stays in stateRelay for the
        // next observer.
        if (subscriberCount.decrementAndGet() == 0) {
            pollingDisposables.clear();
            requestDisposables.clear();
            retryDisposables.clear();
        }
    }

    /**
     * Only ongoing matches are checked, and only vote starts strictly after from count. For from =
     * 1000 with starts 500, 4000 and 2500, it skips 500, keeps 2500 and returns 1500. A null or
     * empty list, or no later start, returns -1.
     */
    private static long computeRetryDelay(OngoingMatches matches, long from) {
        long minVoteStart = Long.MAX_VALUE;
        List matchesToCheck = matches.ongoingMatches;
        if(matchesToCheck != null && !matchesToCheck.isEmpty()) {
            Iterator iterator = matchesToCheck.iterator();

            while(iterator.hasNext()) {
                McMatch match = (McMatch)iterator.next();
                long voteStart = match.getVoteStart();
                if(voteStart > from && voteStart < minVoteStart) {
                    minVoteStart = voteStart;
                }
            }
        }

        return minVoteStart == Long.MAX_VALUE?-1L:minVoteStart - from;
    }

    public void requestRefresh() {
        refreshRelay.call(LOCK);
    }

    /**
     * Each subscribe runs acquire and each unsubscribe runs release, so polling runs as long as
     * some observer is subscribed.
     */
    public Observable<MatchesState> observeState() {
        return stateRelay.onBackpressureLatest()
                .doOnSubscribe(this::acquire)
                .doOnUnsubscribe(this::release);
    }

    private static final class OngoingMatches {
        private final List ongoingMatches;
        private final List matchesWithOngoingVoting;

        public List getMatchesWithOngoingVoting() {
            return matchesWithOngoingVoting;
        }

        public List getOngoingMatches() {
            return ongoingMatches;
        }

        public OngoingMatches(List ongoingMatches, List matchesWithOngoingVoting) {
            this.ongoingMatches = ongoingMatches;
            this.matchesWithOngoingVoting = matchesWithOngoingVoting;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof OngoingMatches)) {
                return false;
            }
            OngoingMatches other = (OngoingMatches) o;
            List thisOngoing = getOngoingMatches();
            List otherOngoing = other.getOngoingMatches();
            if (thisOngoing == null ? otherOngoing != null : !thisOngoing.equals(otherOngoing)) {
                return false;
            }
            List thisVoting = getMatchesWithOngoingVoting();
            List otherVoting = other.getMatchesWithOngoingVoting();
            if (thisVoting == null ? otherVoting != null : !thisVoting.equals(otherVoting)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List ongoing = getOngoingMatches();
            // A null list counts as 43, so with both lists null the result is (43 + 59) * 59 + 43
            // = 6061.
            int result = (ongoing == null ? 43 : ongoing.hashCode()) + 59;
            List voting = getMatchesWithOngoingVoting();
            return result * 59 + (voting != null ? voting.hashCode() : 43);
        }

        @Override
        public String toString() {
            return "MastercardOngoingMatchesProvider.OngoingMatches(ongoingMatches=" + getOngoingMatches()
                    + ", matchesWithOngoingVoting=" + getMatchesWithOngoingVoting() + ")";
        }
    }
}
