/*
 * Immutable pair of int modes passed to the team chooser screen, with value equality over both
 * modes plus whatever Parameters.equals compares.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

final class MastercardTeamChooserParameters extends Parameters {

    private final int textMode;
    private final int returnMode;

    /**
     * A subclass can override this to refuse equality; equals calls it on the other object so that
     * a.equals(b) and b.equals(a) agree.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MastercardTeamChooserParameters;
    }

    public int getReturnMode() {
        return returnMode;
    }

    public int getTextMode() {
        return textMode;
    }

    public MastercardTeamChooserParameters(int textMode, int returnMode) {
        this.textMode = textMode;
        this.returnMode = returnMode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MastercardTeamChooserParameters)) {
            return false;
        }
        final MastercardTeamChooserParameters other = (MastercardTeamChooserParameters) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Parent fields are compared before the two modes.
        if (!super.equals(o)) {
            return false;
        }
        if (getTextMode() != other.getTextMode()) {
            return false;
        }
        return getReturnMode() == other.getReturnMode();
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with both modes using the multiplier 59, over the same fields
        // that equals compares.
        return (super.hashCode() * 59 + getTextMode()) * 59 + getReturnMode();
    }

    @Override
    public String toString() {
        return "MastercardTeamChooserParameters(textMode=" + getTextMode() + ", returnMode=" + getReturnMode() + ")";
    }
}
