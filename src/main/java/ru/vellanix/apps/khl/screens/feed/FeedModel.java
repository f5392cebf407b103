package ru.vellanix.apps.khl.screens.feed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.content.ContentSource;
import app.eventcache.EventStore;
import app.feed.EventNotificationsStatus;
import rx.android.ErrorLogger;
import app.settings.ScoreSettings;
import customization.CustomizationProvider;
import time.clock.Clock;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardOngoingMatchesProvider;
import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.calendar2.SubscriptionSource;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.storage.FilterStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.vellanix.apps.khl.utils.DateUtils2;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

/**
 * Feed screen model: combines loaded feed items, live matches, subscriptions, favourite teams and
 * score visibility into one observable state, and keeps the chosen filters in FilterStorage.
 */
final class FeedModel implements FeedControls {

    private static final List EMPTY_LIST = Collections.emptyList();
    private final CustomizationProvider settings;
    private final boolean isSignedIn;
    private final Context context;
    private final FeedStorage feedLoader;
    private final FilterStorage filterStorage;
    private final FeedLoader itemBuilder;
    private final ContentSource commonDataSource;
    private final ScoreSettings notificationManager;
    private final Clock clock;
    private final SubscriptionSource favorites;
    private final MastercardOngoingMatchesProvider feedApi;
    private final Calendar calendar = Calendar.getInstance();
    private final BehaviorRelay refreshingSubject = BehaviorRelay.create(false);
    private final BehaviorRelay itemsDataCache = BehaviorRelay.create();
    private final BehaviorRelay selectedTeamsSubject = BehaviorRelay.create();
    private final BehaviorRelay todaySubject = BehaviorRelay.create();
    private final BehaviorRelay subscriptionsSubject = BehaviorRelay.create();
    private final BehaviorRelay favoriteTeamsSubject = BehaviorRelay.create();

    private final PublishRelay actionRelay = PublishRelay.create();
    private final SeenTracker pagingState = new SeenTracker();
    private final ArrayList pendingItems = new ArrayList();
    private final CompositeSubscription disposables = new CompositeSubscription();

    private boolean isStarted;
    /**
     * Volatile because it is written under the pendingItems lock and also read without it when a
     * fresh builder is seeded in updateItemsData.
     */
    private volatile boolean hasMore = true;
    private volatile boolean isRefreshing;
    private List selectedTeamIds;
    private Set teams;
    private Date date;
    private Set types;

    FeedModel(Context context,
              KhlApi api,
              ContentSource commonDataSource,
              EventStore eventStore,
              Clock clock,
              FeedLoader itemBuilder,
              MastercardOngoingMatchesProvider feedApi,
              FilterStorage filterStorage,
              Set teams,
              SubscriptionSource favorites,
              CustomizationProvider settings,
              ScoreSettings notificationManager,
              boolean isSignedIn) {
        this.isSignedIn = isSignedIn;
        this.context = context.getApplicationContext();
        this.commonDataSource = commonDataSource;
        this.clock = clock;
        this.feedApi = feedApi;
        this.itemBuilder = itemBuilder;
        // Must run before updateFavoriteTeams, which reads selectedTeamIds and would fail if it
        // were still null.
        selectedTeamIds = resolveFavoriteTeams(CommonDataStorage.getCachedCommonData());
        this.settings = settings;
        updateFavoriteTeams(CommonDataStorage.getCachedCommonData());
        this.filterStorage = filterStorage;
        this.notificationManager = notificationManager;
        // Teams passed in replace the stored filters: date and types are saved as null, so
        // this.date and this.types remain unset.
        if (teams != null) {
            this.teams = teams;
            saveFilters(null, teams, null);
        } else {
            this.teams = filterStorage.getTeams();
            date = filterStorage.getDate();
            types = normalizeTypes(filterStorage.getTypes());
        }
        // A mode id of Integer.MIN_VALUE selects official-only content; any other value selects
        // both.
        FeedStorage.OfficialMode mode = settings.customizationTeamId().toBlocking().first().intValue() == Integer.MIN_VALUE
                ? FeedStorage.OfficialMode.OFFICIAL
                : FeedStorage.OfficialMode.BOTH;
        feedLoader = new FeedStorage(api,
                eventStore,
                clock,
                true,
                true,
                mode,
                this.teams,
                date,
                types);
        this.favorites = favorites;
        updateSelectedTeams(CommonDataStorage.getCachedCommonData());
        updateTodayFlag();
    }

