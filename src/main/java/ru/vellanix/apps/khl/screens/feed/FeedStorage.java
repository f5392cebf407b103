package ru.vellanix.apps.khl.screens.feed;

import android.util.Log;
import android.util.Pair;

import app.eventcache.EventStore;

import rx.android.ErrorLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.vellanix.apps.khl.utils.DateUtils2;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.BehaviorRelay;

/**
 * Holds the merged feed of items and events for one filter (feed ids, date, types) and publishes
 * each state as a DataNotification; refresh, store, retry and polling each keep at most one
 * subscription, guarded by lock.
 */
class FeedStorage {

  private final Calendar calendar = Calendar.getInstance();

  private final KhlApi api;
  private final time.clock.Clock clock;

  private final EventStore timer;

  private FeedPager pager;
  private Paginator source;

  private final Scheduler ioScheduler = Schedulers.io();
  private final Scheduler mainScheduler = Schedulers.computation();

  private final Object lock = new Object();

  private Set<Integer> feedIds = new TreeSet<>();
  private Date date;
  private Set<FeedItem.Type> types;

  private final List<FeedElement> items = new ArrayList<>();

  private final BehaviorRelay dataSubject = BehaviorRelay.create();
  private final PublishRelay storageErrorSubject = PublishRelay.create();
  private final PublishRelay refreshErrorSubject = PublishRelay.create();

  private volatile Subscription pollSubscription;
  private volatile Subscription timerSubscription;
  private volatile Subscription retrySubscription;
  private volatile Subscription storeSubscription;
  private volatile Subscription refreshSubscription;

  private static final Set<FeedItem.Type> ALL_TYPES = EnumSet.allOf(FeedItem.Type.class);


  // events get negative keys so they never clash with feed item ids
  private static long itemKey(FeedElement el) {
    switch (el.getType()) {
      case FEED_ITEM:
        return el.getFeedItem().getId();
      case EVENT:
        // Negated so an event and a feed item with the same id get different keys when duplicates
        // are dropped; an event with id 0 still clashes with item id 0.
        return -el.getEvent().getId();
    }

    throw new IllegalArgumentException("unknown element type");
  }

  private static boolean hasEventAfter(long time, List<Event> events) {
    for (Event e : events) {
      if (e.getStartAt() > time) {
        return true;
      }
    }
    return false;
  }

  private static long eventTime(Event e) {
    // An event that has not started yet is placed by its start time, any other event by its end
    // time.
    return e.getGameStateKey() == Event.State.SOON
        ? e.getStartAt() : e.getEndAt();
  }


  /**
   * True when the oldest non-fixed item is older than the oldest event. When every item is fixed
   * the overall oldest item is used instead; empty items give false, empty events give true.
   */
  private static boolean hasNewerFeed(List<FeedItem> items, List<Event> events) {
    FeedItem min = items.isEmpty() ? null : FeedSorter.minByKeyFiltered(items,
        FeedItem::getRawDate, FeedItem::isFixed);

    if (min == null) {
      min = FeedSorter.minByKey(items, FeedItem::getRawDate);
    }

    return min != null && (events.isEmpty() || min.getRawDate()
        < eventTime(FeedSorter.minByKey(events, FeedStorage::eventTime)));
  }

  private boolean isRecent(FeedElement element) {
    // Feed items always pass; events pass only if dated before now plus ten minutes (600000 ms).
    return !FeedSorter.isEventElement(element)
        || element.getDate() < clock.now() + 600000L;
  }

  private Observable loadNewest(Long t) {
    return loadLazy()
        .onErrorResumeNext(Observable.empty());
  }

  /**
   * Pages further only the side that has fallen behind: items load older pages when there are
   * none, when they do not reach past the events, or when events are exhausted, and events the
   * other way round. A side that does not page keeps its snapshot.
   */
  private Observable mergePair(Pair<List<FeedItem>, List<Event>> pair) {
    List<FeedItem> items = pair.first;
    List<Event> events = pair.second;

    boolean fixed = hasNewerFeed(items, events);
    boolean hasFeeds = pager.hasMore();
    boolean hasEvents = source.hasNext();

    Observable itemsFlow = hasFeeds && (items.isEmpty()
        || !fixed || !hasEvents) ? pager.olderItems() : Observable.from(pair.first);
    Observable eventsFlow = hasEvents && (events.isEmpty()
        || fixed || !hasFeeds) ? source.getSecondPage() : Observable.from(pair.second);

    return Observable.zip(itemsFlow.toList(), eventsFlow.toList(), Pair::create);
  }

