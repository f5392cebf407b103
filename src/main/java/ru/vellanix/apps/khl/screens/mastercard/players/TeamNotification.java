package ru.vellanix.apps.khl.screens.mastercard.players;

import androidx.annotation.NonNull;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McTeam;

@lombok.Builder
final class TeamNotification {

    final List<McTeam> teams;
    final Throwable throwable;

    @NonNull
    static TeamNotification success(List<McTeam> teams) {
        return TeamNotification.builder()
                .teams(teams)
                .build();
    }

    @NonNull
    static TeamNotification error(Throwable throwable) {
        return TeamNotification.builder()
                .throwable(throwable)
                .build();
    }

    @java.lang.SuppressWarnings("all")
    @lombok.Generated
    public static class TeamNotificationBuilder {
        private List<McTeam> teams;
        private Throwable throwable;

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        TeamNotificationBuilder() {
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamNotification.TeamNotificationBuilder teams(final List<McTeam> teams) {
            this.teams = teams;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamNotification.TeamNotificationBuilder throwable(final Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamNotification build() {
            return new TeamNotification(this.teams, this.throwable);
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public java.lang.String toString() {
            return "TeamNotification.Builder(teams=" + this.teams + ", throwable=" + this.throwable + ")";
        }
    }
}
