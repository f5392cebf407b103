package ru.vellanix.apps.khl.providers.player;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;

import rx.Single;

/**
 * Supplies light player lists for the whole league or the current tournament.
 */
public interface PlayerProvider {

    /**
     * @return Single emitting list of players in KHL
     */
    Single<List<Player>> allPlayersLight();
    /**
     * @return Single emitting list of players participating in current championship
     */
    Single<List<Player>> tournamentPlayersLight();

}
