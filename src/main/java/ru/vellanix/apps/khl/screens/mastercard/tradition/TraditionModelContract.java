package ru.vellanix.apps.khl.screens.mastercard.tradition;

import androidx.lifecycle.u_2;

import rx.Observable;

/**
 * observeState emits winners-or-error notifications, and reload forces a new load.
 */
public interface TraditionModelContract extends u_2 {
    Observable observeState();

    void reload();
}
