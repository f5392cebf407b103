/*
 * Maps the contract's presenter calls onto its own methods: a retry click goes to showProgress and
 * a favourite-team choice goes to setFavouriteTeam. start and stop run with the lifecycle the
 * presenter observes.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.Team;

/**
 * The social sign-in presenter as the screen sees it; it follows the screen's lifecycle.
 */
public interface SocialAuthPresenter extends LifecycleObserver, MastercardSocialAuthContract.Presenter {

    @Override
    default void onRetryClick() {
        showProgress();
    }

    @Override
    default void onFavouriteTeamSelected(Team team) {
        setFavouriteTeam(team);
    }


    /**
     * This runs at ON_START only once the presenter is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void setFavouriteTeam(Team team);

    void showProgress();
}
