package app.data2;

import java.util.List;

import mn.a_2;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.utils.ListUtils;

import ym.f_2;
import ym.j_2;

/**
 * Loads teams and players from the API once and keeps the first result in memory or in the players
 * storage.
 */
public final class ApiDataSource implements DataSource {

    private final KhlApi api;

    private final Object playersLock = new Object();
    private final j_2 playersObservable;

    private final Object teamsLock = new Object();
    private final j_2 teamsObservable;
    private List teams;

    public ApiDataSource(KhlApi api) {
        this.api = api;
        // Both streams are built once in the constructor and the same objects are handed to every
        // caller.
        playersObservable = getPlayersObservable().H0().W0(1).k1();
        teamsObservable = getTeamsObservable().H0().W0(1).k1();
    }

    private void storeTeams(List teams) {
        synchronized (teamsLock) {
            this.teams = teams;
        }
    }

    private void storePlayers(Player[] players) {
        synchronized (playersLock) {
            PlayersDataStorage.setPlayers(players);
        }
    }

    public f_2 getTeamsObservable() {
        // Deferred so the cache is checked when a subscriber arrives, not when the stream is
        // built.
        return f_2.A(() -> loadTeams());
    }

    private f_2 loadTeams() {
        // The lock covers only the cache check; the network request runs after it is released.
        synchronized (teamsLock) {
            final List teams = this.teams;
            if (teams == null) {
                // When a stored teams list exists it is reused and no request is made.
                return api
                        .fetchOptionalList(false)
                        .R0(a_2.d())
                        .k0(t -> ListUtils.listOf((Object[]) t))
                        .N(t -> storeTeams((List) t));
            } else {
                return f_2.h0(teams);
            }
        }
    }

    public f_2 getPlayersObservable() {
        return f_2.A(() -> loadPlayers());
    }

    private f_2 loadPlayers() {
        synchronized (playersLock) {
            final Player[] players = PlayersDataStorage.getPlayers();
            if (players == null) {
                return api
                        .fetchOptionalList(true)
                        .R0(a_2.d())
                        .N(p -> storePlayers((Player[]) p))
                        .k0(p -> ListUtils.listOf((Object[]) p));
            } else {
                return f_2.h0(ListUtils.listOf(players));
            }
        }
    }

    @Override
    public j_2 getTeams() {
        return teamsObservable;
    }

    @Override
    public j_2 getPlayers() {
        return playersObservable;
    }
}
