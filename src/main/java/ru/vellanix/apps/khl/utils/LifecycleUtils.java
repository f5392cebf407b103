/*
 * Shortcuts that register lifecycle observers on an owner's Lifecycle.
 */
package ru.vellanix.apps.khl.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleUtils {

    public static void addObserver(LifecycleOwner owner, LifecycleObserver observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.addObserver(observer);
    }

    /**
     * Observers are added in argument order, so observer1 is registered before observer2.
     */
    public static void addObservers(LifecycleOwner owner, LifecycleObserver observer1, LifecycleObserver observer2) {
        Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
    }
}
