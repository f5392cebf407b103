package ru.vellanix.apps.khl.screens.search;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;

import rx.Completable;
import rx.Observable;

final class PlayersProvider {
    private final Semaphore mLock = new Semaphore(1);
    private final KhlClient mClient;

    public PlayersProvider(KhlClient client) {
        mClient = client;
    }

    /**
     * Serializes concurrent callers: the lock is taken on subscription, the cache is read, and
     * only on a miss is the network hit, so one caller loads while the others wait and then read
     * the stored result. Unlocking happens once: on the first item, on error, on completion or on
     * unsubscription, whichever comes first. A semaphore, not an owned lock, so any thread may
     * unlock.
     */
    Observable<List<Player>> getPlayers() {
        return Observable.defer(() -> {
            final AtomicBoolean locked = new AtomicBoolean();
            return lock(mLock)
                    .doOnCompleted(() -> locked.set(true))
                    .andThen(getCachedPlayers())
                    .switchIfEmpty(loadPlayers())
                    .map(l -> l)
                    .doOnNext(i -> unlockOnce(locked))
                    .doOnError(e -> unlockOnce(locked))
                    .doOnCompleted(() -> unlockOnce(locked))
                    .doOnUnsubscribe(() -> unlockOnce(locked));
        });
    }

    private void unlockOnce(AtomicBoolean locked) {
        if (locked.compareAndSet(true, false)) {
            unlock(null);
        }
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

    private static Completable lock(Semaphore lock) {
        return Completable.fromAction(lock::acquireUninterruptibly);
    }

    /**
     * Takes an ignored argument so it can serve both as the onNext and the onError callback.
     */
    private void unlock(Object ignored) {
        mLock.release();
    }
}