    private static boolean sameTeamIds(Set items, List favoriteList) {
        int size = favoriteList.size();
        // The size check together with containsAll treats the set and the list as equal when
        // duplicates are ignored.
        return size == items.size() && items.containsAll(favoriteList);
    }

    private static List resolveFavoriteTeams(CommonData commonData) {
        return (List) Observable.from((Integer[]) AndroidUtils.removeNulls(FavoriteTeams.getCachedFavoriteTeamIds(), Integer.class))
                .filter(id -> hasTeam(commonData, id))
                .toList()
                .toBlocking()
                .first();
    }

    private static Boolean hasTeam(CommonData commonData, Integer id) {
        return commonData.findTeamById(id) != null;
    }

    private static boolean isSameDay(Calendar calendar, Clock clock, Date date) {
        long time = clock.now();
        return date == null || DateUtils2.endOfDay(calendar, date.getTime()) == DateUtils2.endOfDay(calendar, time);
    }

    private void saveFilters(Date date, Set teams, Set types) {
        filterStorage.setDate(date);
        filterStorage.setTeams(teams);
        filterStorage.setTypes(types);
    }

    private static void clearItems(DataNotification.Builder builder) {
        builder.setPaginatedLoadError(null);
    }

    private void emitItems(boolean hasMore, List items, DataNotification.Builder builder) {
        builder.setHasNext(hasMore)
                .setItems(items)
                .setUpdating(feedLoader.isObserving());
    }

    private boolean isTodaySelected() {
        return isSameDay(calendar, clock, date);
    }

    private void emitErrorTo(Throwable error, DataNotification.Builder builder) {
        builder.setUpdateError(error)
                .setUpdating(feedLoader.isObserving());
    }

    private static void setEmptyState(DataNotification.Builder builder) {
        builder.setUpdateError(null)
                .setUpdating(true);
    }

    private void setRefreshing(boolean refreshing, boolean force) {
        // Without force, the flag can only turn on here; the force flag is what allows it to turn
        // off.
        boolean change = force ? refreshing : (isRefreshing || refreshing);
        if (isRefreshing != change) {
            isRefreshing = change;
            publishRefreshing(change);
        }
    }

    private static void resetItems(DataNotification.Builder builder) {
        builder
                .setUpdateError(null)
                .setPaginatedLoadError(null);
    }

    private void reloadIfToday() {
        // The loader is started only while the model is started and the selected date is today or
        // unset.
        boolean isToday = isStarted && isSameDay(calendar, clock, date);
        if (isToday) {
            feedLoader.start();
        }
    }

    private static List extractMatches(MatchesState state) {
        return (state.ongoingMatches != null) ? state.ongoingMatches : EMPTY_LIST;
    }

    private static Boolean invert(Boolean isVisible) {
        return !isVisible;
    }

    private void onFavoriteAdded(Long id) {
        setFavorite(id, true);
    }

    private void onFavoriteRemoved(Long id) {
        setFavorite(id, false);
    }

    private static void setErrorOn(Throwable error, DataNotification.Builder builder) {
        builder.setPaginatedLoadError(error);
    }

    private void emitErrorState(Throwable error) {
        updateItemsData(e -> setErrorOn(error, e));
    }

    private void onCommonDataLoaded(CommonData commonData) {
        FavoriteTeams.postUpdate(commonData.getFavoriteTeamsIds());
        updateSelectedTeams(commonData);
        updateNotificationSubscriptions(commonData);
    }

    private void subscribeAll() {
        subscribeFeedItems();
        subscribeFeedErrors();
        subscribeLoadErrors();
        subscribeCommonData();
        subscribeFavorites();
    }

    private static void ignoreError(Throwable error) {
        // ignore
    }

