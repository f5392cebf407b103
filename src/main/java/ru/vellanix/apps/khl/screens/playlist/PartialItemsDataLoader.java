/*
 * Keeps a paged collection of items of type T in a BehaviorRelay and grows or refreshes it on
 * request. loadNext fetches the page after a mark taken from the current items, and update fetches
 * everything before a mark for earlier items. Both merge the result into the relay's current value
 * and recompute the has-next flag. While a request of one kind runs, further calls of that kind
 * only register their emitter, and all of them are completed or failed together when it finishes.
 * Autoupdate repeats update on a timer, and release stops all work and fails waiting callers with
 * a CancellationException.
 */
package ru.vellanix.apps.khl.screens.playlist;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.CompletableEmitter;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

abstract class PartialItemsDataLoader<T, M> {

    private final long mAutoupdateIntervalMs;

    /**
     * The starting value has no items and has-next set to true, so the first loadNext or update
     * fetches initialItems.
     */
    private final BehaviorRelay<ItemsData<T>> mItemsDataRelay = BehaviorRelay.create(new ItemsData<>(null, true));
    /**
     * Emitters of callers waiting on the running request. Each list is guarded by synchronizing on
     * the list itself.
     */
    private final List<CompletableEmitter> mLoadNextEmitters = new LinkedList<>();
    private final List<CompletableEmitter> mUpdateEmitters = new LinkedList<>();

    private final SubscriptionDisposer mLoadNextSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mUpdateSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mAutoUpdateSubscription = new SubscriptionDisposer();

    /**
     * Read by the autoupdate completion callback on the main thread, so writes made on other
     * threads must be visible to it.
     */
    private volatile boolean mAutoupdateEnabled = false;

    public PartialItemsDataLoader(long autoupdateIntervalMs) {
        mAutoupdateIntervalMs = autoupdateIntervalMs;
    }

    public void setAutoupdateEnabled(boolean autoupdateEnabled) {
        // Only a change of state does anything, so enabling twice does not start a second timer
        // chain.
        if (autoupdateEnabled != mAutoupdateEnabled) {
            mAutoupdateEnabled = autoupdateEnabled;
            if (autoupdateEnabled) {
                scheduleAutoupdate(0);
            } else {
                mAutoUpdateSubscription.dispose();
            }
        }
    }

    public void release() {
        setAutoupdateEnabled(false);
        // Publishes no items with has-next false. A later loadNext then resolves to null items
        // instead of calling initialItems.
        mItemsDataRelay.call(new ItemsData<>(null, false));
        mLoadNextSubscription.dispose();
        mUpdateSubscription.dispose();
        mAutoUpdateSubscription.dispose();
        // One exception instance is shared by every waiting emitter of both kinds.
        CancellationException exception = new CancellationException();
        fireOnError(mLoadNextEmitters, exception);
        fireOnError(mUpdateEmitters, exception);
    }

    protected abstract Single<T> initialItems();
    protected abstract M markForNextItems(T items);
    protected abstract M markForPreviousItems(T items);
    protected abstract Single<T> itemsAfterMark(M mark);
    protected abstract Single<T> allItemBeforeMark(M mark);
    protected abstract T merge(T oldItems, T newItems);
    /**
     * nextRequest is true when called after loadNext and false after update.
     */
    protected abstract boolean hasNextItems(T previousItems, boolean previousHasNext, T mergedItems, boolean nextRequest);

    public Observable<ItemsData<T>> itemsData() {
        // The relay is written from computation threads and from release, and serialize delivers
        // those emissions one at a time.
        return mItemsDataRelay.serialize();
    }

    public Completable update() {
        // The emitter is registered before the work starts, so it is already in the list when the
        // shared request finishes. Unsubscribing only removes this emitter and leaves the shared
        // request running.
        return Completable.fromEmitter(e -> {
            addSynchronized(mUpdateEmitters, e);
            e.setCancellation(() -> removeSynchronized(mUpdateEmitters, e));
            updateItems();
        });
    }

    public Completable loadNext() {
        return Completable.fromEmitter(e -> {
            addSynchronized(mLoadNextEmitters, e);
            e.setCancellation(() -> removeSynchronized(mLoadNextEmitters, e));
            loadNextItems();
        });
    }

    private void scheduleAutoupdate(long delayMs) {
        // Waits delayMs, runs update, then schedules the next run mAutoupdateIntervalMs later
        // while autoupdate is still enabled. onErrorComplete turns a failed update into
        // completion, so one error does not end the chain.
        Subscription subscription = Completable.timer(delayMs, TimeUnit.MILLISECONDS)
            .andThen(update())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe(() -> {
                mAutoUpdateSubscription.dispose();
                if (mAutoupdateEnabled) {
                    scheduleAutoupdate(mAutoupdateIntervalMs);
                }
            }, ErrorLogger::onNext);
        mAutoUpdateSubscription.set(subscription);
    }

