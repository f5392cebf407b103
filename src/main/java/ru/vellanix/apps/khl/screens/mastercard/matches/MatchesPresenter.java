/*
 * Presenter contract for the matches screen: lifecycle-driven start and stop, row tap handling,
 * and detaching from its view.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface MatchesPresenter extends BasePresenter {
    @Override @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onItemClicked(Item item);

    void detach();
}
