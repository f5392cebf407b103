/*
 * Loads filtered videos through Repository.searchVideos for AbstractLoader, using each video's raw
 * date as the paging key. The constructor reads the id sets, query and date range from the
 * VideoFilter once. loadFresh fetches the whole range; prepareValue takes the last row's date as
 * the key that emitLoaded passes to loadFromKey, and prepareRefreshValue takes the first row's
 * date. A key of Long.MIN_VALUE comes from an empty list and makes both loadFromKey and
 * loadUntilKey fall back to loadFresh. Pages are joined by mergeSorted, which drops repeated ids
 * and sorts the rest.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import repository.Repository;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.Single;
import rx.Observable;

final class VideoPager extends AbstractLoader {

    private static final long cacheDuration = TimeUnit.MINUTES.toMillis(60);

    private final Repository api;

    private final Collection secondIds;

    private final Collection firstIds;

    private final Collection thirdIds;

    private final String query;

    /**
     * Epoch milliseconds of the filter dates, or null when a date is null or SimpleDate.NO_DATE;
     * these are passed to searchVideos as the range bounds.
     */
    private final Long fromMillis;
    private final Long toMillis;

    public VideoPager(final Repository api, final VideoFilter filter) {
        super(cacheDuration);

        this.api = api;

        this.secondIds = filter.getSecondIds();
        this.firstIds = filter.getFirstIds();
        this.thirdIds = filter.getThirdIds();
        // An empty query is passed on as null
        this.query = TextUtils.isEmpty(filter.getQuery()) ? null : filter.getQuery();

        // Only year, month and day are set (Calendar counts months from 0, SimpleDate from 1). The
        // time of day stays at the current clock time.
        final Calendar calendar = Calendar.getInstance();
        final SimpleDate fromDate = filter.getFromDate();
        if (fromDate != null && !fromDate.equals(SimpleDate.NO_DATE)) {
            calendar.set(fromDate.getYear(), fromDate.getMonth() - 1, fromDate.getDay());
            fromMillis = calendar.getTimeInMillis();
        } else {
            fromMillis = null;
        }

        final SimpleDate toDate = filter.getToDate();
        if (toDate != null && !toDate.equals(SimpleDate.NO_DATE)) {
            calendar.set(toDate.getYear(), toDate.getMonth() - 1, toDate.getDay());
            toMillis = calendar.getTimeInMillis();
        } else {
            toMillis = null;
        }
    }

    // Pages backwards from toMillis until a page adds nothing new, with at most 20 requests
    private List loadAllPages(final Long fromTimestamp) {
        List result = Collections.emptyList();
        Long t = toMillis;
        int pageCount = 0;
        int sizeBefore = 0;
        // For example, a first page of 10 videos grows the result from 0 to 10 and the loop goes
        // on; if the next page holds only ids already present, mergeSorted drops them, the size
        // stays 10 and the loop ends.
        do {
            sizeBefore = result.size();
            // Blocks until the page arrives; loadFromKey runs this whole method on the io
            // scheduler.
            final List videos = (List) api.searchVideos(false, secondIds, fromTimestamp, t, firstIds, thirdIds, query).toBlocking().value();
            if (videos.isEmpty()) {
                return result;
            }
            final Video last = (Video) ListUtils.last(videos);
            t = last.getRawDate();
            result = mergeSorted(videos, result);
            pageCount++;
        } while (result.size() != sizeBefore && pageCount < 20);
        return result;
    }

    @Override
    protected Object prepareValue(final Object data) {
        return firstKeyOf((List) data);
    }

    @Override
    protected Single emitLoaded(final Object key) {
        return loadFromKey((Long) key);
    }

    @Override
    protected boolean shouldEmit(final Object data, final boolean hasNext, final Object newData, final boolean newHasNext) {
        return isChangedContent((List) data, hasNext, (List) newData, newHasNext);
    }

    @Override
    protected Object prepareRefreshValue(final Object data) {
        return lastKeyOf((List) data);
    }

    @Override
    protected Object merge(final Object data, final Object newData) {
        return mergeSorted((List) data, (List) newData);
    }

    @Override
    protected Single loadFresh() {
        return api.searchVideos(false, secondIds, fromMillis, toMillis, firstIds, thirdIds, query)
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Single loadCached(final Object key) {
        return loadUntilKey((Long) key);
    }

    protected Single loadUntilKey(final Long ts) {
        // Long.MIN_VALUE means the key came from an empty list, so the whole range is loaded; any
        // other key replaces toMillis as the upper bound.
        return ts == Long.MIN_VALUE
                ? loadFresh()
                : api.searchVideos(false, secondIds, fromMillis, ts, firstIds, thirdIds, query)
                .subscribeOn(Schedulers.io());
    }

    protected Single loadFromKey(final Long ts) {
        if (ts == Long.MIN_VALUE) {
            return loadFresh();
        } else {
            // All page requests run in one blocking callable, with ts as the lower date bound.
            return Single.fromCallable(() -> loadAllPages(ts))
                    .subscribeOn(Schedulers.io());
        }
    }

    protected boolean isChangedContent(final List data1, final boolean hasNext, final List data2, final boolean newHasNext) {
        // While more pages exist, this emits only when the item count changed (null counts as 0),
        // e.g. 20 before and 20 after gives false.
        if (newHasNext) {
            return (data1 == null ? 0 : data1.size()) != (data2 == null ? 0 : data2.size());
        } else {
            // Once no pages remain: with old data the result is the old hasNext flag, e.g. true
            // when paging had been open; with no old data it is true only if the new list has
            // items.
            final boolean defaultHasNext = data1 != null ? hasNext : (data2 != null && !data2.isEmpty());
            return defaultHasNext;
        }
    }

    protected Long firstKeyOf(final List items) {
        // The key is the last row's raw date, or Long.MIN_VALUE when lastOrNull gives null.
        final FeedItem last = (Video) ListUtils.lastOrNull(items);
        return last == null
                ? Long.MIN_VALUE
                : last.getRawDate();
    }

    protected Long lastKeyOf(final List items) {
        final FeedItem first = (Video) ListUtils.firstOrNull(items);
        return first == null
                ? Long.MIN_VALUE
                : first.getRawDate();
    }

    protected List mergeSorted(final List data, final List newData) {
        // An empty side returns the other list as it is, which is null when data is empty and
        // newData is null.
        if (data == null || data.isEmpty()) {
            return newData;
        }
        if (newData == null || newData.isEmpty()) {
            return data;
        }
        final long first1 = ((Video) ListUtils.first(data)).getRawDate();
        final long first2 = ((Video) ListUtils.first(newData)).getRawDate();

        // The list whose first video has the larger raw date goes first, so distinct keeps its
        // copy of any repeated id; e.g. data starting at 500 and newData at 800 keeps newData's
        // copies.
        final boolean reversed = first2 > first1;
        final List earlier = reversed ? newData : data;
        final List latter = reversed ? data : newData;

        final Comparator comparator = FeedItem.INVERSED_DATE_COMPARATOR;
        // Repeated ids are dropped first, then the rest is sorted with
        // FeedItem.INVERSED_DATE_COMPARATOR and collected by blocking.
        return (List) Observable.from(earlier)
                .concatWith(Observable.from(latter))
                .distinct((item) -> ((FeedItem) item).getId())
                .toSortedList(comparator::compare)
                .toBlocking()
                .first();
    }
}
