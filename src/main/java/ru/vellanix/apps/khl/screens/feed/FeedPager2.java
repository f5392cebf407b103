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

import time.Clock;

import ym.f_2;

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

    private f_2 observeEarlierPage() {
        return f_2.e0(this::loadEarlierPage);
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
                    .m(e -> f_2.d0((Object[]) e))
                    .t(f_2.c0(items))
                    .H(e -> ((Event) e).getId())
                    .j1()
                    .h1()
                    .e();

            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            // A copy is returned so callers never see items change under the lock.
            List result = (List) items.clone();
            return result;
        }
    }

    private f_2 observeNewerPage() {
        return f_2.e0(this::loadNewerPage);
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
                    .m(e -> f_2.d0((Object[]) e))
                    .t(f_2.c0(items))
                    .H(e -> ((Event) e).getId())
                    .j1()
                    .h1()
                    .e();

            // nothing new was loaded when the size stays the same
            int delta = nextPage.size() - items.size();

            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            // hasMore becomes false once a load adds no new ids. Only this method updates it; it
            // is volatile because hasNext reads it without the lock.
            hasMore = delta != 0;

            List result = (List) items.clone();
            return result;
        }
    }

    private f_2 observeLivePage() {
        return f_2.e0(this::loadLivePage);
    }

    private List loadLivePage() {
        synchronized (items) {
            long nowTimestamp = clock.now();
            // Ids of held events that are in progress, or whose start to end window covers now.
            // They are re-fetched to refresh their state.
            f_2 ids =
                    f_2.c0(items)
                            .T(e -> isLiveAt(nowTimestamp, (Event) e))
                            .k0(e -> toLongId((Event) e))
                            .j1()
                            .k0(e -> AndroidUtils.toLongArray((Collection) e));
            // Refreshed events are merged with the held items; de-duplication by id keeps one copy
            // of each.
            List nextPage = (List) ids
                    .a0(e -> eventApi.getEventsByIds((long[]) e))
                    .s(e -> f_2.d0((Object[]) e))
                    .t(f_2.c0(items))
                    .H(e -> ((Event) e).getId())
                    .j1()
                    .h1()
                    .e();
            items.clear();
            items.addAll(nextPage);
            Collections.sort(items, FeedSorter::compareByStart);

            List result = (List) items.clone();
            return result;
        }
    }

    private f_2 snapshotItems() {
        synchronized (items) {
            return f_2.c0(
                    (List) items.clone());
        }
    }

    @Override
    public f_2 getFirstPage() {
        // The snapshot is taken when subscribed, not when this method is called.
        return f_2.A(this::snapshotItems);
    }

    @Override
    public f_2 getSecondPage() {
        return observeEarlierPage()
                .W(e -> f_2.c0((Iterable) e));
    }

    @Override
    public f_2 getThirdPage() {
        return observeLivePage()
                .W(list4 -> f_2.c0((Iterable) list4));
    }

    @Override
    public f_2 getFourthPage() {
        return observeNewerPage()
                .W(list3 -> f_2.c0((Iterable) list3));
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
