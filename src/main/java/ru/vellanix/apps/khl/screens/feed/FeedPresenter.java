/*
 * Drives the feed screen by passing user actions from the view to the FeedControls interactor or
 * to the Navigator, and by rendering interactor streams back onto the FeedView. start subscribes
 * to five interactor streams, each delivered on the Android main thread and kept in one
 * CompositeSubscription that stop clears, so start and stop are expected in pairs. Two flags carry
 * state between calls: refreshing is set by showContent and cleared by renderFeedState once
 * loading stops. filtersChanged is set by onFilterSelected or scrollToTop and cleared only by
 * setAddNewElementsEnabled. Item taps are dispatched by item type to navigation, external URLs or
 * the game screen.
 */
package ru.vellanix.apps.khl.screens.feed;

import android.text.TextUtils;

import app.analytics.NewsFeedAnalytics;

import ru.vellanix.apps.khl.screens.feed.entities.ItemType;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import app.feed.BaseItem;
import app.feed.EventNotificationsStatus;
import app.feed.FinishedMatchItem;
import app.feed.InstagramItem;
import app.feed.LiveMatchItem;
import app.feed.MastercardVoteAcceptedItem;
import app.feed.MastercardVoteActionItem;
import app.feed.MastercardVoteSoonItem;
import app.feed.NewsItem;
import app.feed.PhotogalleryItem;
import app.feed.ProgressItem;
import app.feed.SoonMatchItem;
import app.feed.TweetItem;
import app.feed.TweetItemData;
import app.feed.VideoItem;
import app.feed.VkItem;
import app.feed.VkItemData;

import app.filter.FilterEvent;

import ru.vellanix.apps.khl.screens.game.GameParameters;

import java.util.List;
import java.util.Set;

import rx.android.ErrorLogger;

import navigation.Navigator;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.CopyUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

final class FeedPresenter implements FeedPresenter2 {

    private final FeedView view;
    private final FeedControls interactor;
    private final MessageMaker errorFormatter;
    private final Navigator router;
    /**
     * Holds each stream subscription made in start; clear() in stop unsubscribes them and leaves
     * the composite usable for a later start.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final NewsFeedAnalytics favoriteTeamsStore;

    /**
     * Records a pending filter change until the next setAddNewElementsEnabled call;
     * renderFeedState reads it to choose between a jump to the top and a smooth scroll.
     */
    private boolean filtersChanged;
    /**
     * True from showContent until a feed state arrives with isUpdating false; renderFeedState uses
     * it to tell a user-started reload from other state updates.
     */
    private boolean refreshing;

    FeedPresenter(FeedView view, FeedControls interactor, MessageMaker errorFormatter, Navigator router, NewsFeedAnalytics favoriteTeamsStore) {
        this.view = view;
        this.interactor = interactor;
        this.errorFormatter = errorFormatter;
        this.router = router;
        this.favoriteTeamsStore = favoriteTeamsStore;
    }

    /**
     * Subscribes first, then puts the view into its initial state: the spinner shown through
     * showFilterScreen and the new-elements button hidden through showSnackbar.
     */
    @Override
    public void start() {
        subscribeToLoading();
        subscribeToTeamSelection();
        subscribeToFavoriteTeams();
        subscribeToAddButton();
        subscribeToPushState();
        view.showFilterScreen();
        view.showSnackbar();
    }

    @Override
    public void stop() {
        disposeSubscriptions();
    }

    @Override
    public void refreshView() {
        interactor.refreshFeed();
    }

    @Override
    public void onFilterSelected(FilterEvent event) {
        FilterSettings filters = interactor.getFilters();

        boolean dateChanged = !AndroidUtils.equalsNullSafe(filters.getDate(), event.getDate());
        boolean clubsChanged = !AndroidUtils.equalsNullSafe(filters.getClubIds(), event.getClubIds());
        boolean typesChanged = !AndroidUtils.equalsNullSafe(filters.getTypes(), event.getFeedTypes());

        // The or-assignment keeps an earlier change: picking new clubs and then re-selecting the
        // same values still leaves the flag true until setAddNewElementsEnabled clears it.
        filtersChanged |= clubsChanged || dateChanged || typesChanged;
        // The event's values are applied even when nothing differs; only the flag depends on the
        // comparison.
        interactor.applyFilters(event.getDate(), event.getClubIds(), event.getFeedTypes());
    }

