/*
 * Contract for the feed screen's model. It takes Mastercard authorization and vote signals, filter
 * changes and favorite-team updates. It exposes items, visibility, loading, paging and state as
 * Observables. As a LifecycleObserver it gets start at ON_START and stop at ON_STOP.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;

import rx.Observable;

public interface FeedControls extends LifecycleObserver {

    /**
     * Called when a Mastercard authorization event arrives.
     */
    void onMastercardAuthorized();
    
    /**
     * Called when a Mastercard vote event arrives.
     */
    void onMastercardVoted();
    
    void refreshFeed();
    
    FilterSettings getFilters();
    boolean hasFilters();
    boolean hasEventsAt(long date);
    boolean isPastDate(long date);
    void setFavoriteTeams(int[] teamIds);

    Observable observeItems();
    Observable observeVisible();
    boolean isLoading();
    Observable observeLoading();
    Observable observeNextPage();
    boolean containsClubs(Set clubIds);
    Event findEvent(int matchId);
    Observable observeState();

    void reload();

    void retryLoad();

    void loadNextPage();

    void applyFilters(Date date, Set clubIds, Set types);

    void clearFilters();

    /**
     * The annotations make start and stop run on their own once the model is registered with a
     * lifecycle; FeedFragment does this through LifecycleUtils.addObservers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

}