  private Observable loadFromSnapshot(List<Event> events) {
    // Keeps the cached events if one starts more than ten minutes from now; otherwise asks the
    // source for newer events.
    return hasEventAfter(clock.now() + 10 * 60 * 1000L, events)
        ? Observable.from(events) : source.getFourthPage();
  }

  private void onLoadError(Throwable err) {
    cancelRefresh();
    refreshErrorSubject.call(err);
  }

  private void onLoadSuccess(List<FeedElement> data) {
    cancelRefresh();
    publish(data);
    // An empty result while either side still has pages triggers another load, so the screen does
    // not stay blank.
    if (data.isEmpty() && (pager.hasMore() || source.hasNext())) {
      startRefresh();
    }
  }

  private Observable loadFeed() {
    boolean empty;
    // Read under the items monitor because publish() replaces the list from another thread.
    synchronized (items) {
      empty = items.isEmpty();
    }
    // Nothing shown yet means the local snapshots are paged and merged; otherwise both sides are
    // refreshed from the network.
    return empty ? loadLocal() : loadWithRemote();
  }

  private Observable loadLazy() {
    return Observable.defer(this::loadFeed);
  }

  private Observable loadLocal() {
    return Observable.zip(
        pager.items().toList().subscribeOn(ioScheduler),
        source.getFirstPage().toList().subscribeOn(ioScheduler),
        Pair::create)
        .flatMap(pair -> mergePair((Pair) pair))
        .flatMap(pair -> mergeFeeds((Pair) pair));
  }

  private Observable loadWithRemote() {
    Observable events = source.getFirstPage()
        .toList()
        .flatMap(list -> loadFromSnapshot((List<Event>) list))
        .toList()
        .subscribeOn(ioScheduler);

    Observable items = pager.newItems()
        .toList()
        .subscribeOn(ioScheduler);

    return Observable.zip(items, events, Pair::create)
        .flatMap(pair -> mergeFeeds((Pair) pair));
  }


  private void publishEmpty() {
    publishNotification(Collections.emptyList(), true);
  }

  /**
   * Loads on the io scheduler and delivers on the main one; a success or failure ends the refresh
   * subscription.
   */
  private Subscription startLoad() {
    return loadLocal()
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
        .subscribe(data -> onLoadSuccess((List) data), err -> onLoadError((Throwable) err));
  }

  private void onStoreSuccess(List<FeedElement> items) {
    cancelStore();
    publish(items);
  }

  private void onStoreError(Throwable err) {
    cancelStore();
    storageErrorSubject.call(err);
  }


  static class DataNotification {

    private final List<FeedElement> items;
    private final boolean hasNext;

    public DataNotification(List<FeedElement> items,
                            boolean hasNext) {
      this.items = items;
      this.hasNext = hasNext;
    }

    public List<FeedElement> getItems() {
      return items;
    }

    public boolean hasMore() {
      return hasNext;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(final Object o) {
      if (o == this) return true;
      if (!(o instanceof DataNotification)) return false;
      final ru.vellanix.apps.khl.screens.feed.FeedStorage.DataNotification other =
          (ru.vellanix.apps.khl.screens.feed.FeedStorage.DataNotification) o;
      if (!other.canEqual(this)) return false;
      if (this.hasMore() != other.hasMore()) return false;
      final Object this$items = this.getItems();
      final Object other$items = other.getItems();
      if (this$items == null ? other$items != null : !this$items.equals(other$items)) return false;
      return true;
    }

    @SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
      return other instanceof DataNotification;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      result = result * PRIME + (this.hasMore() ? 79 : 97);
      final Object $items = this.getItems();
      result = result * PRIME + ($items == null ? 43 : $items.hashCode());
      return result;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
      return "FeedStorage.DataNotification(items=" + this.getItems() + ", hasNext=" + this.hasMore() + ")";
    }
  }

  private void onRetrySuccess(List<FeedElement> items) {
    publish(items);

    cancelRetry();
    // Keeps retrying every 60 seconds whether the load worked or failed.
    scheduleRetry(60);
  }

  private void onRetryError(Throwable error) {
    cancelRetry();
    scheduleRetry(60);
  }

  private Observable loadCached(Long t) {
    return loadAll();
  }

  private Observable loadRefreshed(Long t) {
    return loadAll()
        .onErrorResumeNext(Observable.empty());
  }

  private static void logError(Throwable err) {
    Log.e("FeedUpdater", "" + err);
  }


  private static List<FeedItem> itemsAfter(List<FeedItem> items, long time) {
    List<FeedItem> res = new ArrayList<>(items.size());
    for (FeedItem item : items) {
      // Fixed items are always kept, whatever their date.
      if (item.isFixed() || item.getRawDate() >= time) {
        res.add(item);
      }
    }
    return res;
  }

