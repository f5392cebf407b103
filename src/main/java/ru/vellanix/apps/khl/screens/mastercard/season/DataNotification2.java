/*
 * Immutable snapshot of the season screen's state: the players array, the user, their ranks, the
 * tournament and a possible error, any of which may be null. Instances come from the builder, and
 * toBuilder starts a new builder from an existing snapshot so that only a few fields need
 * changing. The presenter turns each snapshot into rows, treating null players as still loading
 * and a non-null throwable as an error to show.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import java.util.Arrays;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

@lombok.Builder(toBuilder = true, builderClassName = "DataNotificationBuilder")
@lombok.Value
final class DataNotification2 {
    /**
     * Held by reference: neither the builder nor the getter copies the array, so changes to it
     * show through every snapshot that shares it.
     */
    McPlayer[] players;
    McUser user;
    McUserRanks ranks;
    Tournament tournament;
    Throwable throwable;

    @java.lang.Override
    public java.lang.String toString() {
        // Arrays.deepToString prints the players themselves instead of the array's identity. The
        // labels read DataNotification and playersRating rather than the class and field names.
        return "DataNotification(playersRating=" + Arrays.deepToString(getPlayers()) + ", user=" + getUser() + ", ranks=" + getRanks() + ", tournament=" + getTournament() + ", throwable=" + getThrowable() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public static class DataNotificationBuilder {
        private McPlayer[] players;
        private McUser user;
        private McUserRanks ranks;
        private Tournament tournament;
        private Throwable throwable;

        @java.lang.SuppressWarnings("all")
        DataNotificationBuilder() {
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2.DataNotificationBuilder players(final McPlayer[] players) {
            this.players = players;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2.DataNotificationBuilder user(final McUser user) {
            this.user = user;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2.DataNotificationBuilder ranks(final McUserRanks ranks) {
            this.ranks = ranks;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2.DataNotificationBuilder tournament(final Tournament tournament) {
            this.tournament = tournament;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2.DataNotificationBuilder throwable(final Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        public DataNotification2 build() {
            return new DataNotification2(this.players, this.user, this.ranks, this.tournament, this.throwable);
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        public java.lang.String toString() {
            return "DataNotification.Builder(playersRating=" + java.util.Arrays.deepToString(this.players) + ", user=" + this.user + ", ranks=" + this.ranks + ", tournament=" + this.tournament + ", throwable=" + this.throwable + ")";
        }
    }
}
