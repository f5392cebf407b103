/*
 * Loads the team and player lists from the API once and caches them for later subscribers. Teams
 * are cached in a field and players in PlayersDataStorage. Each accessor defers its work until
 * subscription and checks the cache under its own lock. It returns cached data or starts a fetch
 * on the IO scheduler that stores the result as it passes through. The Singles returned by
 * getTeams and getPlayers share one fetch among subscribers that arrive while it is running.
 */
package app.data2;

import java.util.List;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;

public final class ApiDataSource implements DataSource {

    private final KhlApi api;

    private final Object playersLock = new Object();
    private final Single playersObservable;

    private final Object teamsLock = new Object();
    private final Single teamsObservable;
    private List teams;

    public ApiDataSource(KhlApi api) {
        this.api = api;
        // share makes subscribers that overlap during a fetch use a single API call.
        // take(1).toSingle ends after the first list. A later subscription runs the deferred load
        // again, which then finds the stored data.
        playersObservable = getPlayersObservable().share().take(1).toSingle();
        teamsObservable = getTeamsObservable().share().take(1).toSingle();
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

    public Observable getTeamsObservable() {
        return Observable.defer(() -> loadTeams());
    }

    private Observable loadTeams() {
        synchronized (teamsLock) {
            final List teams = this.teams;
            // The lock only protects the check. A second caller arriving before the fetch has
            // stored its result also sees null and fetches again.
            if (teams == null) {
                return api
                        .fetchOptionalList(false)
                        .subscribeOn(Schedulers.io())
                        .map(t -> ListUtils.listOf((Object[]) t))
                        .doOnNext(t -> storeTeams(t));
            } else {
                return Observable.just(teams);
            }
        }
    }

    public Observable getPlayersObservable() {
        return Observable.defer(() -> loadPlayers());
    }

    private Observable loadPlayers() {
        synchronized (playersLock) {
            final Player[] players = PlayersDataStorage.getPlayers();
            if (players == null) {
                return api
                        .fetchOptionalList(true)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(p -> storePlayers(p))
                        .map(p -> ListUtils.listOf((Object[]) p));
            } else {
                return Observable.just(ListUtils.listOf(players));
            }
        }
    }

    @Override
    public Single getTeams() {
        return teamsObservable;
    }

    @Override
    public Single getPlayers() {
        return playersObservable;
    }
}
