package ru.vellanix.apps.khl.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mm.e_2;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

import ym.f_2;
import ym.j_2;
import ym.n_2;

/**
 * Polls the two match lists once a minute while at least one observer is subscribed. Observers
 * receive the latest MatchesState, and a reload is also scheduled for the moment the nearest vote
 * starts.
 */
public final class MastercardOngoingMatchesProvider {

    private static final long POLL_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1L);
    private static final Object LOCK = new Object();

    private final MastercardClient repository;
    private final ii.c_2 clock;

    private final ec.c_2 refreshRelay = ec.c_2.q1();
    /**
     * Starts out with an empty state, so new subscribers always receive a value at once.
     */
    private final ec.a_2 stateRelay = ec.a_2.r1(MatchesState.empty());

    private final pn.b_2 pollingDisposables = new pn.b_2();
    private final pn.b_2 retryDisposables = new pn.b_2();
    private final pn.b_2 requestDisposables = new pn.b_2();
    /**
     * The subscriber count decides when polling starts and stops. It changes only inside the
     * synchronized acquire and release.
     */
    private final AtomicInteger subscriberCount = new AtomicInteger();

    public MastercardOngoingMatchesProvider(MastercardClient repository, ii.c_2 clock) {
        this.repository = repository;
        this.clock = clock;
    }

    private void retry() {
        load(LOCK);
    }

    /**
     * Keeps the last lists and adds the error to them, so the screen does not go blank after a
     * failed reload.
     */
    private synchronized void emitError(Throwable e) {
        requestDisposables.b();
        MatchesState previousState = ((MatchesState) stateRelay.t1());

        List ongoingMatches = previousState == null ? null : previousState.ongoingMatches;
        List finishedMatches = previousState == null ? null : previousState.matchesWithOngoingVoting;

        MatchesState errorState = new MatchesState(ongoingMatches, finishedMatches, e);
        stateRelay.d(errorState);
    }

    /**
     * Loads both match lists unless a request is already running.
     */
    private synchronized void load(final Object o) {
        // A request is still running, so ticks and refreshes that arrive during it are dropped
        // instead of queued.
        if (requestDisposables.c()) {
            return;
        }

        j_2 friends = repository.fetchFriends()
                .q((array) -> Arrays.asList((Object[]) array))
                .q((list) -> Collections.unmodifiableList((List) list))
                .A(mn.a_2.d());
        j_2 userList = repository.fetchUserList()
                .q((array) -> Arrays.asList((Object[]) array))
                .q((list) -> Collections.unmodifiableList((List) list))
                .A(mn.a_2.d());

        // Both fetches must succeed before anything is emitted. If either one fails, emitError
        // runs.
        requestDisposables.a(j_2.H(friends, userList,
                        (ongoing, voting) -> new OngoingMatches((List) ongoing, (List) voting))
                .A(mn.a_2.d())
                .y(matches -> emitMatches((OngoingMatches) matches), throwable -> emitError((Throwable) throwable)));
    }

    private synchronized void acquire() {
        // Only the first subscriber starts polling. Later subscribers share the same stream.
        if (subscriberCount.getAndIncrement() != 0) {
            return;
        }
        // The first tick fires right away, so subscribing triggers a load immediately.
        f_2 ticks = f_2.f0(0L, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
        f_2 events = refreshRelay.u0();
        pollingDisposables.a(f_2.m0(ticks, events)
                .R0(mn.a_2.a())
                .N0(this::load));
    }

    private synchronized void emitMatches(OngoingMatches matches) {
        requestDisposables.b();
        // The arguments go to the constructor in swapped order. The voting list is placed in the
        // first slot.
        stateRelay.d(new MatchesState(matches.matchesWithOngoingVoting, matches.ongoingMatches, null));

        // Reload once the nearest upcoming vote starts
        long now = clock.a();
        long interval = computeRetryDelay(matches, now);
        if(interval > 0) {
            // Any earlier scheduled reload is cancelled, so only one is ever pending.
            retryDisposables.b();
            n_2 dispose = ym.a_2.G(interval, TimeUnit.MILLISECONDS)
                    .D(this::retry, throwable -> e_2.d((Throwable) throwable));
            retryDisposables.a(dispose);
        }
    }

    private synchronized void release() {
        // When the last subscriber leaves, all polling, running requests and scheduled reloads
        // stop.
        if (subscriberCount.decrementAndGet() == 0) {
            pollingDisposables.b();
            requestDisposables.b();
            retryDisposables.b();
        }
    }

    /**
     * Returns the time in milliseconds until the earliest vote start that lies strictly after
     * from, or -1 if there is none. For example, with from=1000 and vote starts 900, 5000 and
     * 3000, the result is 2000.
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

    /**
     * Starts a load on the same path as a polling tick.
     */
    public void requestRefresh() {
        refreshRelay.d(LOCK);
    }

    /**
     * Subscribing calls acquire and disposing calls release, so polling runs only while someone is
     * observing.
     */
    public f_2 observeState() {
        return stateRelay.u0()
                .O(this::acquire)
                .Q(this::release);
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
            // This is the usual prime-59 hash, with 43 used for a null field.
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
