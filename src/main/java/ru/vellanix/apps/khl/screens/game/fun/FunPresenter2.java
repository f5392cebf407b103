/*
 * Drives a game's fan screen. Game items pushed by the attached view go into gameItemRelay. From
 * them the presenter derives the event, two boolean streams, the team categories that filter a
 * feed, and a vote that is re-fetched on a timer. Feed state lives in stateRelay as a whole Feed
 * rebuilt through updateState. The category sets and the current FeedPager live in fields. Three
 * reference-counted loaders wrap the public streams, each pairing a method that stores a
 * subscription in a DisposableBag with one that cancels it. getState and showItems snapshot and
 * restore all of this state.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.text.format.DateUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.DisposableBag;
import rx.android.ReferenceCountedTransformer;
import app.content.ContentSource;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.screens.feed.FeedPager;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.Single;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class FunPresenter2 implements FunViewModel {

    /**
     * refreshRelay is created already holding this marker, so combineLatest in startRefreshTimer
     * can emit before any loadMore call. Each loadMore pushes the marker again to force a fresh
     * combination.
     */
    private static final Object refreshSignal = new Object();
    private final KhlApi api;
    private final ContentSource dataProvider;
    private final FunFeedProvider dataSource;
    /**
     * These behavior relays keep their latest value. getState reads those values into a snapshot,
     * and showItems writes them back.
     */
    private final BehaviorRelay gameItemRelay = BehaviorRelay.create();
    private final BehaviorRelay stateRelay = BehaviorRelay.create();
    private final BehaviorRelay voteRelay = BehaviorRelay.create();
    private final BehaviorRelay refreshRelay = BehaviorRelay.create(refreshSignal);
    private final ReferenceCountedTransformer gameItemLoader;
    private final ReferenceCountedTransformer categoriesLoader;
    private final ReferenceCountedTransformer feedLoader;
    private final DisposableBag gameItemDisposables = new DisposableBag();
    private final DisposableBag categoriesDisposables = new DisposableBag();
    private final DisposableBag feedDisposables = new DisposableBag();
    private final DisposableBag feedItemsDisposables = new DisposableBag();
    private final DisposableBag refreshDisposables = new DisposableBag();

    // data fields
    private final Set allCategories = new LinkedHashSet<>();
    /**
     * Both category sets are final and are only cleared and refilled, never reassigned, so callers
     * copy into them.
     */
    private final Set selectedCategories = new androidx.collection.ArraySet();
    /**
     * The pager for the current selection. It stays null until categories are set or restored, and
     * the load methods skip their work while it is null.
     */
    private FeedPager feed;
    private FunCallbacks view;


    public FunPresenter2(KhlApi api, ContentSource dataProvider) {
        // Each loader pairs a starter with a canceller of the same bag. resetAll also cancels both
        // feed bags and clears the forced-update flag.
        gameItemLoader = new ReferenceCountedTransformer(this::loadGameItem, gameItemDisposables::cancel);
        categoriesLoader = new ReferenceCountedTransformer(this::subscribeGameItems, this::resetAll);
        feedLoader = new ReferenceCountedTransformer(this::startRefreshTimer, refreshDisposables::cancel);

        dataSource = new FunFeedProvider(api);

        this.api = api;
        this.dataProvider = dataProvider;
    }

    /**
     * Fails with UnauthorizedApiError when the loaded data has no customer, which stops
     * observeVote before any vote request is sent.
     */
    private static Completable validateCustomer(CommonData data) {
        if (data.getCustomer() == null) {
            return Completable.error(new UnauthorizedApiError());
        } else {
            return Completable.complete();
        }
    }

    private static Event extractEvent(GameItem gameItem) {
        return gameItem.event;
    }

    private static Boolean extractIsLoggedIn(GameItem gameItem) {
        return gameItem.isScoreVisible;
    }

    private static Boolean extractCanVote(GameItem gameItem) {
        return gameItem.hasSubscriptions;
    }

    /**
     * Ignores the incoming builder and starts over from emptyState, so nothing set on the old
     * state carries over except what this chain and emptyState set.
     */
    private static Feed.Builder resetWithCategories(Set selectedCategories,
                                                         Set allCategories, Feed.Builder state) {
        return FunModelHelper.emptyState()
                .setSelectedCategories(selectedCategories)
                .setAllCategories(allCategories)
                .setFeedItems(Collections.emptyList())
                .setForceUpdateInProgress(false);
    }

    private static Feed.Builder clearError(Feed.Builder state) {
        return state.setNextItemsError(null);
    }

    private static Feed.Builder clearLoading(Feed.Builder state) {
        return state.setForceUpdateInProgress(false);
    }

    private static Feed.Builder markLoading(Feed.Builder state) {
        return state.setUpdateError(null).setForceUpdateInProgress(true);
    }

    private Completable loadCustomerState() {
        // Takes only the first emission of load(false), as a Single, before the customer check
        // runs.
        return dataProvider.load(false).first().toSingle().flatMapCompletable(data -> validateCustomer(data));
    }

    private Observable gameItemsFlow() {
        return gameItemRelay.compose(gameItemLoader.asTransformer());
    }

    private boolean canVote(Event event) {
        // Refreshing stops only when all three hold: a vote is known, that vote reports isCanVote
        // false, and the event is FINISHED. Any one of them failing, such as no vote yet, keeps
        // the refresh running.
        Vote vote = (Vote) voteRelay.getValue();
        if (vote == null || vote.isCanVote() || event.getGameStateKey() != Event.State.FINISHED) {
            return true;
        }
        return false;
    }

    /**
     * Every state change goes through here so the relay always holds a full Feed; before the
     * first state an empty one from FunModelHelper is the base.
     */
    private void updateState(ru.vellanix.apps.khl.utils.function.Function extractor) {
        Feed state = (Feed) stateRelay.getValue();
        // The extractor gets a builder and must return a Feed.Builder, because the result is cast
        // before build.
        Feed newState = ((Feed.Builder) extractor.apply
                (state != null ? state.toBuilder() : FunModelHelper.emptyState())).build();
        stateRelay.call(newState);
    }

    private void handleError(Throwable exception) {
        // The bag is cancelled before the error is recorded, and setError reads
        // this.feed.hasMore(), so a feed must exist when this runs.
        feedDisposables.cancel();
        // show error
        updateState(state -> setError(exception, (Feed.Builder) state));
    }

    private Feed.Builder setError(Throwable throwable, Feed.Builder state) {
        return state.setHasNextFeedItems(feed.hasMore()).setUpdateError(throwable).setForceUpdateInProgress(false);
    }

    private void handleFeedItems(List items) {
        // Cancelling first clears the bag that scheduleFeedRefresh fills again just below. Only a
        // successful refresh starts the next one-minute wait.
        feedDisposables.cancel();
        // show items
        updateState(state -> setItemsAndClearError(items, (Feed.Builder) state));
        // отправляем запрос на обновление загрузки через минуту.
        scheduleFeedRefresh(false);
    }

    private Feed.Builder setItemsAndClearError(List items, Feed.Builder state) {
        return state.setFeedItems(items).setHasNextFeedItems(feed.hasMore()).setUpdateError(null)
                .setForceUpdateInProgress(false);
    }

    /**
     * The tag value from the timer is not used; the pager passed in supplies the items.
     */
    private Observable loadFeedPage(FeedPager feed, Long tag) {
        return feed.currentItems();
    }

    private void handleRefreshError(boolean refresh, Throwable error) {
        // Only an immediate refresh, the one started from hideProgress, reports its failure. A
        // delayed refresh that fails is dropped, and no further refresh is scheduled from that
        // run.
        if (refresh) {
            handleError(error);
        }
    }

    private void handleFeedError(Throwable error) {
        // A page-load failure goes into nextItemsError and keeps the items already shown. This
        // differs from handleError, which sets updateError.
        feedItemsDisposables.cancel();
        updateState(state -> setErrorKeepItems(error, (Feed.Builder) state));
    }

    private Feed.Builder setErrorKeepItems(Throwable throwable, Feed.Builder state) {
        return state.setHasNextFeedItems(feed.hasMore()).setNextItemsError(throwable);
    }

    private void applyFeedItems(List items) {
        feedItemsDisposables.cancel();
        updateState(state -> setItemsWithError(items, (Feed.Builder) state));
    }

    private Feed.Builder setItemsWithError(List items, Feed.Builder state) {
        // show items
        return state.setFeedItems(items).setHasNextFeedItems(feed.hasMore()).setNextItemsError(null);
    }

    private void loadFeedItems() {
        FeedPager feed = this.feed;
        // The bag check allows only one page load at a time, so a call made while a load is
        // running is ignored.
        if (feed != null && !feedItemsDisposables.isSubscribed()) {
            // When the pager has no current items, it is asked for older items instead. toList
            // then delivers a single list on the main thread.
            Subscription disposable = feed.items().switchIfEmpty(feed.olderItems())
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> applyFeedItems((List) items), error -> handleFeedError
                            ((Throwable) error));
            feedItemsDisposables.replace(disposable);
        }
    }

    private Observable loadEventVotes(Event event) {
        // A failed stats fetch becomes an empty stream, so it neither ends the flatMap chain nor
        // reaches voteRelay, and the last vote stays shown.
        return api.fetchStatsById(event.getId()).onErrorResumeNext(Observable.empty());
    }

    private Single loadTeamVotes(char which, Event event) {
        // which is 'a' or 'b', as chosen in observeVote.
        return api.fetchTeamData(event.getId(), which);
    }

    private void startRefreshTimer() {
        // With no vote yet, the first tick fires at once and later ticks come every minute. Once a
        // vote is known, the first tick waits a full minute.
        Observable timer = Observable.interval((this.voteRelay.hasValue() ? DateUtils.MINUTE_IN_MILLIS : 0L), DateUtils.MINUTE_IN_MILLIS, TimeUnit
                .MILLISECONDS);
        // Only a change of event id or game state lets a new event through, so updates to other
        // event fields do not trigger a fetch.
        Observable events = getResultStream().serialize().distinctUntilChanged((a, b) -> isSameEvent((Event) a, (Event) b));
        // A fetch is triggered by every timer tick, every refresh signal and every new event,
        // provided canVote passes. selectEvent keeps only the event, and the fetched stats are fed
        // straight into voteRelay.
        Subscription disposable = Observable.combineLatest(timer, this.refreshRelay, events, (tick, o, event) ->
                selectEvent((Long) tick, o, (Event) event))
                .filter(event -> canVote((Event) event))
                .observeOn(Schedulers.io())
                .flatMap(event -> loadEventVotes((Event) event))
                .subscribe(voteRelay);
        refreshDisposables.replace(disposable);
    }

    private static Boolean isSameEvent(Event a, Event b) {
        return a.getId() == b.getId() && a.getGameStateKey() == b.getGameStateKey();
    }

    private static Event selectEvent(Long tick, Object o, Event event) {
        return event;
    }

    private void scheduleFeedRefresh(boolean refreshWithoutDelay) {
        FeedPager feed = this.feed;
        // Nothing is scheduled without a pager or with an empty selection. true loads at once and
        // false waits one minute before loading.
        if (feed != null && !this.selectedCategories.isEmpty()) {
            Subscription disposable = (refreshWithoutDelay ? Observable.just(0L) : Observable.timer(DateUtils.MINUTE_IN_MILLIS, TimeUnit.MILLISECONDS))
                    .observeOn(Schedulers.io())
                    .flatMap(tag -> loadFeedPage(feed, tag))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> handleFeedItems((List) items), error -> handleRefreshError
                            (refreshWithoutDelay, (Throwable) error));
            feedDisposables.replace(disposable);
        }
    }

    /**
     * Fetches only older items, with the same one-at-a-time guard and the same handlers as
     * loadFeedItems.
     */
    private void reloadFeed() {
        FeedPager feed = this.feed;
        if (feed != null && !feedItemsDisposables.isSubscribed()) {
            Subscription loadMoreDisposable = feed.olderItems()
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> applyFeedItems((List) items), error -> handleFeedError
                            ((Throwable) error));
            feedItemsDisposables.replace(loadMoreDisposable);
        }
    }

    private void updateCategories(Set selectedCategories, Set allCategories) {
        Set selections = this.selectedCategories;
        // The identity check matters when the caller passes this very field: clear() would empty
        // the source before addAll, and the selection would be lost. setCategories passes the
        // allCategories field in exactly this way.
        if (selections != selectedCategories) {
            this.selectedCategories.clear();
            this.selectedCategories.addAll(selectedCategories);
        }
        // A new pager is built from the ids of the new selection, which replaces the old pager
        // before the state is reset.
        this.feed = dataSource.getFeed(FunModelHelper.extractIds(this.selectedCategories));
        Set categories = this.allCategories;
        if (categories != allCategories) {
            this.allCategories.clear();
            this.allCategories.addAll(allCategories);
        }
        // The names are taken from the parameters, which by now match the fields' contents.
        Set extractedSelections = FunModelHelper.extractNames(selectedCategories);
        Set extractedCategories = FunModelHelper.extractNames(allCategories);
        updateState(state -> resetWithCategories(extractedSelections, extractedCategories,
                (Feed.Builder) state));
        // Both feed bags are cancelled so that loadFeedItems starts a first page for the new pager
        // instead of being blocked by a request for the old one.
        feedDisposables.cancel();
        feedItemsDisposables.cancel();
        loadFeedItems();
    }

    private void onCategoriesChanged(Set selected) {
        // When the event's teams differ from allCategories, both the full set and the selection
        // become those teams. For example, teams {A, B} select both. If the same pair arrives
        // again, the equality test fails and a narrower user selection is kept.
        if (!androidx.core.util.ObjectsCompat.equals(this.allCategories, selected)) {
            updateCategories(selected, selected);
        }
        // A delayed refresh is started only if none is pending.
        if (!this.feedDisposables.isSubscribed()) {
            scheduleFeedRefresh(false);
        }
    }

    private void subscribeGameItems() {
        // Sets compare by content through TeamFeedCategory.equals, so the same two teams emitted
        // again do not call onCategoriesChanged.
        Subscription disposable = getResultStream()
                .map(event -> FunModelHelper.teamCategoriesOf((Event) event))
                .distinctUntilChanged()
                .subscribe(categories -> onCategoriesChanged((Set) categories));
        this.categoriesDisposables.replace(disposable);
    }

    private void resetAll() {
        categoriesDisposables.cancel();
        feedItemsDisposables.cancel();
        feedDisposables.cancel();
        updateState(state -> clearLoading((Feed.Builder) state));
    }

    private void loadGameItem() {
        // attachView must be called first; with view still null this line throws
        // NullPointerException.
        Subscription disposable = view.observeState().subscribe(this.gameItemRelay);
        this.gameItemDisposables.replace(disposable);
    }

    @Override
    public Completable observeVote(TeamSide outcome) {
        // TEAM_A maps to 'a', and every other value, null included, maps to 'b'.
        char falsePart = outcome == TeamSide.TEAM_A ? 'a' : 'b';
        // The steps run in order: customer check, then the first current event, then the team vote
        // request. The returned vote is pushed into voteRelay so getVoteStream shows it, while the
        // Completable itself carries no value.
        return loadCustomerState()
                .observeOn(Schedulers.io())
                .andThen(getResultStream().first().toSingle())
                // Subscribed on io rather than run in the observeOn action: that action ends its own
                // worker while the request runs in it, and a registration still in flight then
                // interrupts the request.
                .flatMap(event -> loadTeamVotes(falsePart, (Event) event).subscribeOn(Schedulers.io()))
                .doOnSuccess(voteRelay)
                .toCompletable();
    }

    @Override
    public void loadMore() {
        // Re-emits the marker, which makes startRefreshTimer fetch the vote again for the latest
        // event.
        refreshRelay.call(refreshSignal);
    }

    void attachView(FunCallbacks view) {
        this.view = view;
    }

    @Override
    public Observable getResultStream() {
        // An event passes only when areContentSame reports it changed from the previous one.
        return gameItemsFlow()
                .map(item -> extractEvent((GameItem) item))
                .distinctUntilChanged((a, b) -> ((Event) a).areContentSame((Event) b));
    }

    @Override
    public Observable getFeedStream() {
        return gameItemsFlow().map(item -> extractIsLoggedIn((GameItem) item)).distinctUntilChanged();
    }

    @Override
    public Observable getVoteStream() {
        return voteRelay.distinctUntilChanged().compose(this.feedLoader.asTransformer());
    }

    @Override
    public Observable getItemsStream() {
        // Latest-wins backpressure lets a slow subscriber skip intermediate Feed states and see
        // only the newest.
        return stateRelay.serialize().onBackpressureLatest().compose(this.categoriesLoader.asTransformer());
    }

    @Override
    public Observable getCategoriesStream() {
        // Unlike getFeedStream, repeated values are not filtered out here.
        return gameItemsFlow().map(gameItem -> extractCanVote((GameItem) gameItem));
    }

    @Override
    public void refresh() {
        view.onRefreshRequested();
    }

    @Override
    public void setCategories(Set categories) {
        // Names that are not among the known categories are dropped. For example, {"X"} against
        // teams A and B gives an empty selection, which differs from the current one whenever
        // anything is selected.
        Set selectedCategories = FunModelHelper.filterByNames(allCategories, categories);
        if (!androidx.core.util.ObjectsCompat.equals(this.selectedCategories, selectedCategories)) {
            // Passing the allCategories field itself makes the identity check in updateCategories
            // leave it untouched.
            updateCategories(selectedCategories, allCategories);
        }
        if (!feedDisposables.isSubscribed()) {
            scheduleFeedRefresh(false);
        }
    }

    @Override
    public void showItems(Object state) {
        if (state instanceof ModelState) {
            ModelState model = (ModelState) state;
            if (model.gameItem != null) {
                gameItemRelay.call(model.gameItem);
            }
            if (model.feed != null) {
                stateRelay.call(model.feed);
            }
            if (model.vote != null) {
                voteRelay.call(model.vote);
            }
            // Both sets are cleared even when the snapshot holds null for them, so a null restores
            // empty sets, while null relay values leave the relays as they are.
            this.allCategories.clear();
            if (model.allCategories != null) {
                this.allCategories.addAll(model.allCategories);
            }
            this.selectedCategories.clear();
            if (model.selectedCategories != null) {
                this.selectedCategories.addAll(model.selectedCategories);
            }
            // The pager is restored as-is, including null.
            this.feed = model.feedItemsStorage;
            return;
        }
        // A null state is ignored, and any object that is not a ModelState throws.
        if (state != null) {
            throw new IllegalArgumentException("Not valid model state");
        }
    }

    @com.squareup.otto.Subscribe
    public void onAuthEvent(AuthEvent event) {
        // Either login or logout re-triggers the vote fetch. Other auth event types are ignored.
        if (event.getType() == AuthEvent.EventType.LOGIN || event.getType() == AuthEvent.EventType.LOGOUT) {
            loadMore();
        }
    }

    @Override
    public Object getState() {
        // The sets are copied so the snapshot does not change when the presenter later clears and
        // refills its own sets.
        Set allCategories = new LinkedHashSet<>(this.allCategories);
        Set selectedCategories = new androidx.collection.ArraySet(this.selectedCategories);
        return new ModelState((GameItem) this.gameItemRelay.getValue(),
                (Feed) this.stateRelay.getValue(),
                (Vote) this.voteRelay.getValue(),
                allCategories,
                selectedCategories,
                this.feed);
    }

    /**
     * When a feed exists and categories are selected, marks a forced update in progress and
     * reloads the feed without delay.
     */
    @Override
    public void hideProgress() {
        if (this.feed != null && !this.selectedCategories.isEmpty()) {
            updateState(state -> markLoading((Feed.Builder) state));
        }
        // This call runs even without a feed or a selection, in which case scheduleFeedRefresh
        // does nothing. The true flag makes a failure reach handleError.
        scheduleFeedRefresh(true);
    }

    @Override
    public void showProgress() {
        // Clears the next-items error before asking for an older page.
        updateState(state -> clearError((Feed.Builder) state));
        reloadFeed();
    }

    /**
     * Holds the references it is given without copying them. equals and hashCode cover all six
     * fields and treat two nulls as equal.
     */
    private static class ModelState {

        private final GameItem gameItem;
        private final Feed feed;
        private final Vote vote;
        private final Set allCategories;
        private final Set selectedCategories;
        private final FeedPager feedItemsStorage;


        public ModelState(GameItem gameItem, Feed feed, Vote vote, Set allCategories, Set
                selectedCategories, FeedPager feedItemsStorage) {
            this.gameItem = gameItem;
            this.feed = feed;
            this.vote = vote;
            this.allCategories = allCategories;
            this.selectedCategories = selectedCategories;
            this.feedItemsStorage = feedItemsStorage;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ModelState;
        }

        public Set getAllCategories() {
            return this.allCategories;
        }

        public Feed getFeed() {
            return this.feed;
        }

        public FeedPager getFeedItemsStorage() {
            return this.feedItemsStorage;
        }

        public GameItem getGameItem() {
            return this.gameItem;
        }

        public Set getSelectedCategories() {
            return this.selectedCategories;
        }

        public Vote getVote() {
            return this.vote;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ModelState)) {
                return false;
            }
            ModelState other = (ModelState) o;
            if (!other.canEqual(this)) {
                return false;
            }
            Object thisGameItem = this.getGameItem();
            Object otherGameItem = other.getGameItem();
            if (thisGameItem == null) {
                if (otherGameItem != null)
                    return false;
            } else {
                if (!thisGameItem.equals(otherGameItem))
                    return false;
            }
            Object thisValue = this.getFeed();
            Object otherValue = other.getFeed();
            if (thisValue == null) {
                if (otherValue != null)
                    return false;
            } else {
                if (!thisValue.equals(otherValue))
                    return false;
            }
            thisValue = this.getVote();
            otherValue = other.getVote();
            if (thisValue == null) {
                if (otherValue != null)
                    return false;
            } else {
                if (!thisValue.equals(otherValue))
                    return false;
            }
            thisValue = this.getAllCategories();
            otherValue = other.getAllCategories();
            if (thisValue == null) {
                if (otherValue != null)
                    return false;
            } else {
                if (!thisValue.equals(otherValue))
                    return false;
            }
            thisValue = this.getSelectedCategories();
            otherValue = other.getSelectedCategories();
            if (thisValue == null) {
                if (otherValue != null)
                    return false;
            } else {
                if (!thisValue.equals(otherValue))
                    return false;
            }
            thisValue = this.getFeedItemsStorage();
            otherValue = other.getFeedItemsStorage();
            if (thisValue == null) {
                if (otherValue != null)
                    return false;
            } else {
                if (!thisValue.equals(otherValue))
                    return false;
            }
            return true;
        }

        public int hashCode() {
            Object value = this.getGameItem();
            int result = 59 + (value == null ? 43 : value.hashCode());
            value = this.getFeed();
            result = result * 59 + (value == null ? 43 : value.hashCode());
            value = this.getVote();
            result = result * 59 + (value == null ? 43 : value.hashCode());
            value = this.getAllCategories();
            result = result * 59 + (value == null ? 43 : value.hashCode());
            value = this.getSelectedCategories();
            result = result * 59 + (value == null ? 43 : value.hashCode());
            value = this.getFeedItemsStorage();
            return result * 59 + (value == null ? 43 : value.hashCode());
        }

        public String toString() {
            return "FunModel.State(gameItem=" + this.getGameItem() + ", feed=" + this.getFeed() + ", vote=" + this
                    .getVote() + ", allCategories=" + this.getAllCategories() + ", selectedCategories=" + this
                    .getSelectedCategories() + ", feedItemsStorage=" + this.getFeedItemsStorage() + ")";
        }
    }
}
