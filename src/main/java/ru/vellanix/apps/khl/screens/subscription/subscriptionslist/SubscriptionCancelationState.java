/*
 * Immutable value for the state of cancelling one subscription transaction: idle, in progress,
 * failed with an error, or completed. Lombok's @Value makes the fields final and supplies getters,
 * equals and hashCode. The static factories build each state, and idle always returns one shared
 * instance.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.Nullable;

import lombok.NonNull;
import lombok.Value;

@Value
class SubscriptionCancelationState {

    static final int TYPE_IDLE = 0;
    static final int TYPE_IN_PROGRESS = 1;
    static final int TYPE_FAILURE = 2;
    static final int TYPE_COMPLETED = 3;

    /**
     * Shared because the idle state has transaction id 0 and no error, so every idle value is
     * equal anyway.
     */
    private static final SubscriptionCancelationState IDLE = new SubscriptionCancelationState(TYPE_IDLE, 0, null);

    int type;
    int transactionId;
    @Nullable Throwable error;

    public static SubscriptionCancelationState idle() {
        return IDLE;
    }

    public static SubscriptionCancelationState inProgress(int transactionId) {
        return new SubscriptionCancelationState(TYPE_IN_PROGRESS, transactionId, null);
    }

    public static SubscriptionCancelationState completed(int transactionId) {
        return new SubscriptionCancelationState(TYPE_COMPLETED, transactionId, null);
    }

    public static SubscriptionCancelationState failure(int transactionId, @NonNull Throwable error) {
        return new SubscriptionCancelationState(TYPE_FAILURE, transactionId, error);
    }
}
