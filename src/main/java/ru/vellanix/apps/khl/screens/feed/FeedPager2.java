package ru.vellanix.apps.khl.screens.feed;

import app.eventcache.EventStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.DateUtils2;

import time.clock.Clock;

import rx.Observable;

/**
 * Pages events around a date, keeping the union of every loaded page sorted by start time. All
 * access to items is under synchronized(items).
 */
final class FeedPager2 implements Paginator {

    private static Long toLongId(Event event) {
        return (long) event.getId();
    }

    private static Boolean isLiveAt(long nowTimestamp, Event event) {
        return event.getGameStateKey() == Event.State.IN_PROGRESS || (event.getStartAt() <= nowTimestamp && event.getEndAt() >= nowTimestamp);
    }

    private final EventStore eventApi;

    private final Clock clock;

    private final Calendar calendar = Calendar.getInstance();

    private final long date;

    private final int[] clubIds;

    private final ArrayList items = new ArrayList();
    private volatile boolean hasMore = true;

    public FeedPager2(EventStore eventApi, Clock clock,
            Long date, Set clubIds) {
        this.eventApi = eventApi;
        this.clock = clock;
        // -1 means no date was given, so paging is anchored at clock.now().
        this.date = date == null ? -1 : date;
        this.clubIds = clubIds == null ? null : AndroidUtils.toIntArray(clubIds);
    }

    private Observable observeEarlierPage() {
        return Observable.fromCallable(this::loadEarlierPage);
    }

    private List loadEarlierPage() {
        synchronized (items) {
            final Long edgeStart;
            final Long edgeEnd;
            if (items.isEmpty()) {
                edgeStart = null;
                // The first load takes everything up to the end of the anchor day, with no lower
                // bound.
                edgeEnd = DateUtils2.endOfDay(calendar, date == -1L ? clock.now() : date);
            } else {
                // Later loads continue upward from the latest start already held, fetched in
                // ascending order.
                Event first = (Event) FeedSorter.maxByKey(items,
                        e -> ((Event) e).getStartAt());
                edgeStart = first.getStartAt();
                edgeEnd = null;
            }

            // The fetched page is merged with the held items and de-duplicated by event id, so
            // overlapping pages do not repeat events.
            List nextPage = (List) eventApi.fetchEventsSorted(edgeStart, edgeEnd, clubIds, items.isEmpty() ? null : OrderDirection.ASC, null)
                    .flatMapObservable(e -> Observable.from((Object[]) e))
                    .concatWith(Observable.from(items))
                    .distinct(e -> ((Event) e).getId())
                    .toList()
                    .toBlocking()
                    .single();

            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            // A copy is returned so callers never see items change under the lock.
            return (List) items.clone();
        }
    }

    private Observable observeNewerPage() {
        return Observable.fromCallable(this::loadNewerPage);
    }

    private List loadNewerPage() {
        synchronized (items) {
            long edgeStart;
            if (items.isEmpty()) {
                // The first load starts at the end of the anchor day; otherwise it starts at the
                // earliest held start.
                edgeStart = DateUtils2.endOfDay(calendar, date == -1L ? clock.now() : date);
            } else {
                edgeStart = ((Event) FeedSorter.minByKey(items, e -> ((Event) e).getStartAt()))
                        .getStartAt();
            }

            List nextPage = (List) eventApi.fetchEventsSorted(null, edgeStart, clubIds, null, null)
                    .flatMapObservable(e -> Observable.from((Object[]) e))
                    .concatWith(Observable.from(items))
                    .distinct(e -> ((Event) e).getId())
                    .toList()
                    .toBlocking()
                    .single();

            // nothing new was loaded when the size stays the same
            int delta = nextPage.size() - items.size();

            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            // hasMore becomes false once a load adds no new ids. Only this method updates it; it
            // is volatile because hasNext reads it without the lock.
            hasMore = delta != 0;

            return (List) items.clone();
        }
    }

    private Observable observeLivePage() {
        return Observable.fromCallable(this::loadLivePage);
    }

    private List loadLivePage() {
        synchronized (items) {
            long nowTimestamp = clock.now();
            // Ids of held events that are in progress, or whose start to end window covers now.
            // They are re-fetched to refresh their state.
            Observable ids =
                    Observable.from(items)
                            .filter(e -> isLiveAt(nowTimestamp, (Event) e))
                            .map(e -> toLongId((Event) e))
                            .toList()
                            .map(e -> AndroidUtils.toLongArray((Collection) e));
            // Refreshed events are merged with the held items; de-duplication by id keeps one copy
            // of each.
            List nextPage = (List) ids
                    .flatMapSingle(e -> eventApi.getEventsByIds((long[]) e))
                    .concatMap(e -> Observable.from((Object[]) e))
                    .concatWith(Observable.from(items))
                    .distinct(e -> ((Event) e).getId())
                    .toList()
                    .toBlocking()
                    .single();
            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            return (List) items.clone();
        }
    }

    private Observable snapshotItems() {
        synchronized (items) {
            return Observable.from(
                    (List) items.clone());
        }
    }

    @Override
    public Observable getFirstPage() {
        // The snapshot is taken when subscribed, not when this method is called.
        return Observable.defer(this::snapshotItems);
    }

    @Override
    public Observable getSecondPage() {
        return observeEarlierPage()
                .flatMap(e -> Observable.from((Iterable) e));
    }

    @Override
    public Observable getThirdPage() {
        return observeLivePage()
                .flatMap(list4 -> Observable.from((Iterable) list4));
    }

    @Override
    public Observable getFourthPage() {
        return observeNewerPage()
                .flatMap(list3 -> Observable.from((Iterable) list3));
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
