/*
 * Carries either a loaded team list or the error that took its place. Each factory sets one field
 * and leaves the other null, so checking throwable tells a reader which case it has.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.util.List;

import lombok.Builder;

final class TeamNotification {

    static TeamNotification ofTeams(final List teams) {
        return TeamNotification.builder().setTeams(teams).build();
    }

    static TeamNotification ofError(final Throwable throwable) {
        return TeamNotification.builder().setThrowable(throwable).build();
    }

    final List teams;
    final Throwable throwable;

    @lombok.Builder(builderClassName = "Builder", toBuilder = false, setterPrefix = "set")
    TeamNotification(final List teams, final Throwable throwable) {
        this.teams = teams;
        this.throwable = throwable;
    }
}
