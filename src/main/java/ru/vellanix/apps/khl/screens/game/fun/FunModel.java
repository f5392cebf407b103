/*
 * Holds the state of a game's fun screen (game item, feed and votes) in behavior relays, and runs
 * background work only while the public stream that needs it is wrapped by its
 * SubscriptionListener. The game item comes from the delegate. Its event yields team categories,
 * the selected categories pick a FeedItemsStorage, and the feed shows existing or next pages and
 * re-requests updates every minute. Votes are polled each minute, on a force signal and when the
 * event changes. Every feed change goes through publishFeed, which edits the last Feed.
 * setDelegate must be called before the game item is first needed.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import androidx.collection.ArraySet;
import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.screens.feed.FeedItemsStorage;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.utils.function.Function;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class FunModel implements FunContract.Model {

    /**
     * 60 * 1000 = 60000 ms, one minute: the delay before a timed feed update and the vote polling
     * period.
     */
    private static final long REQUEST_INTERVAL_MS = 60 * 1000;
    /**
     * The relay starts out holding this sentinel, so combineLatest in onVoteSubscribe has a value
     * from the start. Each forceUpdateVotes pushes the same object again, and combineLatest emits
     * on every source emission, so a vote request still fires although the value is unchanged.
     */
    private static final Object UPDATE_SIGNAL = new Object();

    /**
     * Behavior relays hand their latest value to each new subscriber, and saveModelState reads
     * those values back.
     */
    private final BehaviorRelay<GameItem> mGameItemRelay = BehaviorRelay.create();
    private final BehaviorRelay<Feed> mFeedRelay = BehaviorRelay.create();
    private final BehaviorRelay<Vote> mVoteRelay = BehaviorRelay.create();
    private final BehaviorRelay<Object> mForceUpdateVotingRelay = BehaviorRelay.create(UPDATE_SIGNAL);

    // Rx Subscriptions
    private final SubscriptionDisposer mGameItemeSubscription = new SubscriptionDisposer();
    /**
     * Each disposer holds at most one running request chain; isSubscribed() is used below as an
     * "already loading" flag.
     */
    private final SubscriptionDisposer mCategoriesSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mNewFeedItemsSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mNextFeedItemsSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mVoteSubscription = new SubscriptionDisposer();

    // Rx Subscription listeners
    private final SubscriptionListener mGameItemSubscriptionListener = new SubscriptionListener(this::subscribeGameItem, mGameItemeSubscription::dispose);
    /**
     * Couples the feed stream to category watching and loading: they start with onFeedSubscribe
     * and stop in onFeedUnsubscribe.
     */
    private final SubscriptionListener mFeedSubscriptionListener = new SubscriptionListener(this::onFeedSubscribe, this::onFeedUnsubscribe);
    private final SubscriptionListener mVotesSubscriptionListener = new SubscriptionListener(this::onVoteSubscribe, mVoteSubscription::dispose);

    private final KhlClient mClient;
    private final CommonDataProvider mCommonDataProvider;
    private final FeedItemsStorageHelper mFeedItemsStorageHelper;

    /**
     * Insertion-ordered set of every category of the current event; the selected set is always a
     * subset taken from it.
     */
    private final Set<FunModelHelper.TeamFeedCategory> mAllCategories = new LinkedHashSet<>();
    private final Set<FunModelHelper.TeamFeedCategory> mSelectedCategories = new ArraySet<>();
    /**
     * Stays null until categories arrive or a state is restored; every load method does nothing
     * while it is null.
     */
    private FeedItemsStorage mCurrentFeedStorage;
    private FunContract.ModelDelegate mDelegate;

    public FunModel(KhlClient client, CommonDataProvider commonDataProvider) {
        mFeedItemsStorageHelper = new FeedItemsStorageHelper(client);
        mClient = client;
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public void restoreState(Object state) {
        // A null state is ignored, and any other type throws. Relays get a value only when it is
        // non-null, so an empty relay stays empty, and vote polling then starts at once.
        if (state instanceof State) {
            State s = (State) state;
            if (s.gameItem != null) {
                mGameItemRelay.call(s.gameItem);
            }
            if (s.feed != null) {
                mFeedRelay.call(s.feed);
            }
            if (s.vote != null) {
                mVoteRelay.call(s.vote);
            }

            mAllCategories.clear();
            if(s.allCategories != null) {
                mAllCategories.addAll(s.allCategories);
            }

            mSelectedCategories.clear();
            if(s.selectedCategories != null) {
                mSelectedCategories.addAll(s.selectedCategories);
            }

            mCurrentFeedStorage = s.feedItemsStorage;
        } else if (state != null) {
            throw new IllegalArgumentException("Not valid model state");
        }
    }

    @Override
    public Object saveModelState() {
        // Both category sets are copied so later changes don't reach the saved state; relay values
        // and the storage are passed as they are.
        return new State(
                mGameItemRelay.getValue(),
                mFeedRelay.getValue(),
                mVoteRelay.getValue(),
                new LinkedHashSet<>(mAllCategories),
                new ArraySet<>(mSelectedCategories),
                mCurrentFeedStorage
        );
    }

    @Subscribe
    public void onAuthEvent(AuthEvent event) {
        // Login and logout change the account behind the vote data, so votes are fetched again at
        // once.
        if (event.getType() == AuthEvent.EventType.LOGIN || event.getType() == AuthEvent.EventType.LOGOUT) {
            forceUpdateVotes();
        }
    }

    @Override
    public Observable<Event> event() {
        // Compares by content, so a new game item whose event content is the same emits nothing
        // here.
        return gameItem()
                .map(g -> g.event)
                .distinctUntilChanged(Event::areContentSame);
    }

    @Override
    public Observable<Boolean> hasSubscriptions() {
        return gameItem().map(g -> g.hasSubscriptions).distinctUntilChanged();
    }

    @Override
    public void toggleSubscription() {
        mDelegate.toggleSubscriptions();
    }

    @Override
    public Observable<Boolean> isScoreVisible() {
        return gameItem().map(g -> g.isScoreVisible);
    }

    @Override
    public Observable<Feed> feed() {
        // onBackpressureLatest lets a slow subscriber skip stale Feed values and get only the
        // newest.
        return mFeedRelay.serialize()
                .onBackpressureLatest()
                .compose(mFeedSubscriptionListener.listen());
    }

    @Override
    public void requestNextFeedItems() {
        // The old page error is cleared even when no load starts, because the storage is null or a
        // load is already running.
        publishFeed(b -> b.nextItemsError(null));
        loadNextFeedItems();
    }

    @Override
    public void forceUpdateFeedItems() {
        // Same condition that loadNewFeedItems checks, so the progress flag is set only when a
        // request will really be made.
        final boolean canUpdate = mCurrentFeedStorage != null && !mSelectedCategories.isEmpty();
        publishFeed(b -> b.updateError(null).forceUpdateInProgress(canUpdate));
        loadNewFeedItems(true);
    }

    @Override
    public void forceUpdateVotes() {
        mForceUpdateVotingRelay.call(UPDATE_SIGNAL);
    }

    private Observable<GameItem> gameItem() {
        return mGameItemRelay.compose(mGameItemSubscriptionListener.listen());
    }

    @Override
    public Observable<Vote> votes() {
        return mVoteRelay.distinctUntilChanged().compose(mVotesSubscriptionListener.listen());
    }

    @Override
    public Completable vote(Side side) {
        // 'a' votes for team A, 'b' for team B
        final int votingType = side == Side.TEAM_A ? 97 : 98;

        // Fails with NotAuthorizedError when common data has no customer. Otherwise it takes the
        // current event once, sends the vote and pushes the returned Vote into mVoteRelay, so
        // votes() subscribers see it without waiting for a poll.
        return
                checkAuthorization()
                .observeOn(Schedulers.io())
                .andThen(event()
                        .first()
                        .toSingle())
                .flatMap(event -> mClient.vote(event.getId(), (char) votingType))
                .doOnSuccess(mVoteRelay)
                .toCompletable();
    }

    @Override
    public void setSelectedFeedCategories(Set<String> names) {
        // Names that match no known category are dropped.
        final Set<FunModelHelper.TeamFeedCategory> categories = FunModelHelper.filterByNames(mAllCategories, names);

        // Storage and feed are rebuilt only for a different selection; picking the same categories
        // again keeps the loaded items.
        if(!ObjectsCompat.equals(mSelectedCategories, categories)) {
            onCategoriesChanged(categories, mAllCategories);
        }

        // Makes sure a delayed update is queued when none is pending.
        if(!mNewFeedItemsSubscription.isSubscribed()) {
            loadNewFeedItems(false);
        }
    }

    /**
     * Categories come from the event. When they change, the full set is passed as both the
     * selection and the whole, so any earlier user selection is replaced by all categories.
     */
    private void onCategoriesReceived(Set<FunModelHelper.TeamFeedCategory> categories) {
        if(!ObjectsCompat.equals(mAllCategories, categories)) {
            onCategoriesChanged(categories, categories);
        }

        if(!mNewFeedItemsSubscription.isSubscribed()) {
            loadNewFeedItems(false);
        }
    }

    private void onCategoriesChanged(Set<FunModelHelper.TeamFeedCategory> selectedCategories, Set<FunModelHelper.TeamFeedCategory> allCategories) {
        // The reference check keeps clear() from emptying the very set about to be copied in,
        // which happens when the field itself is passed.
        if(mSelectedCategories != selectedCategories) {
            mSelectedCategories.clear();
            mSelectedCategories.addAll(selectedCategories);
        }

        // Built after the selection is updated, so the storage uses the ids of the new selection.
        mCurrentFeedStorage = mFeedItemsStorageHelper.feedItemsStorage(FunModelHelper.extractIds(mSelectedCategories));

        // Same guard as above: onCategoriesReceived passes one set for both arguments.
        if(mAllCategories != allCategories) {
            mAllCategories.clear();
            mAllCategories.addAll(allCategories);
        }

        final Set<String> selectedNames = FunModelHelper.extractNames(selectedCategories);
        final Set<String> allNames = FunModelHelper.extractNames(allCategories);

        // Ignores the current builder and starts from the empty state, dropping old items and
        // errors.
        publishFeed(builder ->
                FunModelHelper.emptyState()
                        .selectedCategories(selectedNames)
                        .allCategories(allNames)
                        .feedItems(Collections.emptyList())
                        .forceUpdateInProgress(false)
        );

        // Stops loads of the old storage so their results can't land in the new feed. This also
        // frees the next-page slot, which loadExistOrNextFeedItems needs in order to start.
        mNewFeedItemsSubscription.dispose();
        mNextFeedItemsSubscription.dispose();

        loadExistOrNextFeedItems();
    }

    private void subscribeGameItem() {
        // Needs mDelegate to be set; the game item from the delegate is fed straight into
        // mGameItemRelay.
        final Subscription s = mDelegate.gameItem()
                .subscribe(mGameItemRelay);

        mGameItemeSubscription.set(s);
    }

    private void onFeedSubscribe() {
        // distinctUntilChanged means onCategoriesReceived runs only when the derived category set
        // differs from the last one.
        final Subscription s = event()
                .map(FunModelHelper::teamCategoriesOf)
                .distinctUntilChanged()
                .subscribe(this::onCategoriesReceived);

        mCategoriesSubscription.set(s);
    }

    /**
     * When the feed stream loses its subscriber, every feed request stops, and a shown progress
     * flag is cleared so it isn't left stuck in a saved state.
     */
    private void onFeedUnsubscribe() {
        mCategoriesSubscription.dispose();
        mNextFeedItemsSubscription.dispose();
        mNewFeedItemsSubscription.dispose();

        publishFeed(b ->
                //Remove forceUpdateInProgress flag
                b.forceUpdateInProgress(false)
        );
    }

    private void loadNextFeedItems() {
        // A local copy, so the chain keeps using the storage it started with.
        final FeedItemsStorage feedItemsStorage = mCurrentFeedStorage;

        // Only one page load at a time; calls made while one is running are ignored.
        if(feedItemsStorage != null && !mNextFeedItemsSubscription.isSubscribed()) {
            final Subscription s = feedItemsStorage.getNext()
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNextFeedItemsReceived, this::onNextFeedItemsReceiveError);

            mNextFeedItemsSubscription.set(s);
        }
    }

    private void loadExistOrNextFeedItems() {
        final FeedItemsStorage feedItemsStorage = mCurrentFeedStorage;

        if(feedItemsStorage != null && !mNextFeedItemsSubscription.isSubscribed()) {
            // Uses elements the storage already holds, for example after a restore, and fetches
            // the next page only when it has none.
            final Subscription s = feedItemsStorage.getElements()
                    .switchIfEmpty(feedItemsStorage.getNext())
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNextFeedItemsReceived, this::onNextFeedItemsReceiveError);

            mNextFeedItemsSubscription.set(s);
        }
    }

    private void onNextFeedItemsReceived(List<FeedItem> items) {
        // Disposing clears isSubscribed(), which lets the next page load start.
        mNextFeedItemsSubscription.dispose();

        publishFeed(builder ->
                builder
                        .feedItems(items)
                        .hasNextFeedItems(mCurrentFeedStorage.hasNext())
                        .nextItemsError(null)
        );
    }

    /**
     * The old items stay; only the error and hasNext are updated.
     */
    private void onNextFeedItemsReceiveError(Throwable error) {
        mNextFeedItemsSubscription.dispose();

        publishFeed(builder ->
                builder
                        .hasNextFeedItems(mCurrentFeedStorage.hasNext())
                        .nextItemsError(error)
        );
    }

    /**
     * With now set, the request runs at once; otherwise it waits REQUEST_INTERVAL_MS.
     */
    private void loadNewFeedItems(boolean now) {
        final FeedItemsStorage feedItemsStorage = mCurrentFeedStorage;

        if(feedItemsStorage != null && !mSelectedCategories.isEmpty()) {
            final Observable<Long> requestTimer;
            if(now) {
                requestTimer = Observable.just(0L); // Do request immediately
            } else {
                requestTimer = Observable.timer(REQUEST_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }

            final Subscription s = requestTimer
                    .observeOn(Schedulers.io())
                    .flatMap(n -> feedItemsStorage.getUpdated())
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNewFeedItemsReceived, error -> {
                        // Only a forced update shows its error. A timed update that fails shows
                        // nothing and queues no further update.
                        if(now) {
                            onNewFeedItemsReceiveError(error);
                        }
                    });

            mNewFeedItemsSubscription.set(s);
        }
    }

    private void onNewFeedItemsReceived(List<FeedItem> updated) {
        mNewFeedItemsSubscription.dispose();

        publishFeed(builder ->
                builder
                        .feedItems(updated)
                        .hasNextFeedItems(mCurrentFeedStorage.hasNext())
                        .updateError(null)
                        .forceUpdateInProgress(false)
        );

        // Each successful update queues the next one a minute later, so updates keep repeating
        // while the feed is subscribed.
        loadNewFeedItems(false); //For next request
    }

    private void onNewFeedItemsReceiveError(Throwable error) {
        mNewFeedItemsSubscription.dispose();

        publishFeed(builder ->
                builder
                        .hasNextFeedItems(mCurrentFeedStorage.hasNext())
                        .updateError(error)
                        .forceUpdateInProgress(false)
        );
    }

    /**
     * Starts from the last Feed, or the empty state if there is none yet, so each caller changes
     * only the fields its lambda sets.
     */
    private void publishFeed(Function<Feed.Builder, Feed.Builder> preparation) {
        final Feed.Builder builder;
        final Feed current = mFeedRelay.getValue();
        if(current != null) {
            builder = current.toBuilder();
        } else {
            builder = FunModelHelper.emptyState();
        }

        final Feed feed = preparation.apply(builder)
                .build();

        mFeedRelay.call(feed);
    }

    private void onVoteSubscribe() {

        boolean hasVote = mVoteRelay.hasValue(); //If a vote is already known, wait a full interval before the first request
        // First tick comes after 0 ms without a known vote and after 60000 ms with one, then every
        // 60000 ms.
        final Observable<Long> requestTimer = Observable.interval(hasVote ? REQUEST_INTERVAL_MS : 0, REQUEST_INTERVAL_MS, TimeUnit.MILLISECONDS);

        // Only a change of id or game state counts, so other event updates cause no extra request.
        final Observable<Event> eventId = event()
                .serialize()
                .distinctUntilChanged((lhs, rhs) -> lhs.getId() == rhs.getId() && lhs.getGameStateKey() == rhs.getGameStateKey());

        // Emits the latest event on each timer tick, force signal or event change.
        // onErrorResumeNext turns a failed request into an empty result, so one error doesn't end
        // polling.
        final Subscription s = Observable.combineLatest(requestTimer, mForceUpdateVotingRelay, eventId, (aLong, o, id) -> id)
                .filter(this::isVoteUpdateAllowed)
                .observeOn(Schedulers.io())
                .flatMap(e -> mClient.votes(e.getId()).onErrorResumeNext(Observable.empty()))
                .subscribe(mVoteRelay);

        mVoteSubscription.set(s);
    }

    /**
     * Blocks a request only when a vote is known, voting is no longer possible and the game is
     * finished. Example: a finished game with canVote false gives false.
     */
    private boolean isVoteUpdateAllowed(Event event) {
        final Vote vote = mVoteRelay.getValue();
        return vote == null || vote.isCanVote() || event.getGameStateKey() != Event.State.FINISHED;
    }

    /**
     * Takes one value of the common data, as a Single, and turns a missing customer into an error.
     */
    private Completable checkAuthorization() {
        return mCommonDataProvider.commonData(false)
                .first()
                .toSingle()
                .flatMapCompletable(d -> d.getCustomer() == null? Completable.error(new NotAuthorizedError()) : Completable.complete());
    }

    /**
     * Must be set before the game item stream or toggleSubscription is used; both dereference it.
     */
    void setDelegate(FunContract.ModelDelegate delegate) {
        mDelegate = delegate;
    }

    @Data
    private static class State {
        private final GameItem gameItem;
        private final Feed feed;
        private final Vote vote;
        private final Set<FunModelHelper.TeamFeedCategory> allCategories;
        private final Set<FunModelHelper.TeamFeedCategory> selectedCategories;
        private final FeedItemsStorage feedItemsStorage;
    }
}