    @Override
    public void showEmpty() {
        FilterSettings filters = interactor.getFilters();
        FilterArguments filterState = FilterArguments.feed(
                view.getSubtitle(),
                view.getTitle(),
                filters.getClubIds(),
                filters.getDate(),
                filters.getTypes());
        router.showFilters(filterState);
    }

    /**
     * Match and vote items only yield an event id and break out to the private openEvent; the
     * other listed types navigate on their own and return, and an unlisted type fails with
     * AssertionFailure.
     */
    @Override
    public void openEvent(BaseItem baseItem) {
        boolean onlyFinished = false;
        final int eventId;
        switch (baseItem.getItemType()) {
            case ItemType.SOON_MATCH:
                SoonMatchItem soonMatchItem = (SoonMatchItem) baseItem;
                eventId = soonMatchItem.getEventId();
                break;
            case ItemType.LIVE_MATCH:
                LiveMatchItem liveMatchItem = (LiveMatchItem) baseItem;
                eventId = liveMatchItem.getEventId();
                break;
            case ItemType.FINISHED_MATCH:
                FinishedMatchItem finishedMatchItem = (FinishedMatchItem) baseItem;
                eventId = finishedMatchItem.getEventId();
                break;
            case ItemType.MASTERCARD_VOTE_ACCEPTED:
                MastercardVoteAcceptedItem mastercardVoteAcceptedItem = (MastercardVoteAcceptedItem) baseItem;
                eventId = mastercardVoteAcceptedItem.getEventId();
                break;
            case ItemType.MASTERCARD_VOTE_ACTION:
                MastercardVoteActionItem mastercardVoteActionItem = (MastercardVoteActionItem) baseItem;
                // Only this type passes true as the second GameParameters argument.
                onlyFinished = true;
                eventId = mastercardVoteActionItem.getEventId();
                break;
            case ItemType.MASTERCARD_VOTE_SOON:
                MastercardVoteSoonItem mastercardVoteSoonItem = (MastercardVoteSoonItem) baseItem;
                eventId = mastercardVoteSoonItem.getEventId();
                break;
            case ItemType.INSTAGRAM:
                InstagramItem instagramItem = (InstagramItem) baseItem;
                openInstagram(instagramItem.getInstagram());
                return;
            case ItemType.VK_NO_MEDIA:
            case ItemType.VK_MEDIA_1:
            case ItemType.VK_MEDIA_2:
            case ItemType.VK_MEDIA_3:
            case ItemType.VK_MEDIA_4:
                VkItem vkItem = (VkItem) baseItem;
                openNews(vkItem.getData());
                return;
            case ItemType.PHOTOGALLERY:
                PhotogalleryItem photogalleryItem = (PhotogalleryItem) baseItem;
                router.showPhotogallery(photogalleryItem.getPhotogallery());
                return;
            case ItemType.NEWS:
                NewsItem newsItem = (NewsItem) baseItem;
                router.showNews(newsItem.getFeedItem());
                return;
            case ItemType.TWEET_NO_MEDIA:
            case ItemType.TWEET_MEDIA_1:
            case ItemType.TWEET_MEDIA_2:
            case ItemType.TWEET_MEDIA_3:
            case ItemType.TWEET_MEDIA_4:
                TweetItem tweetItem = (TweetItem) baseItem;
                openTweet(tweetItem.getOriginal());
                return;
            case ItemType.VIDEO:
                VideoItem videoItem = (VideoItem) baseItem;
                router.showPlayer(VideoPlayerParameters.fromVideo(videoItem.getVideo()));
                return;
            case ItemType.VOTE_AGITATION:
                router.showCalendarToday();
                return;
            default:
                throw new AssertionFailure();
        }
        // Reached only from the six cases that break out of the switch with eventId assigned.
        openEvent(eventId, onlyFinished);
    }

    @Override
    public void showLoading() {
        interactor.retryLoad();
    }

    @Override
    public void showBanner(VkItem baseItem, VkItemData.VkMedia attachment) {
        PhotoGalleryParams params = PhotoGalleryParams.fromRemotePhotos(baseItem.getData().getMediaItems())
                .fromAltPhoto(attachment)
                .build();
        router.showPhoto(params);
    }

    @Override
    public void hideLoading() {
        interactor.retryLoad();
        setAddNewElementsEnabled(true);
    }

    @Override
    public void refresh() {
        // Reads one state value from observeState with null as the fallback, so a missing value
        // skips both retries.
        DataNotification latestValue = (DataNotification) ErrorLogger.awaitWithFallback(interactor.observeState(), null);
        if (latestValue != null) {
            // The two checks are independent: a state carrying both an update error and a page
            // error triggers reload and then refreshFeed.
            if (latestValue.getUpdateError() != null)
                interactor.reload();
            if (latestValue.getPaginatedLoadError() != null)
                interactor.refreshFeed();
        }
    }

