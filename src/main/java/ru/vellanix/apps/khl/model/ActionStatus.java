/*
 * Immutable status of a user action: one of four int states plus, for the error state, its cause.
 */
package ru.vellanix.apps.khl.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ActionStatus {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_SUCCESS = 3;

    /**
     * The three stateless statuses are shared instances, but error() creates a new one on each
     * call, so compare statuses by getState() rather than by reference.
     */
    private static final ActionStatus NOT_STARTED = new ActionStatus(STATE_NOT_STARTED, null);
    private static final ActionStatus IN_PROGRESS = new ActionStatus(STATE_IN_PROGRESS, null);
    private static final ActionStatus SUCCESS = new ActionStatus(STATE_SUCCESS, null);

    private final int state;
    private final Throwable error;

    private ActionStatus(int state, Throwable error) {
        this.state = state;
        this.error = error;
    }

    public static ActionStatus notStarted() {
        return NOT_STARTED;
    }

    public static ActionStatus inProgress() {
        return IN_PROGRESS;
    }

    public static ActionStatus error(Throwable error) {
        return new ActionStatus(STATE_ERROR, error);
    }

    public static ActionStatus success() {
        return SUCCESS;
    }

    public int getState() {
        return state;
    }

    /**
     * Null in every state except STATE_ERROR, and null there too if error() was given null.
     */
    public Throwable getError() {
        return error;
    }

    @IntDef({
            STATE_NOT_STARTED, STATE_IN_PROGRESS, STATE_ERROR, STATE_SUCCESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
