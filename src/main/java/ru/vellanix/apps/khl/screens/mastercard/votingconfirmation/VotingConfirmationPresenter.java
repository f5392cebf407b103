/*
 * Presenter contract for the confirmation dialog. cancel and confirm answer the two buttons, and
 * start and stop run on ON_START and ON_STOP once the presenter is registered as a lifecycle
 * observer.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface VotingConfirmationPresenter extends BasePresenter, LifecycleObserver {

    void cancel();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void confirm();

}
