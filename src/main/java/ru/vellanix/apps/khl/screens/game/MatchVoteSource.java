/*
 * Supplies voting data for one match and caches the last fetched match in volatile fields. load
 * defers to loadMatch for each subscription. The cached match is returned unless the cache is
 * bypassed or empty, an unused start or end vote window is open, or the cache is more than five
 * minutes old. A fetch looks up the match id in the user list, falls back to fetchTeam, and on
 * success stores the match and records which vote windows were used.
 */
package ru.vellanix.apps.khl.screens.game;

import time.clock.Clock;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

import rx.Observable;
import rx.Single;

final class MatchVoteSource {

    private final int matchId;

    private final MastercardClient api;
    private final Clock clock;

    private volatile boolean startVoted;
    private volatile boolean endVoted;
    private volatile long lastUpdate = 0;
    private volatile McMatch cachedMatch;

    public MatchVoteSource(int matchId, Clock clock, MastercardClient api) {
        this.matchId = matchId;
        this.api = api;
        this.clock = clock;
    }

    private boolean isEndVotingAvailable(McMatch match) {
        // End voting opens once vote-till has passed while the match is still ongoing; the ongoing
        // check reads cachedMatch, which in loadMatch is the same object as match.
        return match != null && !endVoted && match.getVoteTill() < clock.now() && cachedMatch.isOngoing();
    }

    private boolean isStartVotingAvailable(McMatch match) {
        // Start voting opens at voteStart inclusive and is offered only once per instance.
        return match != null && !startVoted && match.getVoteStart() <= clock.now();
    }

    private void updateVotes(boolean startVoted, boolean endVoted, McMatch match) {
        saveState(match, startVoted, endVoted);
    };


    private Single loadMatch(boolean ignoreCache) {

        McMatch match = cachedMatch;
        boolean requestMastercard = true;

        boolean startVotingAvailable = false;
        boolean endVotingAvailable = false;

        if (ignoreCache || match == null) {
            requestMastercard = true;
        } else {
            startVotingAvailable = isStartVotingAvailable(match);
            endVotingAvailable = isEndVotingAvailable(match);

            // 5 * 60 * 1000 is 300000 ms; with lastUpdate at 1000000 and now at 1400000, the gap
            // of 400000 forces a fetch.
            if (startVotingAvailable || endVotingAvailable
                    || (clock.now() - lastUpdate) > 5 * 60 * 1000) {
                requestMastercard = true;
            } else {
                requestMastercard = false;
            }
        }
        if (requestMastercard) {
            // These flags come from the cached match before the fetch and mark a window as used
            // only after a successful fetch; on the first load both are false.
            boolean finalStartVotingAvailable = startVotingAvailable;
            boolean finalEndVotingAvailable = endVotingAvailable;

            return fetchMatch(matchId).doOnSuccess(match1 -> updateVotes(finalStartVotingAvailable, finalEndVotingAvailable, (McMatch) match1));
        } else {
            return Single.just(match);
        }
    }

    private Single fetchMatch(int matchId) {
        // If no listed match has the same id, fetchTeam's result is used instead; toSingle fails
        // if nothing is emitted or if more than one item is.
        return api.fetchUserList()
            .flatMapObservable(matches -> Observable.from((Object[]) matches))
            .filter(mcMatch -> isSameMatch(matchId, (McMatch) mcMatch))
            .switchIfEmpty(api.fetchTeam(matchId))
            .toSingle();

    }

    private static Boolean isSameMatch(int matchId, McMatch mcMatch) {
        return mcMatch.getKhlId() == matchId;
    }

    private void saveState(McMatch match, boolean startVotingAvailable, boolean endVotingAvailable) {
        cachedMatch = match;
        // The five-minute age check measures from the clock time at which the result was saved.
        lastUpdate = clock.now();
        if (startVotingAvailable) {
            startVoted = true;
        }
        if (endVotingAvailable) {
            endVoted = true;
        }
    }

    public Single<McMatch> load(boolean ignoredCache) {
        // defer makes the cache decision when the Single is subscribed, not when load is called.
        return Single.defer(() -> loadMatch(ignoredCache));
    }
}
