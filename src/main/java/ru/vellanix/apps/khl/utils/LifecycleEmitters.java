/*
 * Turns the whole process's lifecycle state into an Observable: each subscriber first gets the
 * current state, then the current state again after every lifecycle event, with repeats removed.
 */
package ru.vellanix.apps.khl.utils;

import rx.Observable;
import rx.Emitter;

public abstract class LifecycleEmitters {

    private static void emitLifecycleState(
            Emitter emitter,
            androidx.lifecycle.Lifecycle lifecycle,
            androidx.lifecycle.LifecycleOwner owner,
            androidx.lifecycle.Lifecycle.Event event) {
        emitter.onNext(lifecycle.getCurrentState());
    }

    private static void removeLifecycleObserver(androidx.lifecycle.Lifecycle lifecycle, androidx.lifecycle.LifecycleEventObserver observer) {
        lifecycle.removeObserver(observer);
    }

    /**
     * The cancellation is set before the observer is added, so unsubscribing removes it.
     * addObserver immediately replays events up to the current state, and the repeated values this
     * emits are dropped by distinctUntilChanged.
     */
    private static void bindLifecycle(Emitter emitter) {
        final androidx.lifecycle.Lifecycle lifecycle = androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle();
        final androidx.lifecycle.LifecycleEventObserver observer =
                (owner, event) -> emitLifecycleState(emitter, lifecycle, owner, event);
        emitter.onNext(lifecycle.getCurrentState());
        emitter.setCancellation(() -> removeLifecycleObserver(lifecycle, observer));
        lifecycle.addObserver(observer);
    }

    public static Observable<androidx.lifecycle.Lifecycle.State> createLifecycleObservable() {
        // LATEST keeps only the newest state when the subscriber falls behind.
        return Observable.<androidx.lifecycle.Lifecycle.State>create(LifecycleEmitters::bindLifecycle, Emitter.BackpressureMode.LATEST).distinctUntilChanged();
    }
}
