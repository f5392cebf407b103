/*
 * Immutable carrier that pairs a list of LeadersNomination model objects with a Throwable. Nothing
 * here requires either one to be null or set, and equals, hashCode and toString cover both fields.
 */
package ru.vellanix.apps.khl.screens.statistics;

import java.util.List;

import ru.vellanix.apps.khl.model.LeadersNomination;

final class LeadersNotification {
    /**
     * Stored by reference as passed, so later changes the caller makes to the list show through
     * the getter and equality.
     */
    private final List<LeadersNomination> leaders;
    private final Throwable error;

    public Throwable getError() {
        return this.error;
    }

    public List<LeadersNomination> getLeaders() {
        return this.leaders;
    }

    public LeadersNotification(final List<LeadersNomination> leaders, final Throwable error) {
        this.leaders = leaders;
        this.error = error;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LeadersNotification)) return false;
        final LeadersNotification other = (LeadersNotification) o;
        final Object this$leaders = this.getLeaders();
        final Object other$leaders = other.getLeaders();
        if (this$leaders == null ? other$leaders != null : !this$leaders.equals(other$leaders)) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        // Throwable does not override equals, so this compares identity: two notifications holding
        // different exception instances with the same message are unequal.
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Same 59/43 scheme as the other value classes; with both fields null the result is
        // (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $leaders = this.getLeaders();
        result = result * PRIME + ($leaders == null ? 43 : $leaders.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LeadersNotification(leaders=" + this.getLeaders() + ", error=" + this.getError() + ")";
    }
}
