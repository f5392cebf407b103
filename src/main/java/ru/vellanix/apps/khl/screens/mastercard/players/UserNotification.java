package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.model.mastercard.McUser;

@lombok.Builder
final class UserNotification {

    final McUser user;
    final Throwable throwable;

    static UserNotification empty() {
        return UserNotification.builder().build();
    }

    @NonNull
    static UserNotification success(McUser user) {
        return UserNotification.builder()
                .user(user)
                .build();
    }

    @NonNull
    static UserNotification error(Throwable throwable) {
        return UserNotification.builder()
                .throwable(throwable)
                .build();
    }

    @java.lang.SuppressWarnings("all")
    @lombok.Generated
    public static class UserNotificationBuilder {
        private McUser user;
        private Throwable throwable;

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        UserNotificationBuilder() {
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public UserNotification.UserNotificationBuilder user(final McUser user) {
            this.user = user;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public UserNotification.UserNotificationBuilder throwable(final Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public UserNotification build() {
            return new UserNotification(this.user, this.throwable);
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public java.lang.String toString() {
            return "UserNotification.Builder(user=" + this.user + ", throwable=" + this.throwable + ")";
        }
    }
}
