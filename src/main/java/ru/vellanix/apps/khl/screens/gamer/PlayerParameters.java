/*
 * Holds the player screen's arguments as an immutable Parameters subclass: a player id, an
 * optional team, an optional match id and an analytics flag. GamerFragment.Builder turns it into a
 * Bundle with asBundle, and GamerFragment restores it with Parameters.fromBundle. equals and
 * hashCode combine the superclass's result with all four fields, and canEqual keeps the comparison
 * symmetric between related types.
 */
package ru.vellanix.apps.khl.screens.gamer;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.Team;

public final class PlayerParameters extends Parameters {

    private final int playerId;
    private final Team team;
    /**
     * The match id is boxed so that its absence is null; GamerFragment.Builder always passes null.
     */
    private final Integer matchId;
    private final boolean reportMastercardAnalytics;

    /**
     * equals asks the other object whether it accepts this one, so a subclass overriding canEqual
     * could refuse equality. Since this class is final, the check reduces to instanceof.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PlayerParameters;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public Team getTeam() {
        return team;
    }

    public boolean isReportMastercardAnalytics() {
        return reportMastercardAnalytics;
    }

    public PlayerParameters(int playerId,
                            Team team,
                            Integer matchId,
                            boolean reportMastercardAnalytics) {
        this.playerId = playerId;
        this.team = team;
        this.matchId = matchId;
        this.reportMastercardAnalytics = reportMastercardAnalytics;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PlayerParameters)) return false;
        final PlayerParameters other = (PlayerParameters) o;
        if (!other.canEqual(this)) return false;
        // The fields held by Parameters must match as well, as its own equals decides.
        if (!super.equals(o)) return false;
        if (this.getPlayerId() != other.getPlayerId()) return false;
        if (this.isReportMastercardAnalytics() != other.isReportMastercardAnalytics()) return false;
        final Object this$matchId = this.getMatchId();
        final Object other$matchId = other.getMatchId();
        // Integer.equals matches equal values even when they were boxed separately, and two null
        // match ids also match.
        if (this$matchId == null ? other$matchId != null : !this$matchId.equals(other$matchId))
            return false;
        final Object this$team = this.getTeam();
        final Object other$team = other.getTeam();
        return this$team == null ? other$team == null : this$team.equals(other$team);
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from the superclass hash keeps the result consistent with the super.equals
        // check above.
        int result = super.hashCode();
        result = result * PRIME + this.getPlayerId();
        // The flag adds 79 when true and 97 when false. Example: id 7 with the flag on turns a
        // running value r into (r*59+7)*59+79.
        result = result * PRIME + (this.isReportMastercardAnalytics() ? 79 : 97);
        final Object $matchId = this.getMatchId();
        result = result * PRIME + ($matchId == null ? 43 : $matchId.hashCode());
        final Object $team = this.getTeam();
        result = result * PRIME + ($team == null ? 43 : $team.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the field names lack, so log output shows mPlayerId
        // rather than playerId.
        return "PlayerParameters(mPlayerId=" + this.getPlayerId() + ", mTeam=" + this.getTeam() + ", mMatchId=" + this.getMatchId() + ", mReportMastercardAnalytics=" + this.isReportMastercardAnalytics() + ")";
    }
}
