package ru.vellanix.apps.khl.screens.search;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;

import rx.Completable;
import rx.Observable;

final class PlayersProvider {
    private final ReentrantLock mLock = new ReentrantLock();
    private final KhlClient mClient;

    public PlayersProvider(KhlClient client) {
        mClient = client;
    }

    /**
     * Serializes concurrent callers: the lock is taken on subscription, the cache is read, and
     * only on a miss is the network hit, so one caller loads while the others wait and then read
     * the stored result. Unlocking happens on the first item or on error.
     */
    Observable<List<Player>> getPlayers() {
        return lock(mLock)
                .andThen(getCachedPlayers())
                .switchIfEmpty(loadPlayers())
                .map(l -> l)
                .doOnNext(this::unlock)
                .doOnError(this::unlock);
    }

    /**
     * Stores the downloaded array before mapping it, so a caller blocked on the lock sees the
     * cached copy and skips a second request.
     */
    private Observable<List<Player>> loadPlayers() {
        return mClient.playersLight()
                .doOnNext(players -> PlayersDataStorage.setPlayers(players))
                .map(players -> Arrays.asList(players));
    }

    /**
     * Deferred so the storage is read at subscription time, after the lock is held, not when the
     * chain is assembled. A null array means nothing is cached and yields an empty stream.
     */
    private static Observable<List<Player>> getCachedPlayers() {
        return Observable.defer(() -> {
            final Player[] players = PlayersDataStorage.getPlayers();
            return players == null ? Observable.empty() : Observable.just(Arrays.asList(players));
        });
    }

    private static Completable lock(ReentrantLock lock) {
        return Completable.fromAction(lock::lock);
    }

    /**
     * Takes an ignored argument so it can serve both as the onNext and the onError callback.
     */
    private void unlock(Object ignored) {
        mLock.unlock();
    }
}
