/*
 * Holds the two match lists and an error for observers. The provider sets error to null after a
 * successful load, and empty() sets all three fields to null.
 */
package ru.vellanix.apps.khl.api;

import java.util.List;

public final class MatchesState {
    public static MatchesState empty() {
        return new MatchesState(null, null, null);
    }

    public final List ongoingMatches;
    public final List matchesWithOngoingVoting;
    public final Throwable error;

    public MatchesState(List ongoingMatches, List matchesWithOngoingVoting, Throwable error) {
        this.ongoingMatches = ongoingMatches;
        this.matchesWithOngoingVoting = matchesWithOngoingVoting;
        this.error = error;
    }
}
