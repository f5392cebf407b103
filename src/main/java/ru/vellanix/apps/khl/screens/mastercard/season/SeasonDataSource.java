package ru.vellanix.apps.khl.screens.mastercard.season;

import ym.f_2;

/**
 * Exposes season state as a stream. refresh() restarts loading.
 */
public interface SeasonDataSource {
    void refresh();
    f_2 observeState();
}
