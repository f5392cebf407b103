/*
 * Supplies two player lists, the current tournament's players and all players. Each list comes
 * from a cache when one is present; otherwise it is fetched through the client on the io
 * scheduler. The tournament list is cached as an array in the static PlayersDataStorage, while the
 * full list is kept in a field of this instance. The constructor wraps each deferred source into a
 * shared single-item Single that the interface methods return, so concurrent subscribers share one
 * request and a later subscriber triggers a fresh cache check.
 */
package ru.vellanix.apps.khl.providers.player;

import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class KhlPlayerProvider implements PlayerProvider {

    private final KhlClient mClient;

    /**
     * Guards this class's reads and writes of PlayersDataStorage.
     */
    private final Object mTournamentPlayersLightCacheLock = new Object();
    private final Single<List<Player>> mTournamentPlayerLightSrc;

    private final Object mAllPlayersLightCacheLock = new Object();
    private final Single<List<Player>> mAllPlayerLightSrc;
    private List<Player> mCachedAllPlayersLight;

    public KhlPlayerProvider(KhlClient client) {
        mClient = client;
        // share() lets subscribers that arrive while a load is running join it, and take(1) ends
        // the stream after the first list. Once the stream has ended, the next subscription runs
        // defer again and normally hits the cache.
        mTournamentPlayerLightSrc = tournamentPlayersLightSrc()
            .share()
            .take(1)
            .toSingle();
        mAllPlayerLightSrc = allPlayersLightSrc()
            .share()
            .take(1)
            .toSingle();
    }

    public Observable<List<Player>> tournamentPlayersLightSrc() {
        // defer postpones the cache check until subscription time; the lock covers only the check
        // and the building of the observable, not the network call itself.
        return Observable.defer(() -> {
            synchronized(mTournamentPlayersLightCacheLock) {
                final Player[] players = PlayersDataStorage.getPlayers();
                if (players != null) {
                    return Observable.just(Lists.from(players));
                }

                return mClient.playersLight(true)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(this::cacheTournamentPlayersLight)
                    .map(Lists::from);
            }
        });
    }

    private void cacheTournamentPlayersLight(Player[] players) {
        synchronized(mTournamentPlayersLightCacheLock) {
            PlayersDataStorage.setPlayers(players);
        }
    }

    public Observable<List<Player>> allPlayersLightSrc() {
        return Observable.defer(() -> {
            synchronized(mAllPlayersLightCacheLock) {
                final List<Player> players = mCachedAllPlayersLight;
                if (players != null) {
                    return Observable.just(players);
                }

                return mClient.playersLight(false)
                    .subscribeOn(Schedulers.io())
                    .map(Lists::from)
                    .doOnNext(this::cacheAllPlayersLight);
            }
        });
    }

    private void cacheAllPlayersLight(List<Player> players) {
        synchronized(mAllPlayersLightCacheLock) {
            mCachedAllPlayersLight = players;
        }
    }

    @Override
    public Single<List<Player>> allPlayersLight() {
        return mAllPlayerLightSrc;
    }

    @Override
    public Single<List<Player>> tournamentPlayersLight() {
        return mTournamentPlayerLightSrc;
    }

}