    private void clearSubscriptions() {
        disposables.clear();
    }

    private void subscribeCommonData() {
        Subscription d = favorites.observeSubscriptions()
                .observeOn(Schedulers.computation())
                .subscribe(data -> updateNotificationSubscriptions(data));
        disposables.add(d);
    }

    private void subscribeFavorites() {
        Subscription d1 = favorites.observeFavoriteTeams()
                .observeOn(Schedulers.computation())
                .subscribe(id -> onFavoriteAdded(id));
        disposables.add(d1);
        Subscription d2 = favorites.observeEventSubscriptions()
                .observeOn(Schedulers.computation())
                .subscribe(id -> onFavoriteRemoved(id));
        disposables.add(d2);
    }

    private void subscribeLoadErrors() {
        Subscription d = feedLoader.refreshErrors()
                .observeOn(Schedulers.computation())
                .subscribe(error -> emitErrorState((Throwable) error));
        disposables.add(d);
    }

    private void subscribeFeedErrors() {
        Subscription d = feedLoader.storageErrors()
                .observeOn(Schedulers.computation())
                .subscribe(error -> emitError((Throwable) error));
        disposables.add(d);
    }

    @Override
    public void refreshFeed() {
        updateItemsData(FeedModel::clearItems);
        feedLoader.startRefresh();
    }

    @Override
    public void retryLoad() {
        setRefreshing(false, true);
    }

    @Override
    public Observable observeItems() {
        return refreshingSubject.asObservable().onBackpressureLatest();
    }

