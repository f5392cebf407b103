/*
 * Turns the stream of selected tournament ids into a stream of Tournament objects. Each id is
 * resolved against the common data. An id of -1, an id missing from the data, or a load error all
 * resolve to Tournament.NO_TOURNAMENT, so subscribers always receive a value rather than an error.
 */
package ru.vellanix.apps.khl.screens.menu;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;

import rx.Observable;

final class TournamentProvider {

    private final TournamentIdProvider mTournamentIdProvider;
    private final CommonDataProvider mCommonDataProvider;

    public TournamentProvider(TournamentIdProvider tournamentIdProvider, CommonDataProvider commonDataProvider) {
        mTournamentIdProvider = tournamentIdProvider;
        mCommonDataProvider = commonDataProvider;
    }

    public Observable<Tournament> currentTournament() {
        // switchMap drops the lookup for an earlier id as soon as a new id arrives, so a slow
        // earlier lookup can't overwrite the newer tournament.
        return mTournamentIdProvider.selectedTournamentId().switchMap(this::tournament);
    }

    private Observable<Tournament> tournament(Integer tournamentId) {
        // -1 is handled without loading common data.
        if (tournamentId == -1) return Observable.just(Tournament.NO_TOURNAMENT);
        return mCommonDataProvider.commonData(false)
                .map(commonData -> {
                    Tournament tournament = commonData.findTournamentById(tournamentId);
                    if (tournament == null) {
                        return Tournament.NO_TOURNAMENT;
                    } else {
                        return tournament;
                    }
                }).onErrorReturn(throwable -> Tournament.NO_TOURNAMENT);
    }
}
