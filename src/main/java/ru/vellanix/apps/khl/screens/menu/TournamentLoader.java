/*
 * Turns the stream of current tournament ids into a stream of Tournament objects, looking each id
 * up in the common data. switchMap drops a pending lookup when a newer id arrives. An id of -1, an
 * id that is not found and a failed load all yield Tournament.NO_TOURNAMENT.
 */
package ru.vellanix.apps.khl.screens.menu;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;

import app.content.ContentSource;
import app.tournament.TournamentIdProvider;
import rx.Observable;

final class TournamentLoader {

	private final TournamentIdProvider tournamentIds;
	private final ContentSource commonDataSource;

	public TournamentLoader(TournamentIdProvider tournamentIds, ContentSource commonDataSource) {
		this.tournamentIds = tournamentIds;
		this.commonDataSource = commonDataSource;
	}

	public Observable getCurrentTournament() {
		return tournamentIds
				.getTournamentFlow()
				.switchMap(id -> loadTournament(id));
	}

	private Observable loadTournament(Integer id) {
		// -1 yields NO_TOURNAMENT without loading anything; id is unboxed here, so it must not be
		// null.
		if (id == -1) {
			return Observable.just(Tournament.NO_TOURNAMENT);
		} else {
			// Load errors become NO_TOURNAMENT, so the inner stream ends normally and switchMap
			// keeps following later ids.
			return commonDataSource
					.load(false)
					.map(data -> findTournament(id, data))
					.onErrorReturn(error -> fallbackTournament(error));
		}
	}

	private static Tournament findTournament(Integer tournamentId, CommonData commonData) {
		Tournament tournament = commonData.findTournamentById(tournamentId);
		return tournament != null ? tournament : Tournament.NO_TOURNAMENT;
	}

	private static Tournament fallbackTournament(Throwable error) {
		return Tournament.NO_TOURNAMENT;
	}

}
