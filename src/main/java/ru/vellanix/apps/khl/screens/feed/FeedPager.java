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
import ru.vellanix.apps.khl.utils.DateUtils2;

import ym.f_2;

/**
 * Pager for feed items
 */

public final class FeedPager {

  private final KhlApi api;

  private final int[] feedIds;
  private final long startTime;
  private final FeedItem.Type[] types;
  private final Boolean officialFlag;
  private final boolean useFixed;

  private final Calendar calendar = Calendar.getInstance();
  private final ArrayList<FeedItem> items = new ArrayList<>();

  /**
   * Starts true so the first older page is always tried; after that it reflects whether the last
   * older load added anything.
   */
  private volatile boolean changed = true;


  private static Boolean isShort(Feed f) {
    // A page under 16 entries is taken to be the last one, and paging stops there.
    return f.getFeed().length < 16;
  }

  private f_2 fetch(int[] feedIds,
                    Long start,
                    Long end,
                    FeedItem.Type[] types,
                    Boolean isOfficial,
                    Integer limit) {
    return api.fetchFeedItemsDefault(feedIds, start, end, types, limit,
        isOfficial, null);
  }


  public f_2 items() {
    return f_2.A(this::snapshot);
  }

  public f_2 newItems() {
    return lazyItems()
        .W(list -> f_2.c0((Iterable) list));
  }

  public f_2 olderItems() {
    return lazyOlder()
        .W(list -> f_2.c0((Iterable) list));
  }


  private f_2 snapshot() {
    synchronized (items) {
      return f_2.c0((List) items.clone());
    }
  }

  private f_2 lazyOlder() {
    return f_2.e0(this::loadOlder);
  }

  private f_2 lazyItems() {
    return f_2.e0(this::loadItems);
  }

  private List loadItems() {
    synchronized (items) {
      // Newest item date, or null when empty; fetching from it returns only newer items.
      Long t = items.isEmpty() ? null : FeedSorter.maxByKey(items, FeedItem::getRawDate)
          .getRawDate();

      f_2 fixed = useFixed ? fetchFixed() : f_2.R();

      f_2 incoming = loadPage(t, null, feedIds, types, officialFlag);

      f_2 current = f_2.c0(items);

      // Fixed items come first, then fetched, then current, so for duplicate ids an earlier source
      // wins, assuming the dedupe keeps the first occurrence.
      List<FeedItem> newItems = (List) fixed
          .t(incoming)
          .t(current)
          .H(item -> ((FeedItem) item).getId())
          .j1()
          .h1()
          .e();

      items.clear();
      items.addAll(newItems);
      FeedSorter.normalizeFixed(items);
      Collections.sort(items, FeedSorter::compareFeedItems);

      return (List) items.clone();
    }
  }

  private List loadOlder() {
    synchronized (items) {
      boolean initial = items.isEmpty();

      // On the first load the end is the end of the start day, or null (no bound) when no date was
      // given; after that it is the oldest loaded item.
      Long time = initial ? startTime == -1 ? null : DateUtils2.endOfDay(calendar, startTime)
        : Long.valueOf(FeedSorter.minByKey(items, FeedItem::getRawDate).getRawDate());

      f_2 fixed = initial && useFixed ? fetchFixed() : f_2.R();

      f_2 incoming = api.fetchFeedItemsDefault(feedIds, null, time, types, null,
          officialFlag, null)
          .k0(Feed::getFeed)
          .W(f_2::d0);

      f_2 current = f_2.c0(items);

      List<FeedItem> newItems = (List) fixed
          .t(incoming)
          .t(current)
          .H(item -> ((FeedItem) item).getId())
          .j1()
          .h1()
          .e();

      int oldSize = items.size();

      items.clear();
      items.addAll(newItems);
      FeedSorter.normalizeFixed(items);
      Collections.sort(items, FeedSorter::compareFeedItems);

      // hasMore turns false as soon as an older fetch brings no new ids.
      changed = items.size() != oldSize;

      return (List) items.clone();
    }
  }

  public f_2 currentItems() {
    return items();
  }

  public boolean hasMore() {
    return changed;
  }

  private f_2 loadPage(Long startTime,
                       final Long endTime,
                       final int[] feedIds,
                       final FeedItem.Type[] types,
                       final Boolean isOfficial) {
    // Without a start time only one page is fetched; with one, pages go on until a short page
    // arrives.
    return f_2.z0(1, startTime == null ? 1 : Integer.MAX_VALUE)
        .s(i -> fetch(feedIds, startTime, endTime, types, isOfficial, i))
        .Y0(feed -> isShort((Feed) feed))
        .W(feed -> wrapFeed((Feed) feed));
  }

  private static f_2 wrapFeed(Feed feed) {
    return f_2.d0(feed.getFeed());
  }

  private f_2 fetchFixed() {
    return api.fetchFeedItemsFull(null, null, null, types, null,
        officialFlag, null, true)
        .k0(Feed::getFeed)
        .W(f_2::d0)
        .N(FeedPager::markFixed)
        .z(FeedSorter.createFixedItem())
        .U();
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