    @Override
    public void openGame(BaseItem item) {
        // Nothing happens unless interactor.isLoading() returns true.
        if (!interactor.isLoading()) {
            return;
        }
        final long eventId;
        final boolean isPastDate;
        // Only soon and live matches are accepted; each supplies its event id and its data's
        // hasSubscriptions flag, and any other item type throws IllegalStateException.
        if (item instanceof SoonMatchItem) {
            SoonMatchItem soonMatchItem = (SoonMatchItem) item;
            eventId = soonMatchItem.getEventId();
            isPastDate = soonMatchItem.getData().hasSubscriptions;
        } else if (item instanceof LiveMatchItem) {
            LiveMatchItem liveMatchItem = (LiveMatchItem) item;
            isPastDate = liveMatchItem.getData().hasSubscriptions;
            eventId = liveMatchItem.getEventId();
        } else {
            throw new IllegalStateException("Can't toggle subscriptions for type " + item.getItemType());
        }

        toggleSubscription(eventId, isPastDate);
    }

    @Override
    public void showError() {
        interactor.clearFilters();
    }

    @Override
    public void showContent() {
        // Set before reload so the state emissions caused by the reload are rendered with the flag
        // already true.
        this.refreshing = true;
        this.interactor.reload();
    }

    @Override
    public void scrollToTop() {
        // With filters applied, the flag is raised before loadNextPage so the resulting feed state
        // calls setAddNewElementsEnabled(false); without filters the user is sent to the favourite
        // teams selector instead.
        if (interactor.hasFilters()) {
            this.filtersChanged = true;
            interactor.loadNextPage();
        } else {
            router.showFavouriteTeamsSelector();
        }
    }

    @Override
    public void showDialog(TweetItem baseItem, TweetItemData.TweetMedia media) {
        // Media without an mp4 URL opens the tweet's photos starting at the tapped one; media with
        // one opens the video player.
        if (media.mp4Url == null) {
            PhotoGalleryParams params = PhotoGalleryParams.fromWrappedPhotos(baseItem.getData().getMediaItems())
                    .fromSourcePhoto(media)
                    .build();
            router.showPhoto(params);
        } else {
            router.showPlayer(VideoPlayerParameters.fromMediaItem(media));
        }
    }

    private void openInstagram(Instagram instagram) {
        // Opens nothing when the meta is absent or its link is null or empty, since
        // TextUtils.isEmpty covers both cases.
        String url = instagram.getMeta() == null ? null : instagram.getMeta().getLink();
        if (!TextUtils.isEmpty(url)) {
            router.openUrl(url);
        }
    }

    private void openEvent(int eventId, boolean isPastDate) {
        // An id the interactor cannot resolve to an Event is ignored without feedback.
        Event data = interactor.findEvent(eventId);
        if (data != null) {
            router.showGame(new GameParameters(data, isPastDate));
        }
    }

    private void openTweet(Tweet tweet) {
        String url = tweet.getMeta() == null ? null : tweet.getMeta().getUrl();
        if (!TextUtils.isEmpty(url)) {
            router.openUrl(url);
        }
    }

