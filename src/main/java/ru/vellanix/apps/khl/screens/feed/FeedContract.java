/*
 * Declares the three roles of the feed screen's view-presenter-model split. The View receives
 * display commands such as progress, content, empty and error states, and the Presenter receives
 * user actions from it. The Model serves data to the presenter as Rx streams and simple queries
 * and also changes data. Because the Model is a LifecycleObserver, a lifecycle it is registered
 * with calls start and stop for it.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.feed.entities.EventNotificationsStatus;
import ru.vellanix.apps.khl.screens.feed.entities.Item;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItem;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.feed.entities.VkItem;
import ru.vellanix.apps.khl.screens.feed.entities.VkItemData;
import ru.vellanix.apps.khl.screens.filters.FilterEvent;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface FeedContract {

    /**
     * Display states come in pairs with and without a refresh indicator, e.g.
     * showRefreshingContent versus showContent, so the view can show a refresh on top of either
     * content or an empty screen.
     */
    interface View extends BaseView<Presenter> {
        void showProgress();
        void showRefreshingContent();
        void showNoContent();
        void showRefreshingNoContent();
        void showContent();
        void showError(@NonNull String message);
        void setContent(@NonNull List<Item> items);
        void clearMyTeamImage();
        void showMyTeamImage(@NonNull String imageUrl);
        void showAllMyTeamsSelected();
        void showNewItemsNotification();
        void hideNewItemsNotification();
        void setAllowSwipeRefresh(boolean allow);
        String getFiltersTitle();
        String getFiltersSubtitle();
        void requestDeviceId();
        void showSubscriptionNotification();
        void showUnsubscriptionNotification();
        void goToFirstItem(boolean smooth);
    }

    /**
     * Callbacks arrive from user input in the view; the presenter decides which View and Model
     * methods follow.
     */
    interface Presenter extends BasePresenter {
        void onFiltersBtnClick();
        void onMyTeamBtnClick();
        void getMoreItems();
        void onItemClick(@NonNull Item item);
        void onFilterEvent(@NonNull FilterEvent event);
        void onItemSubscriptionClick(Item item);
        void onSwipeRefresh();
        void onNewItemsNotificationClick();
        void onRetryClick();
        void onTweetItemMediaClick(@NonNull TweetItem item, @Nullable TweetItemData.MediaItem mediaItem);
        void onVkItemMediaClick(@NonNull VkItem item, @Nullable VkItemData.MediaItem mediaItem);
        void onTopItemVisible();
        void onDeviceIdAssigned();
    }

    /**
     * Apart from the lifecycle hooks, data reaches the presenter through the Observable methods
     * here, such as selectedTeams, dataNotifications and hasNewData.
     */
    interface Model extends LifecycleObserver {
        FilterSettings getFilters();
        /**
         * Each argument is nullable, so a caller may pass null for any of date, teams or item
         * types.
         */
        void setFilters(@Nullable Date date, @Nullable Set<Integer> teamIds, @Nullable Set<FeedItem.Type> types);

        Observable<Set<Team>> selectedTeams();

        void requestUpdateFeed();
        void getMoreItems();
        void nextFavouriteTeam();
        void onMyTeamsChanged(@NonNull int[] teams);
        boolean hasFavouriteTeams();
        boolean isFullSetOfFavouriteTeams(@NonNull Set<Team> teams);
        boolean subscribeNotificationsForEvent(long itemId);
        boolean unsubscribeNotificationsForEvent(long itemId);
        Observable<Boolean> updateAllowances();
        Observable<DataNotification> dataNotifications();

        /**
         * The annotation binds this method to ON_START once the model is added as an observer of a
         * Lifecycle; stop is bound to ON_STOP the same way.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        void onMastercardAuthChanged();
        void onMastercardVote();

        void updateUserData();

        Observable<EventNotificationsStatus> eventNotificationStatuses();

        boolean hasNotificationPermissions();

        Event getEvent(int itemId);

        Observable<Boolean> hasNewData();
        void markNewDataAsRead();
    }
}
