/*
 * Contract between the fun screen and its host: a refresh request and a stream of state values.
 */
package ru.vellanix.apps.khl.screens.game.fun;
import rx.Observable;

public interface FunCallbacks {
    void onRefreshRequested();
    Observable observeState();
}