    private void openNews(VkItemData data) {
        String url = data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            router.openUrl(url);
        }
    }

    private void renderFeed(List items, boolean hasNext) {
        // a trailing progress item marks that more pages can be loaded
        if (hasNext) {
            // The progress item goes into the list returned by CopyUtils.copyList rather than into
            // items itself; without a next page the list is shown as given.
            items = CopyUtils.copyList(items);
            items.add(new ProgressItem("progressId"));
        }
        view.showItems(items);
    }

    /**
     * Each subscribe method follows this pattern: observe on the main thread because the render
     * methods touch views, cast the untyped emission, and add the subscription to the composite so
     * stop can end it.
     */
    private void subscribeToFavoriteTeams() {
        Subscription disposable = interactor.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> renderFeedState((DataNotification) state));
        subscriptions.add(disposable);
    }

    private void subscribeToPushState() {
        Subscription disposable = interactor.observeNextPage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> renderPushState((EventNotificationsStatus) status));
        subscriptions.add(disposable);
    }

    private void subscribeToAddButton() {
        Subscription disposable = interactor.observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> renderAddNewElements((Boolean) enabled));
        subscriptions.add(disposable);
    }

    private void subscribeToTeamSelection() {
        Subscription disposable = interactor.observeVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teams -> renderTeams((Set<Team>) teams));
        subscriptions.add(disposable);
    }

    private void subscribeToLoading() {
        Subscription disposable = interactor.observeLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loading -> renderLoading((Boolean) loading));
        subscriptions.add(disposable);
    }

    private void toggleSubscription(long eventId, boolean isPastDate) {
        // When isPastDate (the data's hasSubscriptions) is true, the dialog opens only if
        // hasEventsAt is false; otherwise it opens only if isPastDate(eventId) is false. When the
        // chosen check returns true, nothing is shown.
        boolean subscribe = isPastDate ? !interactor.hasEventsAt(eventId) : !interactor.isPastDate(eventId);
        if (subscribe) {
            view.showSearch();
        }
    }

    private void disposeSubscriptions() {
        subscriptions.clear();
    }

    /**
     * The analytics receiver hears of each change, even a null set, before the club button is
     * updated. No teams gives the plain button and one team shows its image. Several teams give
     * the all-clubs look only when containsClubs is true.
     */
    private void renderTeams(Set<Team> teams) {
        favoriteTeamsStore.onTeamsChanged(teams);
        if (teams == null || teams.size() == 0) {
            view.hideFilterDialog();
        } else if (teams.size() == 1) {
            Team team = teams.iterator().next();
            view.setTitle(team.getImage());
        } else {
            if (interactor.containsClubs(teams)) {
                view.showWarning();
            } else {
                view.hideFilterDialog();
            }
        }
    }

    private void renderLoading(boolean loading) {
        view.setRefreshing(loading);
    }

    /**
     * Worked trace: showContent sets refreshing, and a state with isUpdating true keeps it, so the
     * items show with showToolbar. The next state with isUpdating false clears the field while the
     * local copy is still true. hideError then runs and, with no update error,
     * setAddNewElementsEnabled(true) follows.
     */
    private void renderFeedState(DataNotification state) {
        List items = state.getItems();
        boolean hasNext = state.isHasNext();
        boolean hasItems = items != null && items.size() > 0;
        boolean updating = state.isUpdating();
        // The value is copied before the reset below, so the condition further down can still see
        // that a reload was running.
        boolean refreshing = this.refreshing;
        Throwable updateError = state.getUpdateError();

        if (!updating) {
            this.refreshing = false;
        }

        // With items present, the field (already reset when not updating) chooses between
        // showToolbar and hideError.
        if (hasItems) {
            if (this.refreshing) {
                view.showToolbar();
            } else {
                view.hideError();
            }

            renderFeed(items, hasNext);

            boolean filterChanged = filtersChanged;
            if (filterChanged || (refreshing && !updating && updateError == null)) {
                // Passes false after a filter change and true when a reload has just finished
                // without error; either way the call clears filtersChanged.
                setAddNewElementsEnabled(!filterChanged);
            }
        } else if (hasNext) {
            view.showFilterScreen();
        } else {
            if (filtersChanged) {
                setAddNewElementsEnabled(false);
            }

            // No items and no next page: a running reload shows the empty text with the refresh
            // spinner requested, otherwise the empty text without it.
            if (this.refreshing) {
                view.showEmptyState();
            } else {
                view.showRetry();
            }
        }

        Throwable error = state.getPaginatedLoadError();
        String errorText;
        // An update error takes precedence over a page load error; with neither, no error text is
        // shown.
        if (updateError != null) {
            errorText = errorFormatter.makeMessage(updateError);
        } else if (error != null) {
            errorText = errorFormatter.makeMessage(error);
        } else {
            return;
        }

        view.showErrorText(errorText);
    }

    /**
     * Clears filtersChanged whatever b is, then passes b to the view, where true scrolls the list
     * smoothly to the top and false jumps there.
     */
    private void setAddNewElementsEnabled(boolean b) {
        filtersChanged = false;
        view.setProgressVisible(b);
    }

    private void renderPushState(EventNotificationsStatus status) {
        // Only statuses 0 and 1 are handled; any other value fails with AssertionFailure.
        switch (status.getStatus()) {
            case 0:
                view.showFilterDialog();
                break;
            case 1:
                view.showNoNetwork();
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void renderAddNewElements(boolean enabled) {
        // true shows the new-elements button through view.scrollToTop; false hides it through
        // showSnackbar.
        if (enabled) {
            view.scrollToTop();
        } else {
            view.showSnackbar();
        }
    }
}
