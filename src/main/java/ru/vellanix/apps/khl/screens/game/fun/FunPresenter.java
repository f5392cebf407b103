/*
 * Drives the fun tab of a game screen: it merges model streams into list state for the view, sends
 * item and media taps to the navigator, and submits team votes. start() subscribes two
 * combineLatest pipelines, and stop() cancels both. The first builds the voting and feed lists on
 * the io scheduler and renders them on the main thread. The second feeds the score header.
 * votingInProgress is shared by the vote flow and the list pipeline, so changing it rebuilds the
 * list with the pending flag. Each subscription sits in its own DisposableBag so the three can be
 * cancelled separately.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.text.TextUtils;

import app.feed.TweetItemData;
import app.feed.VkItemData;

import java.util.List;
import java.util.Set;

import app.event.EventPresenter;

import lombok.Data;

import rx.android.DisposableBag;

import navigation.Navigator;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class FunPresenter implements GameScreenView {
    private final FeedView view;
    private final FunViewModel model;
    private final FunItemsMapper feedProvider;
    private final Navigator router;
    private final EventPresenter sectionTracker;
    private final MessageMaker errorFormatter;
    /**
     * Starts at FALSE so combineFeedSources can emit before any vote is made; vote() sets it TRUE
     * and both vote callbacks set it back to FALSE.
     */
    private final BehaviorRelay votingInProgress = BehaviorRelay.create(Boolean.FALSE);
    private final DisposableBag scoresDisposables = new DisposableBag();
    private final DisposableBag dataDisposables = new DisposableBag();
    /**
     * Holds the one running vote request; vote() checks it to refuse a second vote while one is
     * pending.
     */
    private final DisposableBag voteDisposables = new DisposableBag();
    /**
     * True between start() and stop(); onVoteError shows nothing to the user while it is false.
     */
    private boolean started;

    public FunPresenter(FeedView view, FunViewModel model, FunItemsMapper feedProvider, Navigator router, MessageMaker errorFormatter, EventPresenter sectionTracker) {
        this.view = view;
        this.model = model;
        this.feedProvider = feedProvider;
        this.router = router;
        this.errorFormatter = errorFormatter;
        this.sectionTracker = sectionTracker;
    }

    /**
     * Runs when the vote request completes: clears the pending flag and the subscription so a new
     * vote is allowed, then reports the side to the tracker, TEAM_A as Vote.Side.A and any other
     * side as Vote.Side.B.
     */
    private void onVoteSuccess(TeamSide side) {
        votingInProgress.call(Boolean.FALSE);
        voteDisposables.cancel();

        Vote.Side selectedSide = side == TeamSide.TEAM_A ? Vote.Side.A : Vote.Side.B;
        sectionTracker.onVote(selectedSide);
    }

    private void onVoteError(Throwable error) {
        votingInProgress.call(Boolean.FALSE);
        voteDisposables.cancel();
        // stop() does not cancel a pending vote, so an error can arrive while the tab is hidden;
        // the state is still reset above, but no screen or message is shown.
        if (started) {
            // An unauthorized error opens the authorization screen; any other error is turned into
            // text by errorFormatter and shown through the view.
            if (error instanceof UnauthorizedApiError) {
                router.showAuthorization(null);
            } else {
                String message = errorFormatter.makeMessage(error);
                view.showTitle(message);
            }
        }
    }

    /**
     * Opens the source link of a tapped feed item: each of the five VK types, the five tweet types
     * and the Instagram type is cast to its item class, and any other type is ignored.
     */
    @Override
    public void showPeriod(FunItem item) {
        switch (item.getItemType()) {
            case VK_NO_MEDIA:
            case VK_MEDIA_1:
            case VK_MEDIA_2:
            case VK_MEDIA_3:
            case VK_MEDIA_4: {
                VkItem vkItem = (VkItem) item;
                openVkLink(vkItem);
                break;
            }
            case TWEET_NO_MEDIA:
            case TWEET_MEDIA_1:
            case TWEET_MEDIA_2:
            case TWEET_MEDIA_3:
            case TWEET_MEDIA_4: {
                TweetItem tweetItem = (TweetItem) item;
                openTweetLink(tweetItem);
                break;
            }
            case INSTAGRAM:
                InstagramItem instagramItem = (InstagramItem) item;
                openInstagramLink(instagramItem);
                break;
            default:
                break;
        }
    }

    private void openInstagramLink(InstagramItem item) {
        Instagram instagram = item.getData();
        // Meta may be missing, which yields a null link; TextUtils.isEmpty covers both null and
        // empty, so no URL is opened then.
        String link = instagram.getMeta() == null ? null : instagram.getMeta().getLink();
        if (!TextUtils.isEmpty(link)) {
            router.openUrl(link);
        }
    }

    private void openTweetLink(TweetItem item) {
        String link = item.getData().getUrl();
        if (!TextUtils.isEmpty(link)) {
            router.openUrl(link);
        }
    }

    private void openVkLink(VkItem item) {
        String link = item.getData().getUrl();
        if (!TextUtils.isEmpty(link)) {
            router.openUrl(link);
        }
    }

    /**
     * Opens the photo gallery over all media of the VK post, with the tapped media passed to
     * fromAltPhoto.
     */
    @Override
    public void updateTeamStats(VkItemData item, VkItemData.VkMedia media) {
        PhotoGalleryParams params = PhotoGalleryParams.fromRemotePhotos(item.getMedia()).fromAltPhoto(media).build();
        router.showPhoto(params);
    }

    /**
     * Tweet media without an mp4Url is handled as a photo and opened in a gallery of the tweet's
     * media, with the tapped one passed as the source photo; media with an mp4Url goes to the
     * video player.
     */
    @Override
    public void updatePlayerStats(TweetItemData item, TweetItemData.TweetMedia media) {
        if (media.mp4Url == null) {
            PhotoGalleryParams params = PhotoGalleryParams.fromWrappedPhotos(item.getMedia()).fromSourcePhoto(media).build();
            router.showPhoto(params);
        } else {
            VideoPlayerParameters params = VideoPlayerParameters.fromMediaItem(media);
            router.showPlayer(params);
        }
    }

    /**
     * Mapping to ListState runs on the io scheduler; only rendering is moved back to the main
     * thread, where Android views must be touched.
     */
    private void subscribeToCombinedData() {
        Subscription disposable = combineFeedSources()
                .observeOn(Schedulers.io())
                .map((computedData) -> {
                    CombinedData data = (CombinedData) computedData;
                    return buildListState(data);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((listState) -> {
                    renderState((ListState) listState);
                });
        // Kept in dataDisposables so stop() can cancel it.
        dataDisposables.replace(disposable);
    }

    private ListState buildListState(CombinedData combinedData) {
        Feed feedState = combinedData.feed;
        Vote userVote = combinedData.vote;
        Event event = combinedData.event;
        boolean isVotingInProgress = combinedData.isUserVotingInProgress;

        // Voting items depend on the feed, the event, the user's vote and the pending flag; the
        // second list holds the plain feed items, and the refreshing flag mirrors the feed's
        // forced update.
        List<FunItem> main = feedProvider.buildVotingItems(feedState, event, userVote, isVotingInProgress);
        List<FunItem> extra = feedProvider.buildFeedItems(feedState);

        return new ListState(main, extra, feedState.isForceUpdateInProgress());
    }

    private void renderState(ListState state) {
        view.showItems(state.mainItems, state.feedItems);
        view.setRefreshing(state.isRefreshing);
    }

    /**
     * combineLatest waits until each of the four sources has emitted once, then re-emits on every
     * later emission of any of them. The argument order matches CombinedData's constructor: the
     * result stream supplies the Event and the items stream the Feed.
     */
    private Observable combineFeedSources() {
        return Observable.combineLatest(model.getResultStream(), model.getItemsStream(),
                model.getVoteStream(), votingInProgress, CombinedData::new);
    }

    /**
     * No scheduler is set here, unlike the list pipeline, so renderScores runs on the thread of
     * whichever source emitted last.
     */
    private Observable combineScoresSources() {
        return Observable.combineLatest(model.getResultStream(), model.getCategoriesStream(), model.getFeedStream(), ScoresData::new);
    }

    private void subscribeToScores() {
        Subscription disposable = combineScoresSources().subscribe((data) -> renderScores((ScoresData) data));
        scoresDisposables.replace(disposable);
    }

    /**
     * Marks voting as pending first, which pushes a rebuilt list through combineFeedSources. It
     * then subscribes to the model's vote request, observed on the main thread: completion goes
     * through onVoteRetry and errors go to onVoteError.
     */
    private void vote(TeamSide side) {
        // a vote request that is still running blocks further votes
        if (!voteDisposables.isSubscribed()) {
            votingInProgress.call(Boolean.TRUE);
            Subscription disposable = model.observeVote(side)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onVoteRetry(side), this::onVoteError);
            voteDisposables.replace(disposable);
        }
    }

    private void renderScores(ScoresData data) {
        view.bindEvent(data.event, data.hasSubscriptions, data.isScoreVisible);
    }

    private void onVoteRetry(TeamSide side) {
        onVoteSuccess(side);
    }

    /**
     * Reached from the fragment's visibility tracker; asks the model for more items.
     */
    @Override
    public void showLoading() {
        model.loadMore();
    }

    /**
     * Submits a vote for TEAM_B through vote().
     */
    @Override
    public void hideLoading() {
        vote(TeamSide.TEAM_B);
    }

    /**
     * Submits a vote for TEAM_A through vote().
     */
    @Override
    public void showNetworkError() {
        vote(TeamSide.TEAM_A);
    }

    /**
     * Bound to swipe-to-refresh in the fragment: hides the model's progress, then loads more.
     */
    @Override
    public void showEmptyView() {
        model.hideProgress();
        model.loadMore();
    }

    /**
     * Bound to the score header's subscription button; asks the model to refresh.
     */
    @Override
    public void hideEmptyView() {
        model.refresh();
    }

    @Override
    public void updateTags(Set excludedTags) {
        model.setCategories(excludedTags);
    }

    /**
     * Sets started before subscribing, then subscribes the score pipeline and then the list
     * pipeline.
     */
    @Override
    public void start() {
        started = true;
        sectionTracker.onTabShown(EventPresenter.Tab.FUN);
        subscribeToScores();
        subscribeToCombinedData();
    }

    /**
     * Cancels the score and list pipelines only; a pending vote keeps running and its callbacks
     * still reset votingInProgress.
     */
    @Override
    public void stop() {
        started = false;
        sectionTracker.onTabHidden(EventPresenter.Tab.FUN);
        scoresDisposables.cancel();
        dataDisposables.cancel();
    }

    /**
     * Snapshot of the four latest values from combineFeedSources, read once by buildListState.
     */
    @Data
    private static class CombinedData {
        private final Event event;
        private final Feed feed;
        private final Vote vote;
        private final Boolean isUserVotingInProgress;

        public CombinedData(Event event, Feed feed, Vote vote, Boolean isUserVotingInProgress) {
            this.event = event;
            this.feed = feed;
            this.vote = vote;
            this.isUserVotingInProgress = isUserVotingInProgress;
        }
    }

    /**
     * What renderState pushes to the view: the voting items, the feed items and the swipe-refresh
     * flag.
     */
    @Data
    private static class ListState {
        private final List<FunItem> mainItems;
        private final List<FunItem> feedItems;
        private final boolean isRefreshing;

    }

    @Data
    private static class ScoresData {
        private final Event event;
        private final boolean hasSubscriptions;
        private final boolean isScoreVisible;

    }
}
