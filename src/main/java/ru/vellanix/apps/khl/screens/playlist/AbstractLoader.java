/*
 * Coalesces concurrent load and refresh requests into one shared subscription each, and reports
 * the outcome to every waiting caller. Callers get a Completable from createLoadStream or
 * createRefreshStream. Subscribing to it queues its emitter in a callback list and starts the
 * shared chain if none is running. The chain reads the current ItemsData from stateRelay and lets
 * a subclass hook pick the source Single. It folds the result back into stateRelay through merge
 * and shouldEmit, then completes or fails every queued emitter and clears the list. Optional
 * polling repeatedly runs a refresh on a timer, and stateStream exposes each new ItemsData.
 */
package ru.vellanix.apps.khl.screens.playlist;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;


import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.CompletableEmitter;
import rx.Observable;

/**
 * Объединяет одновременные запросы загрузки и обновления в одну подписку
 * и раздаёт результат всем ожидающим колбекам.
 */
abstract class AbstractLoader {
    /**
     * Holds the current ItemsData. It starts with no items and hasNext true, so the first load
     * goes to loadFresh. Every read-modify-write of it synchronizes on this relay.
     */
    private final BehaviorRelay stateRelay = BehaviorRelay.create(new ItemsData(null, true));
    private final List loadCallbacks = new LinkedList();
    private final List refreshCallbacks = new LinkedList();
    private final long pollIntervalMs;
    private final DisposableBag loadSubscription = new DisposableBag();
    private final DisposableBag refreshSubscription = new DisposableBag();
    private final DisposableBag pollSubscription = new DisposableBag();
    /**
     * Volatile because setPollingEnabled writes it while restartPolling reads it on the io thread
     * after a poll finishes.
     */
    private volatile boolean polling = false;

    /**
     * Chooses the source from the state. No items with hasNext true calls loadFresh; no items with
     * hasNext false yields a Single of null without loading; existing items go through
     * prepareValue into loadCached.
     */
    private Single loadCurrent() {
        synchronized (stateRelay) {
            ItemsData data = (ItemsData) stateRelay.getValue();
            Single stream;
            if (data.getItems() == null) {
                if (data.isHasNextItems()) {
                    stream = loadFresh();
                } else {
                    stream = Single.just((Object) null);
                }
            } else {
                Object items = prepareValue(data.getItems());
                stream = loadCached(items);
            }

            return stream;
        }
    }

    /**
     * Runs when a poll completes. It drops the finished timer and arms the next one pollIntervalMs
     * later, but only while polling is still on, so polls are spaced from the end of each refresh.
     */
    private void restartPolling() {
        pollSubscription.cancel();
        if (polling) {
            schedulePoll(pollIntervalMs);
        }
    }

    private void removeRefreshCallback(CompletableEmitter callback) {
        removeCallback(refreshCallbacks, callback);
    }

    /**
     * The emitter is queued before subscribeRefresh, so a chain it starts cannot finish without
     * it. The cancellation removes it if its subscriber leaves early, while the shared chain keeps
     * running for the others.
     */
    private void addRefreshCallback(CompletableEmitter callback) {
        addCallback(refreshCallbacks, callback);
        CompletableEmitter finalCallback = callback;
        callback.setCancellation(() -> removeRefreshCallback(finalCallback));
        subscribeRefresh();
    }

    /**
     * Same merge as onLoadResult, but passes false as the new hasNext hint; whatever shouldEmit
     * returns becomes the stored hasNext.
     */
    private void onRefreshResult(Object value) {
        synchronized (stateRelay) {
            ItemsData itemsData = (ItemsData) stateRelay.getValue();
            Object oldItems = itemsData.getItems();
            Object items = merge(oldItems, value);
            boolean hasNext = shouldEmit(oldItems, itemsData.isHasNextItems(), items, false);
            stateRelay.call(new ItemsData(items, hasNext));
        }
    }

    private static void completeRefreshCallbacks(final List refreshCallbacks) {
        completeCallbacks(refreshCallbacks);
    }

    private static void failRefreshCallbacks(final List refreshCallbacks, final Throwable t) {
        failCallbacks(refreshCallbacks, t);
    }

    /**
     * With items present, it asks emitLoaded for new data built from prepareRefreshValue; with
     * none yet, a refresh falls back to a fresh load.
     */
    private Single refreshCurrent() {
        synchronized (stateRelay) {
            ItemsData data = (ItemsData) stateRelay.getValue();
            Single stream;
            if (data.getItems() != null) {
                Object itemsToRefresh = prepareRefreshValue(data.getItems());
                stream = emitLoaded(itemsToRefresh);
            } else {
                stream = loadFresh();
            }

            return stream;
        }
    }

