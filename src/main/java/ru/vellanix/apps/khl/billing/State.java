/*
 * Immutable status of a billing process: idle, in progress, or error with its Throwable. The
 * helper publishes it through relays, and idle and in-progress reuse shared instances.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.NonNull;

final class State {
    public static final int IDLE = 0;
    public static final int IN_PROGRESS = 1;
    public static final int ERROR = 2;

    /**
     * Shared so idle() and inProgress() never allocate. equals still compares by value, so these
     * instances are not the only way to be equal.
     */
    private static final State IDLE_STATE = new State(IDLE, null);
    private static final State IN_PROGRESS_STATE = new State(IN_PROGRESS, null);

    private final int type;
    private final Throwable error;

    public Throwable getError() {
        return this.error;
    }

    public int getType() {
        return this.type;
    }

    private State(final int type, final Throwable error) {
        this.type = type;
        this.error = error;
    }

    /**
     * Two states are equal when their type and error match. Throwable does not override equals, so
     * two different exception objects are unequal even if their messages match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof State)) return false;
        final State other = (State) o;
        if (this.getType() != other.getType()) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null error contributes 43, so idle hashes as (59 + 0) × 59 + 43 = 3524.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getType();
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    public static State error(@NonNull final Throwable error) {
        if (error == null) {
            throw new NullPointerException("error is marked non-null but is null");
        }
        return new State(ERROR, error);
    }

    public static State idle() {
        return IDLE_STATE;
    }

    public static State inProgress() {
        return IN_PROGRESS_STATE;
    }
}