    @Override
    public void clearFilters() {
        Subscription d = commonDataSource.load(true)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommonDataLoaded, FeedModel::ignoreError);
        disposables.add(d);
    }

    @Override
    public boolean containsClubs(Set teamIds) {
        List ids = selectedTeamIds;
        if (ids == null || ids.size() != teamIds.size()) return false;
        for (Team team : (Set<Team>) teamIds) {
            if (!ids.contains(team.getId())) return false;
        }
        return true;
    }

    @Override
    public void setFavoriteTeams(int[] teamIds) {
        selectedTeamIds = resolveFavoriteTeams(CommonDataStorage.getCachedCommonData());
        updateFavoriteTeams(CommonDataStorage.getCachedCommonData());
    }

    @Override
    public void onMastercardAuthorized() {
        if (isSignedIn) feedApi.requestRefresh();
    }

    @Override
    public Observable observeVisible() {
        return selectedTeamsSubject.asObservable().onBackpressureLatest();
    }

    @Override
    public Event findEvent(int eventId) {
        FeedStorage.DataNotification notification =
                (FeedStorage.DataNotification) ErrorLogger.awaitWithFallback(feedLoader.dataUpdates(), null);
        if (notification != null) {
            FeedElement element = ListUtils.findFirst(notification.getItems(),
                    e -> isEventWithId(eventId, e));
            if (element != null) return element.getEvent();
        }
        return null;
    }

    private static boolean isEventWithId(int eventId, FeedElement e) {
        return e.getType() == FeedElement.ElementType.EVENT && e.getId() == eventId;
    }

    @Override
    public Observable observeLoading() {
        return todaySubject.asObservable();
    }

    @Override
    public void loadNextPage() {
        List ids = selectedTeamIds;
        Set filterTeams = teams;
        if (ids != null && ids.size() != 0) {
            Set teamIds;
            if (filterTeams != null) {
                if (filterTeams.size() == 1) {
                    // Cycles the team filter through the favourites: the next favourite after the
                    // selected one, then all of them, then back to the first. A selected team not
                    // in the list has index -1 and moves to the first favourite.
                    int elementIndex = ids.indexOf((int) filterTeams.iterator().next());
                    if (elementIndex == ids.size() - 1) {
                        // the last favourite team is selected: switch to all favourite teams, or clear the filter if there is only one
                        teamIds = ids.size() == 1 ? null : new androidx.collection.ArraySet(ids);
                    } else {
                        Object nextId;
                        if (elementIndex >= 0) {
                            nextId = ids.get(elementIndex + 1);
                        } else {
                            nextId = ids.get(0);
                        }
                        teamIds = Collections.singleton((Integer) nextId);
                    }
                } else if (sameTeamIds(teams, ids)) {
                    teamIds = null;
                } else {
                    teamIds = Collections.singleton((Integer) ids.get(0));
                }
            } else {
                teamIds = Collections.singleton((Integer) ids.get(0));
            }
            applyFilters(null, teamIds, null);
        }
    }

    @Override
    public Observable observeNextPage() {
        return actionRelay.onBackpressureLatest();
    }

    @Override
    public boolean hasEventsAt(long time) {
        return favorites.isSubscribed(time);
    }

    @Override
    public boolean isPastDate(long date) {
        return favorites.isFavoriteEvent(date);
    }

    @Override
    public void applyFilters(Date date, Set teams, Set types) {
        // Nothing is reset or reloaded unless at least one of the three filters actually changes.
        boolean isDateChanged = !AndroidUtils.equalsNullSafe(this.date, date);
        boolean isSetsChanged = !AndroidUtils.equalsNullSafe(this.teams, teams);
        boolean isTypesChanged = !AndroidUtils.equalsNullSafe(this.types, types);
        if (isSetsChanged || isDateChanged || isTypesChanged) {
            this.date = CopyUtils.copyDate(date);
            this.teams = CopyUtils.copySet(teams);
            this.types = normalizeTypes(types);
            saveFilters(this.date, teams, types);
            // Subscriptions are dropped and rebuilt around the loader update so stale emissions
            // for the old filters do not reach the state; they are rebuilt only if some were
            // active before.
            boolean hasActiveSubscriptions = disposables.hasSubscriptions();
            if (hasActiveSubscriptions) {
                clearSubscriptions();
            }
            pagingState.reset();
            // Set directly without publishing, so observers of the refreshing flag are not told
            // about this reset.
            isRefreshing = false;
            updateItemsData(FeedModel::resetItems);
            if (feedLoader.update(teams, date, types)) {
                feedLoader.startRefresh();
            }
            if (hasActiveSubscriptions) {
                subscribeAll();
            }
            reloadIfToday();
            updateSelectedTeams(CommonDataStorage.getCachedCommonData());
            updateTodayFlag();
        }
    }

    @Override
    public boolean isLoading() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean hasFilters() {
        List ids = selectedTeamIds;
        return ids != null && ids.size() > 0;
    }

    @Override
    public Observable observeState() {
        return itemsDataCache.asObservable().onBackpressureLatest();
    }

    @Override
    public void onMastercardVoted() {
        if (isSignedIn) feedApi.requestRefresh();
    }

    @Override
    public void reload() {
        boolean isToday = isTodaySelected();
        if (isToday) {
            updateItemsData(FeedModel::setEmptyState);
            feedLoader.startStore();
        }
    }

    // keeps only the types allowed by the current settings, falling back to all of them if none remain
    Set normalizeTypes(Set requestedTypes) {
        // Outside official mode RSS is also allowed. The requested types are cut down to the
        // allowed set, and an empty or null request yields the whole allowed set.
        EnumSet<FeedItem.Type> type = (int) settings.customizationTeamId().toBlocking().first() != Integer.MIN_VALUE
                ?
                EnumSet.of(FeedItem.Type.NEWS,
                        FeedItem.Type.TWEET,
                        FeedItem.Type.VK,
                        FeedItem.Type.RSS,
                        FeedItem.Type.PHOTOGALLERY,
                        FeedItem.Type.VIDEO)
                :
                EnumSet.of(FeedItem.Type.NEWS,
                        FeedItem.Type.TWEET,
                        FeedItem.Type.VK,
                        FeedItem.Type.PHOTOGALLERY,
                        FeedItem.Type.VIDEO);
        Set result = requestedTypes == null || requestedTypes.isEmpty()
                ? Collections.emptySet()
                : EnumSet.copyOf(requestedTypes);
        result.retainAll(type);
        return !result.isEmpty() ? result : type;
    }

    @Override
    public FilterSettings getFilters() {
        return new FilterSettings(teams, date, types);
    }

    private void applyItemsData(ItemsData data) {
        /*
        Empty list may be used as 'EMPTY' designator: in this case effective list should be null, not empty list
         */
        List matches = data.matches != EMPTY_LIST ? data.matches : null;
        List<FeedElement> elements = data.getNotification().getItems();
        List builtItems = itemBuilder.load(elements, matches, data.subscriptions, data.favoriteTeams, data.hideScore);

        boolean hasMore = data.getNotification().hasMore();
        boolean hasPendingLoads;
        // The swap of pending items and hasMore is done under one lock so loadIfNoItems sees a
        // consistent pair.
        synchronized (pendingItems) {
            hasPendingLoads = pendingItems.size() > 0;
            pendingItems.clear();
            pendingItems.addAll(builtItems);
            this.hasMore = hasMore;
        }
        // Refreshing is switched on only when markSeen reports true and items were already pending
        // before this update.
        boolean refreshWasFinished = pagingState.markSeen(elements) && hasPendingLoads;
        updateItemsData(e -> emitItems(hasMore, builtItems, e));
        setRefreshing(refreshWasFinished, false);
    }

    private void loadIfNoItems() {
        synchronized (pendingItems) {
            if (pendingItems.isEmpty() && hasMore) {
                this.feedLoader.startRefresh();
            }
        }
    }

    private void emitError(Throwable error) {
        updateItemsData(e -> emitErrorTo(error, e));
    }

    private void updateItemsData(ru.vellanix.apps.khl.utils.function.Consumer<DataNotification.Builder> mutator) {
        // Read, modify and publish run under one lock so concurrent mutators cannot overwrite each
        // other; a result that is sameAs the previous state is not emitted again.
        synchronized (itemsDataCache) {
            DataNotification data = (DataNotification) itemsDataCache.getValue();
            DataNotification.Builder builder;
            if (data == null) {
                // The first notification takes its hasNext from the last known paging flag.
                builder = DataNotification.builder().setHasNext(hasMore);
            } else {
                builder = data.toBuilder();
            }
            mutator.accept(builder);
            DataNotification newData = builder.build();
            if (!newData.sameAs(data)) itemsDataCache.call(newData);
        }
    }

    private void setFavorite(long feedId, boolean isFavorite) {
        EventNotificationsStatus status = new EventNotificationsStatus(feedId, isFavorite ? 1 : 0);
        actionRelay.call(status);
    }

    private void updateFavoriteTeams(CommonData commonData) {
        BehaviorRelay c;
        List favorites;
        // Publishes an empty list when there are no favourites; otherwise ids missing from
        // commonData are skipped and the result is read-only.
        if (selectedTeamIds.isEmpty()) {
            c = favoriteTeamsSubject;
            favorites = Collections.emptyList();
        } else {
            int n = selectedTeamIds.size();
            List temp = new ArrayList(n);
            for (int i = 0; i < n; i++) {
                Team team = commonData.findTeamById((Integer) selectedTeamIds.get(i));
                if (team != null) temp.add(team);
            }
            c = favoriteTeamsSubject;
            favorites = Collections.unmodifiableList(temp);
        }
        c.call(favorites);
    }

    private void publishRefreshing(boolean isRefreshing) {
        refreshingSubject.call(isRefreshing);
    }

    private void updateNotificationSubscriptions(CommonData commonData) {
        subscriptionsSubject.call(commonData.getNotificationSubscriptions());
    }

    private void updateSelectedTeams(CommonData commonData) {
        Set teams = this.teams;
        Set selected;
        // A null or empty filter publishes an empty set; ids with no matching team are dropped.
        if (teams == null || teams.size() == 0) {
            selected = Collections.emptySet();
        } else {
            selected = new androidx.collection.ArraySet(this.teams.size());
            for (Integer id : (Set<Integer>) teams) {
                Team team = commonData.findTeamById(id);
                if (team != null) selected.add(team);
            }
        }
        selectedTeamsSubject.call(selected);
    }

    private void updateTodayFlag() {
        boolean isToday = isTodaySelected();
        Boolean current = (Boolean) todaySubject.getValue();
        // Emits only on a change, or the first time, so observers do not get repeated values.
        if (current == null || current != isToday) {
            todaySubject.call(isToday);
        }
    }

    @Override
    public void start() {
        isStarted = true;
        updateTodayFlag();
        updateNotificationSubscriptions(CommonDataStorage.getCachedCommonData());
        reloadIfToday();
        loadIfNoItems();
        subscribeAll();
    }

    @Override
    public void stop() {
        isStarted = false;
        clearSubscriptions();
        feedLoader.stop();
    }

    private void subscribeFeedItems() {
        Subscription d = Observable.combineLatest(feedLoader.dataUpdates(),
                isSignedIn
                        ? feedApi.observeState().map(state -> extractMatches(state))
                        : Observable.just(EMPTY_LIST),
                subscriptionsSubject.onBackpressureLatest(),
                favoriteTeamsSubject.onBackpressureLatest(),
                notificationManager.getVisibilityState().map(visible -> invert(visible)),
                new FeedStateCombiner())
                .observeOn(Schedulers.computation())
                .subscribe(data -> applyItemsData((ItemsData) data));
        disposables.add(d);
    }

    /**
     * Immutable snapshot of all inputs needed to build feed items; equality compares every field.
     */
    static class ItemsData {

        private final FeedStorage.DataNotification notification;
        private final List matches;
        private final List subscriptions;
        private final List favoriteTeams;
        private final boolean hideScore;

        public ItemsData(FeedStorage.DataNotification data, List matches, List subscriptions, List favoriteTeams, boolean hideScore) {
            this.notification = data;
            this.matches = matches;
            this.subscriptions = subscriptions;
            this.favoriteTeams = favoriteTeams;
            this.hideScore = hideScore;
        }

        public List getFavoriteTeams() {
            return this.favoriteTeams;
        }

        public List getMatches() {
            return this.matches;
        }

        public FeedStorage.DataNotification getNotification() {
            return this.notification;
        }

        public List getSubscriptions() {
            return this.subscriptions;
        }

        public boolean isHideScore() {
            return this.hideScore;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ItemsData)) return false;
            final ItemsData other = (ItemsData) o;
            if (!other.canEqual((Object) this)) return false;
            if (isHideScore() != other.isHideScore()) return false;
            final Object this$notification = getNotification();
            final Object other$notification = other.getNotification();
            if (this$notification == null ? other$notification != null : !this$notification.equals(other$notification))
                return false;
            final Object this$matches = getMatches();
            final Object other$matches = other.getMatches();
            if (this$matches == null ? other$matches != null : !this$matches.equals(other$matches))
                return false;
            final Object this$subscriptions = getSubscriptions();
            final Object other$subscriptions = other.getSubscriptions();
            if (this$subscriptions == null ? other$subscriptions != null : !this$subscriptions.equals(other$subscriptions))
                return false;
            final Object this$favoriteTeams = getFavoriteTeams();
            final Object other$favoriteTeams = other.getFavoriteTeams();
            if (this$favoriteTeams == null ? other$favoriteTeams != null : !this$favoriteTeams.equals(other$favoriteTeams))
                return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof ItemsData;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + (isHideScore() ? 79 : 97);
            final Object $notification = getNotification();
            result = result * PRIME + ($notification == null ? 43 : $notification.hashCode());
            final Object $matches = getMatches();
            result = result * PRIME + ($matches == null ? 43 : $matches.hashCode());
            final Object $subscriptions = getSubscriptions();
            result = result * PRIME + ($subscriptions == null ? 43 : $subscriptions.hashCode());
            final Object $favoriteTeams = getFavoriteTeams();
            result = result * PRIME + ($favoriteTeams == null ? 43 : $favoriteTeams.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "FeedModel.ItemsData(notification=" + this.getNotification() + ", matches=" + this.getMatches() + ", subscriptions=" + this.getSubscriptions() + ", favoriteTeams=" + this.getFavoriteTeams() + ", hideScore=" + this.isHideScore() + ")";
        }
    }
}
