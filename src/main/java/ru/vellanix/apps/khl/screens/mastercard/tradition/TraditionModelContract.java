package ru.vellanix.apps.khl.screens.mastercard.tradition;

import androidx.lifecycle.u_2;

import ym.f_2;

/**
 * observeState emits winners-or-error notifications, and reload forces a new load.
 */
public interface TraditionModelContract extends u_2 {
    f_2 observeState();

    void reload();
}
