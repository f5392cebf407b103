package app.tournament;

import rx.Observable;

/**
 * Supplies the selected and the actual tournament id as streams, with -1 meaning none.
 */
public interface TournamentIdProvider
{
	/**
	 * Возвращает поток tournamentId текущего турнира
	 * (-1, если он не сохранён)
	 */
	Observable getActualTournamentFlow();

	/**
	 * Сохраняет идентификатор текущего турнира
	 */
	void setActualTournamentId(Integer tournamentId);

	/**
	 * Возвращает поток выбранного tournamentId
	 * (-1, если он не сохранён)
	 */
	Observable<Integer> getTournamentFlow();

	/**
	 * Сохраняет выбранный TournamentId
	 */
	void setTournamentId(Integer tournamentId);
}
