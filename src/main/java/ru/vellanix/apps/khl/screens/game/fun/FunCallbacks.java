package ru.vellanix.apps.khl.screens.game.fun;

/**
 * Hooks the fun screen uses to reach its host.
 */
public interface FunCallbacks {
    void onRefreshRequested();
    ym.f_2 observeState();
}
