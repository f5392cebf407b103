/*
 * Carries two lists of matches (those with voting open and those ongoing) plus an error, in final
 * public fields; any of the three may be null.
 */
package ru.vellanix.apps.khl.api;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

public final class OngoingMatchNotification {
    public final List<McMatch> matchesWithOngoingVoting;
    public final List<McMatch> ongoingMatches;
    public final Throwable throwable;

    public OngoingMatchNotification(List<McMatch> matchesWithOngoingVoting,
                                    List<McMatch> ongoingMatches,
                                    Throwable throwable) {
        this.matchesWithOngoingVoting = matchesWithOngoingVoting;
        this.ongoingMatches = ongoingMatches;
        this.throwable = throwable;
    }

    /**
     * All three fields are null here, so readers must null-check each one.
     */
    public static OngoingMatchNotification empty() {
        return new OngoingMatchNotification(null, null, null);
    }
}