  private static List<Event> eventsAfter(List<Event> events, long time) {
    List<Event> res = new ArrayList<>(events.size());
    for (Event ev : events) {
      if (eventTime(ev) >= time) {
        res.add(ev);
      }
    }
    return res;
  }

  /**
   * Trims the side that reaches further back so the merged list never shows a stretch covered by
   * only one source. Example: items back to 100 and events back to 200, events paging: items older
   * than 200 are dropped until more events arrive. An empty side counts as Long.MIN_VALUE.
   */
  private Observable mergeFeeds(Pair<List<FeedItem>, List<Event>> pair) {
    List<FeedItem> items = pair.first;
    List<Event> events = pair.second;

    FeedItem min = items.isEmpty() ? null : FeedSorter.minByKeyFiltered(items,
        FeedItem::getRawDate, FeedItem::isFixed);
    long itemTime = min == null ? Long.MIN_VALUE : min.getRawDate();
    long eventTime = events.isEmpty() ? Long.MIN_VALUE : eventTime(FeedSorter.minByKey(events,
        FeedStorage::eventTime));

    boolean fixed = itemTime < eventTime;
    boolean hasFeeds = pager.hasMore();
    boolean hasEvents = source.hasNext();

    // Only cut when the other side can still page; otherwise the older entries would never show.
    List<FeedItem> i = fixed && hasEvents ? itemsAfter(items, eventTime) : items;
    List<Event> e = !fixed && hasFeeds ? eventsAfter(events, itemTime) : events;

    return Observable.from(i)
        .map(FeedElement::ofFeedItem)
        .mergeWith(Observable.from(e)
            .map(FeedElement::ofEvent))
        .compose(this::mapVisible);
  }

  private Observable mapVisible(Observable flow) {
    // Drops far-future events, removes duplicate keys, then sorts with FeedSorter's order.
    return flow.filter(element -> isRecent((FeedElement) element))
        .distinct(element -> itemKey((FeedElement) element))
        .toSortedList((e1, e2) -> FeedSorter.compareElements((FeedElement) e1, (FeedElement) e2));
  }

  void startRefresh() {
    synchronized (lock) {
      // Starts a new load only when none exists or the last one is already unsubscribed.
      if (refreshSubscription == null || refreshSubscription.isUnsubscribed()) {
        refreshSubscription = startLoad();
      }
    }
  }

  Observable refreshErrors() {
    return refreshErrorSubject.asObservable().onBackpressureLatest();
  }

  boolean isObserving() {
    return storeSubscription != null;
  }

  private void publishNotification(List<FeedElement> items, boolean hasNext) {
    // Copied so later changes to the caller's list do not alter a notification already sent.
    DataNotification notification = new DataNotification(new ArrayList<>(items),
        hasNext);
    dataSubject.call(notification);
  }

  private void scheduleRetry(long seconds) {
    synchronized (lock) {
      // Only one retry timer at a time; callers cancel first to reschedule.
      if (retrySubscription == null) {
        retrySubscription = Observable.timer(seconds, TimeUnit.SECONDS)
            .observeOn(ioScheduler)
            .flatMap(this::loadCached)
            .observeOn(mainScheduler)
            .subscribe(data -> onRetrySuccess((List) data), err -> onRetryError((Throwable) err));
      }
    }
  }

  private void publish(List<FeedElement> items) {
    synchronized (this.items) {
      this.items.clear();
      this.items.addAll(items);
    }
    // hasNext is true while either source may still have older pages.
    publishNotification(items, source.hasNext() || pager.hasMore());
  }

  private void startPolling() {
    synchronized (lock) {
      if (timerSubscription == null) {
        timerSubscription = timer.observeUpdates()
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .observeOn(ioScheduler)
            .flatMap(t -> loadRefreshed(t))
            .observeOn(mainScheduler)
            .subscribe(data -> publish((List) data), e -> ErrorLogger.onError((Throwable) e));
      }
    }
  }

  private Observable loadAll() {
    return Observable.zip(pager.items().toList(),
        source.getThirdPage().toList(),
        Pair::create)
        .flatMap(pair -> mergeFeeds((Pair) pair));
  }

  private Observable periodicTicks() {
    return Observable.interval(60L, 60L, TimeUnit.SECONDS)
        .flatMap(this::loadNewest);
  }

  private void cancelPolling() {
    synchronized (lock) {
      if (timerSubscription != null) {
        timerSubscription.unsubscribe();
        timerSubscription = null;
      }
    }
  }

  private void cancelRetry() {
    synchronized (lock) {
      if (retrySubscription != null) {
        retrySubscription.unsubscribe();
        retrySubscription = null;
      }
    }
  }

  private void cancelRefresh() {
    synchronized (lock) {
      if (refreshSubscription != null) {
        refreshSubscription.unsubscribe();
        refreshSubscription = null;
      }
    }
  }

