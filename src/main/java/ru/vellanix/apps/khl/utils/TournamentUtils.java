/*
 * Decides whether a tournament is a playoff stage by looking it up in the cached common data.
 * isCurrentPlayoffStage first takes the tournament id from the shared client, and treats a missing
 * id as not a playoff.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class TournamentUtils {
    private TournamentUtils() {
        throw new RuntimeException("No instantiate");
    }

    public static boolean isCurrentPlayoffStage(@NonNull Context context) {
        final ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        final Integer currentTournamentId = providersFactory.khlClient().getTournamentId();
        if (currentTournamentId == null) return false;
        return isPlayoffStage(currentTournamentId);
    }

    public static boolean isPlayoffStage(int tournamentId) {
        // Returns false when the cached data has no tournament with this id.
        Tournament tournament = CommonDataStorage.getCachedCommonData().findTournamentById(tournamentId);
        return tournament != null && tournament.getType() == Tournament.Type.PLAYOFF;

    }
}
