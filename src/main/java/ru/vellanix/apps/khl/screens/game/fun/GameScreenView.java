/*
 * Game screen contract covering loading, error and empty states, team and player stats from VK and
 * tweet data, period items and tags.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import java.util.Set;

public interface GameScreenView extends BasePresenter {

    void showLoading();

    void hideLoading();

    void updateTeamStats(VkItemData stats, VkItemData.VkMedia media);

    void updatePlayerStats(TweetItemData stats, TweetItemData.TweetMedia media);

    void showPeriod(FunItem item);

    void showNetworkError();

    void showEmptyView();

    void hideEmptyView();

    void updateTags(Set tags);

    /**
     * With these annotations, a Lifecycle the object is registered with calls start on ON_START
     * and stop on ON_STOP.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
