/*
 * Immutable result carrying a user with ranks, an error, or nothing, built through a fluent
 * builder. The static factories empty, ofError and of each start from a fresh Builder, so any
 * field they do not set stays null. Readers must therefore null-check all three fields and tell
 * the cases apart by which ones are set.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

final class UserNotification {
    @Nullable final McUser user;
    @Nullable final McUserRanks ranks;
    @Nullable final Throwable throwable;

    static UserNotification empty() {
        return builder().build();
    }

    static UserNotification ofError(@Nullable final Throwable throwable) {
        return builder()
                .throwable(throwable)
                .build();
    }


    static UserNotification of(@NonNull final McUser user, @NonNull final McUserRanks ranks) {
        return builder()
                .user(user)
                .ranks(ranks)
                .build();
    }

    UserNotification(McUser user, McUserRanks ranks, Throwable throwable) {
        this.user = user;
        this.ranks = ranks;
        this.throwable = throwable;
    }

    /**
     * Collects the three values through chainable setters. Each setter overwrites the previous
     * value and returns the same builder, and build copies whatever is set at that moment, nulls
     * included.
     */
    public static class Builder {
        private McUser user;
        private McUserRanks ranks;
        private Throwable throwable;

        Builder() {
        }

        public UserNotification build() {
            return new UserNotification(user, ranks, throwable);
        }

        public Builder ranks(@Nullable McUserRanks value) {
            this.ranks = value;
            return this;
        }

        public Builder throwable(@Nullable Throwable value) {
            this.throwable = value;
            return this;
        }

        public Builder user(@Nullable McUser value) {
            this.user = value;
            return this;
        }

        @Override
        public String toString() {
            return "UserNotification.Builder(user=" + user + ", ranks=" + ranks + ", throwable=" + throwable + ")";
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
