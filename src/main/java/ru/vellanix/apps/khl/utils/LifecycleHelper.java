/*
 * Registers one to seven lifecycle observers on a single owner's Lifecycle in one call. Each
 * overload reads the owner's Lifecycle once, then calls addObserver for each argument in parameter
 * order. The order matters: observers that react to the same catch-up event receive it in that
 * order. The class holds no state and cannot be instantiated.
 */
package ru.vellanix.apps.khl.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleHelper {

    /**
     * Throws even when the constructor is reached through reflection; every member is static, so
     * no instance is ever needed.
     */
    private LifecycleHelper() {
        throw new AssertionError();
    }

    /**
     * Equivalent to calling addObserver on the owner's Lifecycle directly; it gives
     * single-observer callers the same entry point as the longer forms.
     */
    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner, @NonNull LifecycleObserver observer1) {
        // The Lifecycle is read once and reused for every add. With a registry-backed owner
        // already past INITIALIZED, each addObserver replays the missed events to that observer
        // before it returns.
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
    }

    /**
     * observer1 is added, and brought up to the current state, before observer2 is even
     * registered.
     */
    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner, @NonNull LifecycleObserver observer1, @NonNull LifecycleObserver observer2) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
    }

    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner, @NonNull LifecycleObserver observer1, @NonNull LifecycleObserver observer2, @NonNull LifecycleObserver observer3) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
        lifecycle.addObserver(observer3);
    }

    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner, @NonNull LifecycleObserver observer1, @NonNull LifecycleObserver observer2, @NonNull LifecycleObserver observer3, @NonNull LifecycleObserver observer4) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
        lifecycle.addObserver(observer3);
        lifecycle.addObserver(observer4);
    }

    /**
     * Passing the same observer twice leaves duplicates to the Lifecycle. A LifecycleRegistry
     * ignores an observer it already holds, so the repeat is not added again.
     */
    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner,
                             @NonNull LifecycleObserver observer1,
                             @NonNull LifecycleObserver observer2,
                             @NonNull LifecycleObserver observer3,
                             @NonNull LifecycleObserver observer4,
                             @NonNull LifecycleObserver observer5) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
        lifecycle.addObserver(observer3);
        lifecycle.addObserver(observer4);
        lifecycle.addObserver(observer5);
    }

    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner,
                             @NonNull LifecycleObserver observer1,
                             @NonNull LifecycleObserver observer2,
                             @NonNull LifecycleObserver observer3,
                             @NonNull LifecycleObserver observer4,
                             @NonNull LifecycleObserver observer5,
                             @NonNull LifecycleObserver observer6) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
        lifecycle.addObserver(observer3);
        lifecycle.addObserver(observer4);
        lifecycle.addObserver(observer5);
        lifecycle.addObserver(observer6);
    }

    /**
     * This is the largest overload. Registering more than seven observers takes two calls, and
     * each call fetches the Lifecycle again.
     */
    public static void addObservers(@NonNull LifecycleOwner lifecycleOwner,
                             @NonNull LifecycleObserver observer1,
                             @NonNull LifecycleObserver observer2,
                             @NonNull LifecycleObserver observer3,
                             @NonNull LifecycleObserver observer4,
                             @NonNull LifecycleObserver observer5,
                             @NonNull LifecycleObserver observer6,
                             @NonNull LifecycleObserver observer7) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();

        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
        lifecycle.addObserver(observer3);
        lifecycle.addObserver(observer4);
        lifecycle.addObserver(observer5);
        lifecycle.addObserver(observer6);
        lifecycle.addObserver(observer7);
    }
}
