/*
 * Carries the team picked in the chooser back to the caller, with equality and hashing over the
 * parent fields and the team.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.Team;

public final class MastercardTeamChooserResult extends Parameters {
    private final Team team;

    /**
     * Checked on the other object in equals so a subclass can refuse equality and the relation
     * stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MastercardTeamChooserResult;
    }

    public Team getTeam() {
        return team;
    }

    MastercardTeamChooserResult(Team team) {
        this.team = team;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MastercardTeamChooserResult)) {
            return false;
        }
        final MastercardTeamChooserResult other = (MastercardTeamChooserResult) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final Team thisTeam = getTeam();
        final Team otherTeam = other.getTeam();
        // Two null teams are equal, a null and a non-null team are not, and otherwise Team.equals
        // decides.
        if (thisTeam == null ? otherTeam != null : !thisTeam.equals(otherTeam)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int hashCode = super.hashCode();
        final Team thisTeam = getTeam();
        // A null team contributes the fixed value 43 instead of a hash, matching equals treating
        // two nulls as equal.
        return hashCode * 59 + (thisTeam == null ? 43 : thisTeam.hashCode());
    }

    @Override
    public String toString() {
        return "MastercardTeamChooserResult(mTeam=" + getTeam() + ")";
    }
}
