/*
 * Model side of the winners screen: a state stream plus a forced reload.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import androidx.lifecycle.LifecycleObserver;

import rx.Observable;

public interface TraditionModelContract extends LifecycleObserver {
    Observable observeState();

    void reload();
}
