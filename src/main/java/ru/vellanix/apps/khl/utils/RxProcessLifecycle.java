/*
 * Exposes the process-wide lifecycle state as an RxJava 1 Observable.
 */
package ru.vellanix.apps.khl.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import rx.Emitter;
import rx.Observable;

public final class RxProcessLifecycle {

    private RxProcessLifecycle() {
        throw new Impossibru();
    }

    public static Observable<Lifecycle.State> state() {
        // Each subscriber gets the current state at once, then the state after every event;
        // unsubscribing removes the observer. LATEST keeps only the newest state for slow
        // consumers. distinctUntilChanged drops repeats, including those from the catch-up events
        // addObserver replays on registration.
        return Observable.<Lifecycle.State>create(emitter -> {
            final Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            final LifecycleEventObserver observer = (source, event) -> {
                emitter.onNext(lifecycle.getCurrentState());
            };

            emitter.onNext(lifecycle.getCurrentState());
            emitter.setCancellation(() -> lifecycle.removeObserver(observer));

            lifecycle.addObserver(observer);
        }, Emitter.BackpressureMode.LATEST)
                .distinctUntilChanged();
    }
}