  private void cancelStore() {
    synchronized (lock) {
      if (storeSubscription != null) {
        storeSubscription.unsubscribe();
        storeSubscription = null;
      }
    }
  }

  void start() {
    // Clears earlier subscriptions so repeated calls never stack timers.
    stop();
    synchronized (lock) {
      pollSubscription = periodicTicks()
          .subscribeOn(ioScheduler)
          .observeOn(mainScheduler)
          .subscribe(data -> publish((List) data), err -> logError((Throwable) err));
    }
    cancelRetry();
    // A zero delay does the first cached load at once; afterwards retries repeat every 60 seconds.
    scheduleRetry(0);
    startPolling();
  }

  void stop() {
    synchronized (lock) {
      if (pollSubscription != null) {
        pollSubscription.unsubscribe();
        pollSubscription = null;
      }
      cancelRetry();
      cancelPolling();
    }
  }

  void startStore() {
    synchronized (lock) {
      if (storeSubscription == null) {
        storeSubscription = loadLazy()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(data -> onStoreSuccess((List) data), err -> onStoreError((Throwable) err));
      }
    }
  }

  Observable storageErrors() {
    return storageErrorSubject.asObservable()
        .onBackpressureLatest();
  }

  void reset() {
    cancelStore();
    stop();
    cancelRefresh();
  }


  /**
   * Returns false and changes nothing when the filter is unchanged. Passing the full type set
   * counts as no type filter (null). Otherwise it stops all work, rebuilds the pagers and
   * publishes an empty list.
   */
  boolean update(Set<Integer> feedIds, Date date, Set<FeedItem.Type> types) {
    boolean allTypes = AndroidUtils.equalsNullSafe(ALL_TYPES, types);
    Long startTime = null;
    Set<FeedItem.Type> typesFilter = !allTypes && types != null ? types : null;
    boolean feedIdsChanged = !AndroidUtils.equalsNullSafe(this.feedIds, feedIds);
    boolean dateChanged = !AndroidUtils.equalsNullSafe(this.date, date);
    boolean typesChanged = !AndroidUtils.equalsNullSafe(this.types, typesFilter);

    if (!feedIdsChanged && !dateChanged && !typesChanged) {
      return false;
    }

    this.feedIds = CopyUtils.copySet(feedIds);
    this.date = CopyUtils.copyDate(date);
    this.types = CopyUtils.copySet(typesFilter);

    reset();

    if (date != null) {
      startTime = DateUtils2.endOfDay(calendar, date.getTime());
    }

    pager = new FeedPager(api, startTime, this.feedIds, loadFixed,
        this.types, officialFilter);

    // The event source depends only on feed ids and date, so a types-only change keeps it; with
    // caching off the empty paginator stays.
    if ((feedIdsChanged || dateChanged) && cacheEnabled) {
      source = new FeedPager2(timer, clock, startTime, this.feedIds);
    }

    synchronized (items) {
      items.clear();
    }

    publishEmpty();

    return true;
  }

  private final boolean cacheEnabled;
  private final boolean loadFixed;
  private final Boolean officialFilter;

  Observable dataUpdates() {
    return dataSubject.asObservable()
        .onBackpressureLatest();
  }

  FeedStorage(KhlApi api,
              EventStore timer,
              time.clock.Clock clock,
              boolean cacheEnabled,
              boolean loadFixed,
              OfficialMode officialMode,
              Set<Integer> feedIds,
              Date date,
              Set<FeedItem.Type> types) {
    this.api = api;
    this.timer = timer;
    this.clock = clock;
    this.cacheEnabled = cacheEnabled;

    this.loadFixed = loadFixed;
    this.date = CopyUtils.copyDate(date);
    this.feedIds = CopyUtils.copySet(feedIds);
    this.types = CopyUtils.copySet(types);
    Long startTime = date == null ? null : DateUtils2.endOfDay(calendar, date.getTime());
    Boolean official;
    switch (officialMode) {
      case OFFICIAL:
        official = true;
        break;
      case NON_OFFICIAL:
        official = false;
        break;
      case BOTH:
        official = null;
        break;
      default:
        throw new AssertionFailure();
    }
    this.officialFilter = official;

    pager = new FeedPager(api, startTime, this.feedIds, loadFixed,
        this.types, this.officialFilter);

    // With caching off, events come from an empty paginator, so the feed shows only items.
    source = cacheEnabled ? new FeedPager2(timer, clock, startTime, feedIds)
        : new EmptyPaginator();

    publishEmpty();
  }

  enum OfficialMode {
    OFFICIAL, NON_OFFICIAL, BOTH,
  }
}
