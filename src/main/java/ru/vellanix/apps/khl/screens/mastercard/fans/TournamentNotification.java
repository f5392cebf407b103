/*
 * Carries either a loaded tournament or the error raised while loading it. Each factory sets one
 * field and leaves the other null, so a non-null throwable marks the failure case.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import ru.vellanix.apps.khl.model.Tournament;

final class TournamentNotification {

    static TournamentNotification ofTournament(final Tournament tournament) {
        return new TournamentNotification(tournament, null);
    }

    static TournamentNotification ofError(final Throwable throwable) {
        return new TournamentNotification(null, throwable);
    }

    final Tournament tournament;
    final Throwable throwable;

    TournamentNotification(final Tournament tournament, final Throwable throwable) {
        this.tournament = tournament;
        this.throwable = throwable;
    }
}
