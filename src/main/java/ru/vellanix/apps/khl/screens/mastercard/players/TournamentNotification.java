/*
 * Carries either a loaded tournament or the failure that stopped it loading: success sets only the
 * tournament and error only the throwable, leaving the other null.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import ru.vellanix.apps.khl.model.Tournament;

final class TournamentNotification {

    final Tournament tournament;
    final Throwable throwable;

    TournamentNotification(Tournament tournament, Throwable throwable) {
        this.tournament = tournament;
        this.throwable = throwable;
    }

    static TournamentNotification success(Tournament tournament) {
        return new TournamentNotification(tournament, null);
    }

    static TournamentNotification error(Throwable throwable) {
        return new TournamentNotification(null, throwable);
    }
}
