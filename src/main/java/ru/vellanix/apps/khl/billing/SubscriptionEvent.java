/*
 * Immutable value describing a subscription update: a kind code, a count, and either a change
 * message or an error. The factories fix the kind: none is 0 and always the same shared instance,
 * withCount 1, error 2 and changed 3. equals and hashCode compare all four fields.
 */
package ru.vellanix.apps.khl.billing;

import lombok.NonNull;

import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;

final class SubscriptionEvent {
    /**
     * Shared by none(); withCount(0) differs from it because its kind is 1.
     */
    private static final SubscriptionEvent NONE = new SubscriptionEvent(0, 0, null, null);

    private final int kind;
    private final int count;
    private final SubscriptionChangeMessage change;
    private final Throwable error;

    @NonNull
    public static SubscriptionEvent error(int count, @NonNull Throwable error) {
        return new SubscriptionEvent(2, count, null, error);
    }

    @NonNull
    public static SubscriptionEvent none() {
        return NONE;
    }

    @NonNull
    public static SubscriptionEvent withCount(int count) {
        return new SubscriptionEvent(1, count, null, null);
    }

    @NonNull
    public static SubscriptionEvent changed(int count, @NonNull SubscriptionChangeMessage message) {
        return new SubscriptionEvent(3, count, message, null);
    }

    public int getCount() {
        return count;
    }

    public Throwable getError() {
        return error;
    }

    public SubscriptionChangeMessage getChange() {
        return change;
    }

    public int getKind() {
        return kind;
    }

    private SubscriptionEvent(int kind, int count, SubscriptionChangeMessage change, Throwable error) {
        this.kind = kind;
        this.count = count;
        this.change = change;
        this.error = error;
    }

    /**
     * Errors compare with Throwable.equals, which is identity unless overridden, so two error
     * events match only when they share the same throwable.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SubscriptionEvent)) return false;
        final SubscriptionEvent other = (SubscriptionEvent) o;
        if (this.getKind() != other.getKind()) return false;
        if (this.getCount() != other.getCount()) return false;
        final Object this$change = this.getChange();
        final Object other$change = other.getChange();
        if (this$change == null ? other$change != null : !this$change.equals(other$change))
            return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error))
            return false;
        return true;
    }

    /**
     * Fields are folded with prime 59, with 43 for null. Example: none() gives
     * ((1·59+0)·59+0)·59+43 = 205422, then 205422·59+43 = 12119941.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getKind();
        result = result * PRIME + this.getCount();
        final Object $change = this.getChange();
        result = result * PRIME + ($change == null ? 43 : $change.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }
}