    /**
     * The lock plus the isSubscribed check let concurrent addLoadCallback calls start at most one
     * load chain; later callers wait in loadCallbacks for its result.
     */
    private void subscribeLoad() {
        synchronized (loadSubscription) {
            if (!loadSubscription.isSubscribed()) {
                final List loadCallbacks = this.loadCallbacks;
                loadSubscription.replace(loadObservable()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(value -> onLoadResult(value))
                        .toCompletable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> completeLoadCallbacks(loadCallbacks),
                                error -> failLoadCallbacks(loadCallbacks, error)));
            }
        }
    }

    /**
     * Deferred so that loadCurrent reads the state when the chain is subscribed, not when it is
     * built.
     */
    private Single loadObservable() {
        return Single.defer(() -> loadCurrent());
    }

    private static void removeCallback(Collection callbacks, Object remove) {
        synchronized (callbacks) {
            callbacks.remove(remove);
        }
    }

    private static void addCallback(Collection callbacks, Object add) {
        synchronized (callbacks) {
            callbacks.add(add);
        }
    }

    private static void failCallbacks(List callbacks, Throwable t) {
        synchronized (callbacks) {
            // Iterates a copy because an emitter's terminal call can fire its cancellation. That
            // re-enters removeCallback on the same thread, where the reentrant lock lets it modify
            // the list mid-iteration.
            for (CompletableEmitter callback : new LinkedList<CompletableEmitter>((List<CompletableEmitter>) callbacks)) {
                callback.onError(t);
            }
            callbacks.clear();
        }
    }

    private static void completeCallbacks(List callbacks) {
        synchronized (callbacks) {
            for (CompletableEmitter callback : new LinkedList<CompletableEmitter>((List<CompletableEmitter>) callbacks)) {
                callback.onCompleted();
            }
            callbacks.clear();
        }
    }

    /**
     * Waits delay ms, then runs a refresh through createRefreshStream, so it joins any refresh
     * already in flight. onErrorComplete turns a failed refresh into completion, so restartPolling
     * still runs and polling survives errors.
     */
    private void schedulePoll(long delay) {
        Subscription schedule = Completable.timer(delay, TimeUnit.MILLISECONDS)
                .andThen(createRefreshStream())
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe(() -> restartPolling(),
                        throwable -> ErrorLogger.onError(throwable));

        pollSubscription.replace(schedule);
    }

    private void subscribeRefresh() {
        synchronized (refreshSubscription) {
            if (!refreshSubscription.isSubscribed()) {
                final List refreshCallbacks = this.refreshCallbacks;
                refreshSubscription.replace(refreshObservable()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(value -> onRefreshResult(value))
                        .toCompletable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> completeRefreshCallbacks(refreshCallbacks),
                                error -> failRefreshCallbacks(refreshCallbacks, error)));
            }
        }
    }

    private Single refreshObservable() {
        return Single.defer(() -> refreshCurrent());
    }

    private static void completeLoadCallbacks(final List loadCallbacks) {
        completeCallbacks(loadCallbacks);
    }

    private static void failLoadCallbacks(final List loadCallbacks, final Throwable t) {
        failCallbacks(loadCallbacks, t);
    }

    private void removeLoadCallback(CompletableEmitter callback) {
        removeCallback(loadCallbacks, callback);
    }

    private void addLoadCallback(CompletableEmitter callback) {
        addCallback(loadCallbacks, callback);
        CompletableEmitter finalCallback = callback;
        callback.setCancellation(() -> removeLoadCallback(finalCallback));
        subscribeLoad();
    }

    /**
     * Merges the loaded value under the state lock so loadCurrent and refreshCurrent never see a
     * half-updated state; passes true as the new hasNext hint.
     */
    private void onLoadResult(Object value) {
        synchronized (stateRelay) {
            ItemsData itemsData = (ItemsData) stateRelay.getValue();
            Object oldItems = itemsData.getItems();
            Object items = merge(oldItems, value);
            boolean hasNext = shouldEmit(oldItems, itemsData.isHasNextItems(), items, true);
            stateRelay.call(new ItemsData(items, hasNext));
        }
    }

    /**
     * Nothing runs until the Completable is subscribed; each subscription adds one more waiter.
     */
    public Completable createLoadStream() {
        return Completable.fromEmitter(callback -> addLoadCallback(callback));
    }

    /**
     * A repeated call with the same value does nothing, so enabling twice does not stack timers.
     * Enabling polls at once with delay 0. With pollIntervalMs 30000, each later refresh starts 30
     * s after the previous one ends.
     */
    public void setPollingEnabled(boolean enabled) {
        if (enabled != this.polling) {
            polling = enabled;
            if (enabled) {
                schedulePoll(0L);
            } else {
                pollSubscription.cancel();
            }
        }
    }

    public Completable createRefreshStream() {
        return Completable.fromEmitter(callback -> addRefreshCallback(callback));
    }

    public Observable stateStream() {
        return stateRelay.asObservable();
    }

    protected abstract Object prepareValue(Object currentValue);

    protected abstract Object prepareRefreshValue(Object currentValue);

    protected abstract Object merge(Object oldValue, Object newValue);

    protected abstract Single emitLoaded(Object refreshCurrentValue);

    /**
     * Returns the hasNext flag to store, from the old items and flag, the merged items, and the
     * hint (true after a load, false after a refresh).
     */
    protected abstract boolean shouldEmit(Object oldValue, boolean oldHasNext, Object newValue, boolean newHasNext);

    protected abstract Single loadFresh();

    protected abstract Single loadCached(Object cacheValue);

    public AbstractLoader(long pollIntervalMs) {
        this.pollIntervalMs = pollIntervalMs;
    }
}
