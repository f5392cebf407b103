/*
 * Serves the match data for one match id and caches the last fetched result for five minutes.
 * match(force) decides inside Single.defer, at subscription time, whether to reuse the cache or
 * refetch. A refetch is also forced once when the vote start time has passed, and once when the
 * vote end time has passed while the match is ongoing. The fired flags are set only after a
 * refetch succeeds, so a failed fetch leaves the event pending for the next call.
 */
package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.time.TimeProvider;

import rx.Observable;
import rx.Single;

final class CachingMcMatchSource {
    /**
     * In milliseconds, compared against TimeProvider differences: 300000 ms is five minutes.
     */
    private static final int CACHE_TIME = 300000;
    private final int mMatchId;
    private final MastercardClient mMastercardClient;
    private volatile McMatch mMcMatch;
    private final TimeProvider mTimeProvider;
    private volatile long mLastUpdateTime = 0;
    private volatile boolean mVoteStartFired = false;
    private volatile boolean mVoteEndFired = false;

    public CachingMcMatchSource(int matchId, TimeProvider timeProvider, MastercardClient mastercardClient) {
        this.mMatchId = matchId;
        this.mMastercardClient = mastercardClient;
        this.mTimeProvider = timeProvider;
    }

    public Single<McMatch> match(final boolean force) {
        // Deferring makes each subscription re-read the cache and the clock, rather than deciding
        // once when match is called.
        return Single.defer(() -> {
            McMatch mcMatch = this.mMcMatch;
            boolean update = true;
            boolean voteStart = false;
            boolean voteEnd = false;
            if (!force && mcMatch != null) {
                voteStart = hasUnhandledVoteStart(mcMatch);
                voteEnd = hasUnhandledVoteEnd(mcMatch);
                // The cached match is used while it is fresh and no voting event is pending
                if (!voteStart && !voteEnd && this.mTimeProvider.getTimeMs() - this.mLastUpdateTime <= CACHE_TIME) {
                    update = false;
                }
            }
            if (update) {
                // Copies are needed because voteStart and voteEnd are reassigned, and a lambda may
                // only capture effectively final locals.
                final boolean voteStartHandled = voteStart;
                final boolean voteEndHandled = voteEnd;
                return match(this.mMatchId)
                        .doOnSuccess(match -> onSuccesUpdate(match, voteStartHandled, voteEndHandled));
            }
            return Single.just(mcMatch);
        });
    }

    /**
     * Looks up the match in the user list by its KHL id and falls back to fetchTeam when no
     * element matches; toSingle then requires exactly one item, so duplicate ids end in an error.
     */
    private Single<McMatch> match(final int khlId) {
        return ((Single<McMatch[]>) this.mMastercardClient.fetchUserList()).flatMapObservable(Observable::from)
                .filter(match -> match.getKhlId() == khlId)
                .switchIfEmpty(this.mMastercardClient.fetchTeam(khlId)).toSingle();
    }

    private void onSuccesUpdate(McMatch mcMatch, boolean voteStartHandled, boolean voteEndHandled) {
        this.mMcMatch = mcMatch;
        // Freshness is measured from when the fetch succeeded, not from when it began.
        this.mLastUpdateTime = this.mTimeProvider.getTimeMs();
        if (voteStartHandled) {
            this.mVoteStartFired = true;
        }
        if (voteEndHandled) {
            this.mVoteEndFired = true;
        }
    }

    /**
     * Vote end needs the time to be strictly past getVoteTill, while vote start counts as reached
     * at the exact start time.
     */
    private boolean hasUnhandledVoteEnd(McMatch mcMatch) {
        return mcMatch != null && !this.mVoteEndFired && mcMatch.getVoteTill() < this.mTimeProvider.getTimeMs() && this.mMcMatch.isOngoing();
    }

    private boolean hasUnhandledVoteStart(McMatch mcMatch) {
        return mcMatch != null && !this.mVoteStartFired && mcMatch.getVoteStart() <= this.mTimeProvider.getTimeMs();
    }
}
