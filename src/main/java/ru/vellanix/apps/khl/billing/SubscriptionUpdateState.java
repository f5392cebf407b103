/*
 * Immutable result of a subscription change: a status (idle, in progress, error or success) paired
 * with the change action it concerns. A success carries the server's SubscriptionChangeMessage and
 * an error carries its Throwable. Factories control which fields are set, and equals and hashCode
 * cover all four fields so equal updates compare as the same value.
 */
package ru.vellanix.apps.khl.billing;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;

final class SubscriptionUpdateState {
    public static final int IDLE = 0;
    public static final int IN_PROGRESS = 1;
    public static final int ERROR = 2;
    public static final int SUCCESS = 3;

    /**
     * Action codes stored with each state, so an observer can tell which change an in-progress,
     * error or success value belongs to.
     */
    public static final int ACTION_NO_ACTION = 0;
    public static final int ACTION_CHANGE_SUBSCRIPTION_TEAM = 1;
    public static final int ACTION_REJECT_SUBSCRIPTION_TEAMCHANGE = 2;
    public static final int ACTION_CHANGE_SUBSCRIPTION_PERIOD = 3;

    /**
     * The only idle value, with no action, message or error. idle() always returns this one
     * instance.
     */
    private static final SubscriptionUpdateState IDLE_STATE = new SubscriptionUpdateState(IDLE, ACTION_NO_ACTION, null, null);
    private final int type;
    private final int action;
    private final SubscriptionChangeMessage message;
    private final Throwable error;

    public Throwable getError() {
        return this.error;
    }

    public int getAction() {
        return this.action;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Private, so only the factories create states. Each factory sets the message or the error,
     * never both; the IntDef annotations let lint check the int arguments.
     */
    private SubscriptionUpdateState(@StateType final int type, @Action final int action, final SubscriptionChangeMessage message, final Throwable error) {
        this.type = type;
        this.action = action;
        this.message = message;
        this.error = error;
    }

    /**
     * Compares type, action, message and error. Two errors with the same action but different
     * exception objects are unequal, since Throwable compares by identity.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SubscriptionUpdateState)) return false;
        final SubscriptionUpdateState other = (SubscriptionUpdateState) o;
        if (this.getType() != other.getType()) return false;
        if (this.getAction() != other.getAction()) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message))
            return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null message or error each add 43. For idle: ((1 × 59 + 0) × 59 + 0) × 59 + 43, then ×
        // 59 + 43, all in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getType();
        result = result * PRIME + this.getAction();
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    /**
     * No message or error; only the action tells observers which change is running.
     */
    public static SubscriptionUpdateState inProgress(@Action final int action) {
        return new SubscriptionUpdateState(IN_PROGRESS, action, null, null);
    }

    public static SubscriptionUpdateState error(@Action final int action, @NonNull final Throwable error) {
        if (error == null) {
            throw new NullPointerException("error is marked non-null but is null");
        }
        return new SubscriptionUpdateState(ERROR, action, null, error);
    }

    public SubscriptionChangeMessage getMessage() {
        return this.message;
    }

    /**
     * The only factory that sets a message, so getMessage() is non-null exactly for SUCCESS states
     * built here.
     */
    public static SubscriptionUpdateState success(@Action final int action, @NonNull final SubscriptionChangeMessage message) {
        if (message == null) {
            throw new NullPointerException("message is marked non-null but is null");
        }
        return new SubscriptionUpdateState(SUCCESS, action, message, null);
    }

    public static SubscriptionUpdateState idle() {
        return IDLE_STATE;
    }

    /**
     * SOURCE retention keeps these checks at compile time for lint; at runtime the values are
     * plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IDLE, IN_PROGRESS, ERROR, SUCCESS})
    @interface StateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NO_ACTION, ACTION_CHANGE_SUBSCRIPTION_TEAM, ACTION_CHANGE_SUBSCRIPTION_PERIOD, ACTION_REJECT_SUBSCRIPTION_TEAMCHANGE})
    @interface Action {
    }
}
