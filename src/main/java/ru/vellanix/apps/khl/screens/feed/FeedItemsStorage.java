/*
 * Keeps an in-memory list of feed items loaded through KhlClient.feed, de-duplicated by id and
 * sorted with FeedUtils.compareFeedItems. getNext loads items older than the oldest held date,
 * getNew loads items newer than the newest one page by page, and both may put one pinned ("fixed")
 * item in front of the merge. Every load concatenates fixed, fetched and stored items, keeps the
 * first copy per id, rebuilds mItems and returns a copy under the mItems lock. getUpdated and
 * getElements fetch nothing and just replay the current items. Loads run on subscription and block
 * the subscribing thread.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Feed;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

public final class FeedItemsStorage {

    /**
     * A page shorter than this ends the paging in getRange.
     */
    private static final int ITEMS_PER_PAGE = 16;

    private final KhlClient mClient;
    private final long mInitialDayMs;
    private final int[] mTeamIds;
    private final boolean mAllowFixedNews;
    private final FeedItem.Type[] mTypes;
    private final Boolean mOfficialOnly;

    private final Calendar mCalendar = Calendar.getInstance();
    private final ArrayList<FeedItem> mItems = new ArrayList<>();
    private volatile boolean mHasNext = true;

    public FeedItemsStorage(@NonNull KhlClient client, @Nullable Long initialDayMs, @Nullable Set<Integer> teamIds, boolean allowFixedNews, @Nullable Set<FeedItem.Type> types, @Nullable Boolean officialOnly) {
        mClient = client;
        // -1 stands for no initial day; with it the first getNext request has no upper date bound.
        mInitialDayMs = initialDayMs == null ? -1L : initialDayMs;
        mTeamIds = teamIds == null ? null : Utils.toPrimitiveIntArray(teamIds);
        mAllowFixedNews = allowFixedNews;
        // The type set becomes an array once here and is passed unchanged to every feed request,
        // null staying null.
        mTypes = types != null ? types.toArray(new FeedItem.Type[types.size()]) : null;
        mOfficialOnly = officialOnly;
    }

    @NonNull
    public Observable<FeedItem> getNext() {
        return getNextList().flatMap(Observable::from);
    }

    @NonNull
    private Observable<List<FeedItem>> getNextList() {
        return Observable.fromCallable(this::getNextSync);
    }

    private List<FeedItem> getNextSync() {
        synchronized (mItems) {
            final Long to;
            final boolean needFixedNews;
            if (mItems.isEmpty()) { // get news up to end of initial day, or latest news if there is none
                // Fixed items are requested only on the first getNext load; loading older pages
                // skips them.
                needFixedNews = true;
                if (mInitialDayMs == -1L) {
                    to = null;
                } else {
                    to = TimeUtils.getEndOfDayMs(mCalendar, mInitialDayMs);
                }
            } else { // get news older than oldest so far
                needFixedNews = false;
                FeedItem oldestItem = FeedUtils.getOldest(mItems, FeedItem::getRawDate);
                to = oldestItem.getRawDate();
            }
            final Observable<FeedItem> fixedItemsObservable;
            if (needFixedNews && mAllowFixedNews) {
                fixedItemsObservable = fixedFeedItems();
            } else {
                fixedItemsObservable = Observable.empty();
            }
            // One request without a page number, unlike the paged loading in getNew.
            final Observable<FeedItem> rangeObservable = mClient
                    .feed(mTeamIds, null, to, mTypes, null, mOfficialOnly, null)
                    .map(Feed::getFeed)
                    .flatMap(Observable::from);
            final Observable<FeedItem> storedItemsObservable = Observable.from(mItems);

            // Order decides which copy survives distinct: the fixed-flagged item beats a fetched
            // copy of the same id, and fetched items beat stored ones.
            final List<FeedItem> items = fixedItemsObservable
                    .concatWith(rangeObservable)
                    .concatWith(storedItemsObservable)
                    .distinct(FeedItem::getId)
                    .toList()
                    .toBlocking()
                    .single();

            final int sizeBeforeUpdate = mItems.size();

            mItems.clear();
            mItems.addAll(items);
            FeedUtils.normalizeFixedFeedItems(mItems);
            Collections.sort(mItems, FeedUtils::compareFeedItems);

            // Same size as before means the older page added nothing, so hasNext turns false.
            mHasNext = sizeBeforeUpdate != mItems.size();
            return (List<FeedItem>) mItems.clone();
        }
    }

    private List<FeedItem> getNewSync()  {
        synchronized (mItems) {
            final Long from;
            if (mItems.isEmpty()) { // get latest news
                from = null;
            } else { // get news newer than newest so far
                final FeedItem newestItem = FeedUtils.getNewest(mItems, FeedItem::getRawDate);
                from = newestItem.getRawDate();
            }
            final Observable<FeedItem> fixedItemsObservable;
            // Unlike getNext, getNew asks for fixed items on every call when they are allowed.
            if (mAllowFixedNews) {
                fixedItemsObservable = fixedFeedItems();
            } else {
                fixedItemsObservable = Observable.empty();
            }
            final Observable<FeedItem> rangeObservable = getRange(from, null, mTeamIds, mTypes, mOfficialOnly);
            final Observable<FeedItem> storedItemsObservable = Observable.from(mItems);

            final List<FeedItem> items = fixedItemsObservable
                    .concatWith(rangeObservable)
                    .concatWith(storedItemsObservable)
                    .distinct(FeedItem::getId)
                    .toList()
                    .toBlocking()
                    .single();

            mItems.clear();
            mItems.addAll(items);
            FeedUtils.normalizeFixedFeedItems(mItems);
            Collections.sort(mItems, FeedUtils::compareFeedItems);
            return (List<FeedItem>) mItems.clone();
        }
    }

    @NonNull
    private Observable<List<FeedItem>> getNewList() {
        return Observable.fromCallable(this::getNewSync);
    }

    @NonNull
    public Observable<FeedItem> getNew() {
        return getNewList().flatMap(Observable::from);
    }

    @NonNull
    public Observable<FeedItem> getUpdated() {
        // No request is made; the updated items are the current snapshot.
        return getElements();
    }

    @NonNull
    public Observable<FeedItem> getElements() {
        return Observable.defer(() -> {
            synchronized (mItems) {
                return Observable.from((List<FeedItem>) mItems.clone());
            }
        });
    }

    @NonNull
    private Observable<FeedItem> fixedFeedItems() {
        // Fetched items are flagged fixed; an empty result yields a marker from
        // FeedUtils.createRemoveFixedNewsMarker instead, and first() keeps one item, so exactly
        // one fixed entry enters the merge.
        return mClient
                .feed(null, null, null, mTypes, null, mOfficialOnly, null, true)
                .map(Feed::getFeed)
                .flatMap(Observable::from)
                .doOnNext(item -> item.setFixed(true))
                .defaultIfEmpty(FeedUtils.createRemoveFixedNewsMarker())
                .first();
    }

    // without a lower bound only the first page is loaded, otherwise pages are loaded until a partial one
    @NonNull
    private Observable<FeedItem> getRange(@Nullable Long from, @Nullable Long to, int[] teamIds, FeedItem.Type[] types, Boolean officialOnly) {
        // range(1, 1) requests page 1 only; with a lower bound pages go 1, 2, 3... and takeUntil
        // stops after the short page, e.g. sizes 16, 16, 5 give three requests and 37 items, and
        // an empty page also stops it.
        return Observable.range(1, from == null ? 1 : Integer.MAX_VALUE)
                .concatMap(integer -> mClient.feed(teamIds, from, to, types, integer, officialOnly, null))
                .takeUntil(feed -> feed.getFeed().length < ITEMS_PER_PAGE)
                .flatMap(feed -> Observable.from(feed.getFeed()));
    }

    /**
     * Reflects only the latest getNext load; getNew leaves it unchanged.
     */
    public boolean hasNext() {
        return mHasNext;
    }
}
