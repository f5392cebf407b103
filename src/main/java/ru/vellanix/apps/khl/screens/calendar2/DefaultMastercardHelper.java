/*
 * Answers the calendar's Mastercard questions by delegating to the MasterCard utility for the
 * selected tournament or a given event, and to the client's token check for authorization.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.utils.MasterCard;

public final class DefaultMastercardHelper implements MastercardHelper {

    private final MastercardClient mClient;
    private final TournamentIdProvider mTournamentIdProvider;

    public DefaultMastercardHelper(MastercardClient client, TournamentIdProvider tournamentIdProvider) {
        mClient = client;
        mTournamentIdProvider = tournamentIdProvider;
    }

    @Override
    public boolean isEnabled() {
        // Blocks the calling thread until the provider emits its first tournament id. An id of -1
        // yields false without consulting MasterCard.
        Integer tournamentId = mTournamentIdProvider.selectedTournamentId().toBlocking().first();
        return  tournamentId != -1  && MasterCard.isEnabled(tournamentId);
    }

    @Override
    public boolean isEnabled(Event event) {
        // Explicit null check, so a null event fails here with a clear message.
        if (event == null) {
            throw new NullPointerException("event is marked non-null but is null");
        }

        return MasterCard.isEnabled(event);
    }

    @Override
    public boolean isAuthorized() {
        return mClient.hasValidToken();
    }
}
