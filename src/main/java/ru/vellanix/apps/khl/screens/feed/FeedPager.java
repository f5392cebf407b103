/*
 * Pages feed items from the API into one shared list that is merged, de-duplicated by id and
 * sorted after every load. newItems fetches items newer than the newest held item and keeps
 * requesting pages until a short one arrives. olderItems makes one request ending at the oldest
 * held item, or at the end of the start day on the first load. Both return a copy of the whole
 * merged list flattened to single items, and with useFixed they also fetch one fixed item. items
 * gives a copy without any request, and hasMore reports whether the last older load grew the list.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Feed;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.DateUtils;

import rx.Observable;

/**
 * Pager for feed items
 */

public final class FeedPager {

  private final KhlApi api;

  private final int[] feedIds;
  /**
   * Holds -1 when the constructor got a null start time; the first loadOlder then passes a null
   * end time.
   */
  private final long startTime;
  private final FeedItem.Type[] types;
  private final Boolean officialFlag;
  private final boolean useFixed;

  /**
   * Passed to DateUtils.endOfDay only from loadOlder, which holds the items lock.
   */
  private final Calendar calendar = Calendar.getInstance();
  /**
   * Every read and write happens under synchronized(items), and callers only ever receive clones.
   */
  private final ArrayList<FeedItem> items = new ArrayList<>();

  /**
   * Starts true so the first olderItems is reported as possible; each loadOlder then sets it to
   * whether the size changed, e.g. 20 items before and 20 after gives false.
   */
  private volatile boolean changed = true;


  private static Boolean isShort(Feed f) {
    // A page with fewer than 16 items ends the paging in loadPage.
    return f.getFeed().length < 16;
  }

  private Observable fetch(int[] feedIds,
                    Long start,
                    Long end,
                    FeedItem.Type[] types,
                    Boolean isOfficial,
                    Integer limit) {
    // The limit argument receives the range counter from loadPage.
    return api.fetchFeedItemsDefault(feedIds, start, end, types, limit,
        isOfficial, null);
  }


  public Observable items() {
    // Deferred so the copy is taken at subscription time, not when items() is called.
    return Observable.defer(this::snapshot);
  }

  public Observable newItems() {
    // fromCallable runs loadItems only on subscribe; the returned list is then emitted item by
    // item.
    return lazyItems()
        .flatMap(list -> Observable.from((Iterable) list));
  }

  public Observable olderItems() {
    return lazyOlder()
        .flatMap(list -> Observable.from((Iterable) list));
  }


  private Observable snapshot() {
    synchronized (items) {
      // Cloned under the lock so emission does not see a load clearing and refilling the list.
      return Observable.from((List) items.clone());
    }
  }

  private Observable lazyOlder() {
    return Observable.fromCallable(this::loadOlder);
  }

  private Observable lazyItems() {
    return Observable.fromCallable(this::loadItems);
  }

  private List loadItems() {
    synchronized (items) {
      // Newest raw date held, or null for an empty list, which makes loadPage request a single
      // page.
      Long t = items.isEmpty() ? null : FeedSorter.maxByKey(items, FeedItem::getRawDate)
          .getRawDate();

      Observable fixed = useFixed ? fetchFixed() : Observable.empty();

      Observable incoming = loadPage(t, null, feedIds, types, officialFlag);

      Observable current = Observable.from(items);

      // Concatenation order matters: distinct keeps the first element per id, so the fixed item
      // beats fetched ones and fetched copies replace held ones. toBlocking waits on the
      // subscribing thread while the lock is held.
      List<FeedItem> newItems = (List) fixed
          .concatWith(incoming)
          .concatWith(current)
          .distinct(item -> ((FeedItem) item).getId())
          .toList()
          .toBlocking()
          .single();

      items.clear();
      items.addAll(newItems);
      // Fixed items are normalized before sorting so the sort sees their final state.
      FeedSorter.normalizeFixed(items);
      Collections.sort(items, FeedSorter::compareFeedItems);

      return (List) items.clone();
    }
  }

  private List loadOlder() {
    synchronized (items) {
      boolean initial = items.isEmpty();

      // Empty list without start time gives null; empty list with a start time gives the end of
      // that day; otherwise the oldest held raw date.
      Long time = initial ? startTime == -1 ? null : DateUtils.endOfDay(calendar, startTime)
        : Long.valueOf(FeedSorter.minByKey(items, FeedItem::getRawDate).getRawDate());

      // The fixed item is fetched only on the first older load.
      Observable fixed = initial && useFixed ? fetchFixed() : Observable.empty();

      // One request with a null limit; unlike loadPage there is no paging here.
      Observable incoming = api.fetchFeedItemsDefault(feedIds, null, time, types, null,
          officialFlag, null)
          .map(Feed::getFeed)
          .flatMap(Observable::from);

      Observable current = Observable.from(items);

      List<FeedItem> newItems = (List) fixed
          .concatWith(incoming)
          .concatWith(current)
          .distinct(item -> ((FeedItem) item).getId())
          .toList()
          .toBlocking()
          .single();

      int oldSize = items.size();

      items.clear();
      items.addAll(newItems);
      FeedSorter.normalizeFixed(items);
      Collections.sort(items, FeedSorter::compareFeedItems);

      // Equal sizes mean the request added nothing new, which ends paging for hasMore.
      changed = items.size() != oldSize;

      return (List) items.clone();
    }
  }

  public Observable currentItems() {
    return items();
  }

  public boolean hasMore() {
    return changed;
  }

  private Observable loadPage(Long startTime,
                       final Long endTime,
                       final int[] feedIds,
                       final FeedItem.Type[] types,
                       final Boolean isOfficial) {
    // With a null start only page 1 is requested; otherwise pages 1, 2, ... follow until takeUntil
    // sees a short page, which is still emitted. Pages of 16, 16 and 3 items make three requests.
    return Observable.range(1, startTime == null ? 1 : Integer.MAX_VALUE)
        .concatMap(i -> fetch(feedIds, startTime, endTime, types, isOfficial, i))
        .takeUntil(feed -> isShort((Feed) feed))
        .flatMap(feed -> wrapFeed((Feed) feed));
  }

  private static Observable wrapFeed(Feed feed) {
    return Observable.from(feed.getFeed());
  }

  private Observable fetchFixed() {
    // Marks every fetched item as fixed, substitutes FeedSorter.createFixedItem when none arrive,
    // and keeps only the first.
    return api.fetchFeedItemsFull(null, null, null, types, null,
        officialFlag, null, true)
        .map(Feed::getFeed)
        .flatMap(Observable::from)
        .doOnNext(FeedPager::markFixed)
        .defaultIfEmpty(FeedSorter.createFixedItem())
        .first();
  }

  private static void markFixed(FeedItem feedItem) {
    feedItem.setFixed(true);
  }


  public FeedPager(final KhlApi api,
                   final Long startTime,
                   final Set<Integer> feedIds,
                   boolean useFixed,
                   final Set<FeedItem.Type> types,
                   final Boolean official) {
    this.api = api;
    //noinspection UnnecessaryUnboxing
    this.startTime = startTime == null ? -1 : startTime.longValue();
    this.feedIds = feedIds == null ? null : AndroidUtils.toIntArray(feedIds);
    this.useFixed = useFixed;
    this.types = types == null
        ? null
        : types.toArray(new FeedItem.Type[types.size()]);
    this.officialFlag = official;
  }
}
