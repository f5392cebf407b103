/*
 * Presenter contract for the feed screen. It covers loading, content, empty and error states,
 * tweet and VK media dialogs, opening games and events, refresh, scrolling and filter selection.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.feed.BaseItem;
import app.feed.TweetItem;
import app.feed.TweetItemData;
import app.feed.VkItem;
import app.feed.VkItemData;
import app.filter.FilterEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface FeedPresenter2 extends BasePresenter {

    void showLoading();

    void hideLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showDialog(TweetItem item, TweetItemData.TweetMedia media);

    void showBanner(VkItem bannerItem, VkItemData.VkMedia mediaItem);

    void scrollToTop();

    void refresh();
    
    /**
     * FeedFragment forwards each FilterEvent it receives from the event bus here.
     */
    void onFilterSelected(FilterEvent event);
    
    void openGame(BaseItem gameDesc);

    void openEvent(BaseItem event);

    /**
     * start and stop are declared again with lifecycle annotations, so a presenter registered as
     * an observer runs them at ON_START and ON_STOP.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
    
    void refreshView();

}