    private void updateItems() {
        // Locking the disposer makes the check and the set of the running request atomic. A second
        // update while one runs returns here, and its emitter, already in mUpdateEmitters,
        // finishes with the running request.
        synchronized (mUpdateSubscription) {
            if (mUpdateSubscription.isSubscribed()) {
                return;
            }
            // This is the field's own list object, so emitters added while the request runs are
            // notified as well.
            List<CompletableEmitter> emitters = mUpdateEmitters;
            mUpdateSubscription.set(updatedItems()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnSuccess(items -> {
                    // Read, merge and publish happen under the relay lock, so a concurrent
                    // loadNext merge cannot interleave and overwrite this result.
                    synchronized (mItemsDataRelay) {
                        ItemsData<T> itemsData = mItemsDataRelay.getValue();
                        T previousItems = itemsData.getItems();
                        T mergedItems = merge(previousItems, items);
                        boolean hasNextItems = hasNextItems(previousItems, itemsData.isHasNextItems(), mergedItems, false);
                        mItemsDataRelay.call(new ItemsData<>(mergedItems, hasNextItems));
                    }
                })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    () -> fireOnSuccess(emitters),
                    e -> fireOnError(emitters, e)
                )
            );
        }
    }

    private void loadNextItems() {
        // Same single-flight guard as updateItems, applied to page loads.
        synchronized (mLoadNextSubscription) {
            if (mLoadNextSubscription.isSubscribed()) {
                return;
            }
            List<CompletableEmitter> emitters = mLoadNextEmitters;
            mLoadNextSubscription.set(nextItems()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnSuccess(items -> {
                    synchronized (mItemsDataRelay) {
                        // Same read, merge and publish step as updateItems, but it passes
                        // nextRequest true so the subclass can judge has-next from the loaded
                        // page.
                        ItemsData<T> oldItemsData = mItemsDataRelay.getValue();
                        T oldItems = oldItemsData.getItems();
                        T newItems = merge(oldItems, items);
                        boolean hasNextItems = hasNextItems(oldItems, oldItemsData.isHasNextItems(), newItems, true);
                        mItemsDataRelay.call(new ItemsData<>(newItems, hasNextItems));
                    }
                })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    () -> fireOnSuccess(emitters),
                    throwable -> fireOnError(emitters, throwable)
                )
            );
        }
    }

    private Single<T> nextItems() {
        // Deferred so the mark comes from the relay value at subscription time, not from when the
        // chain is built.
        return Single.defer(() -> {
            synchronized (mItemsDataRelay) {
                ItemsData<T> itemsData = mItemsDataRelay.getValue();
                // With no items and has-next true, this is the first load and calls initialItems.
                // With has-next false, as after release, it yields null and loads nothing.
                if (itemsData.getItems() == null) {
                    if (!itemsData.isHasNextItems()) {
                        return Single.just(null);
                    } else {
                        return initialItems();
                    }
                }
                M mark = markForNextItems(itemsData.getItems());
                return itemsAfterMark(mark);
            }
        });
    }

    private Single<T> updatedItems() {
        return Single.defer(() -> {
            synchronized (mItemsDataRelay) {
                ItemsData<T> itemsData = mItemsDataRelay.getValue();
                // Without items, an update acts as the first load.
                if (itemsData.getItems() == null) {
                    return initialItems();
                }
                M mark = markForPreviousItems(itemsData.getItems());
                return allItemBeforeMark(mark);
            }
        });
    }

    private static <T> void addSynchronized(Collection<T> collection, T t) {
        synchronized (collection) {
            collection.add(t);
        }
    }

    private static <T> void removeSynchronized(Collection<T> collection, T t) {
        synchronized (collection) {
            collection.remove(t);
        }
    }

    /**
     * Completes a copy of the list under its lock, so a cancellation removing an emitter does not
     * disturb the loop.
     */
    private static void fireOnSuccess(List<CompletableEmitter> emitters) {
        synchronized (emitters) {
            for (CompletableEmitter emitter : new LinkedList<>(emitters)) {
                emitter.onCompleted();
            }
            // Clearing happens under the same lock, so a caller adding an emitter meanwhile waits
            // and is not dropped by the clear.
            emitters.clear();
        }
    }

    private static void fireOnError(List<CompletableEmitter> emitters, Throwable throwable) {
        // Same copy, notify and clear pattern as fireOnSuccess, used for failed requests and for
        // release.
        synchronized (emitters) {
            for (CompletableEmitter emitter : new LinkedList<>(emitters)) {
                emitter.onError(throwable);
            }
            emitters.clear();
        }
    }

}
