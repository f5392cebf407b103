/*
 * Loads filtered video search results in pages for the base partial loader, using each video's raw
 * date as the paging mark. The constructor turns the search parameters into fixed query arguments:
 * an empty title becomes null and each date bound becomes epoch milliseconds or null. initialItems
 * queries the whole filtered range, itemsAfterMark uses the mark as the upper date bound, and
 * allItemBeforeMark uses it as the lower bound while stepping the upper bound down page by page.
 * merge drops repeated ids and sorts with the inverse date comparator.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

final class VideoSearchResultsLoader extends PartialItemsDataLoader<List<Video>, Long> {

    /**
     * Passed to the base class as its auto-update interval of sixty minutes.
     */
    private static final long AUTOUPDATE_INTEVAL_MS = TimeUnit.MINUTES.toMillis(60);
    /**
     * Sentinel mark for an empty list; both paging methods fall back to initialItems when given
     * it.
     */
    private static final long NO_DATE = Long.MIN_VALUE;
    private static final int MAX_REQUESTS = 20;
    private static final boolean IS_CURRENT_TOURNAMENT_ONLY = false;

    private final VideoProvider mVideoProvider;
    private final Collection<Integer> mTeamIds;
    private final Collection<String> mAllowedTypes;
    private final Collection<Integer> mPlayerIds;
    private final String mTitle;
    private final Long mMinStartTime;
    private final Long mMaxEndTime;

    public VideoSearchResultsLoader(VideoProvider videoProvider, VideoSearchResultsParameters param) {
        super(AUTOUPDATE_INTEVAL_MS);
        mVideoProvider = videoProvider;

        mTeamIds = param.getTeamIds();
        mAllowedTypes = param.getVideoTypeIds();
        mPlayerIds = param.getPlayerIds();
        // An empty string and null reach the provider the same way, as null.
        mTitle = TextUtils.isEmpty(param.getTitle()) ? null : param.getTitle();

        Calendar calendar = Calendar.getInstance();

        SimpleDate simpleStartDate = param.getStartDate();
        if (simpleStartDate != null && !simpleStartDate.equals(SimpleDate.NO_DATE)) {
            // Calendar months start at zero, so a SimpleDate month of 3 becomes 2, March; hour,
            // minute and second keep the values from when Calendar.getInstance ran.
            calendar.set(simpleStartDate.getYear(), simpleStartDate.getMonth() - 1, simpleStartDate.getDay());
            mMinStartTime = calendar.getTimeInMillis();
        } else {
            mMinStartTime = null;
        }

        SimpleDate simpleEndDate = param.getEndDate();
        if (simpleEndDate != null && !simpleEndDate.equals(SimpleDate.NO_DATE)) {
            // The same calendar is reused; this call overwrites year, month and day, so nothing of
            // the start date carries over.
            calendar.set(simpleEndDate.getYear(), simpleEndDate.getMonth() - 1, simpleEndDate.getDay());
            mMaxEndTime = calendar.getTimeInMillis();
        } else {
            mMaxEndTime = null;
        }
    }

    @Override
    protected Long markForPreviousItems(List<Video> items) {
        Video firstItem = Lists.headOrNull(items);
        return firstItem != null ? firstItem.getRawDate() : NO_DATE;
    }

    @Override
    protected Long markForNextItems(List<Video> items) {
        Video lastItem = Lists.tailOrNull(items);
        return lastItem != null ? lastItem.getRawDate() : NO_DATE;
    }

    @Override
    protected Single<List<Video>> initialItems() {
        return mVideoProvider
                .videos(IS_CURRENT_TOURNAMENT_ONLY, mTeamIds, mMinStartTime, mMaxEndTime, mAllowedTypes, mPlayerIds, mTitle)
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Single<List<Video>> itemsAfterMark(Long mark) {
        if (mark == NO_DATE) {
            return initialItems();
        }

        // The mark takes the place of the filter's end bound while the start bound stays.
        return mVideoProvider
                .videos(IS_CURRENT_TOURNAMENT_ONLY, mTeamIds, mMinStartTime, mark, mAllowedTypes, mPlayerIds, mTitle)
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Single<List<Video>> allItemBeforeMark(Long mark) {
        if (mark == NO_DATE) {
            return initialItems();
        }

        return Single
                .fromCallable(() -> {
                    // Starts at the filter's end bound and moves down to the last video's date of
                    // each page, while the mark stays fixed as the lower bound.
                    Long maxEndTime = mMaxEndTime;
                    int requests = 0;
                    int prevSize;

                    List<Video> resultItems = Collections.emptyList();
                    // Example: pages ending at dates 800 and then 700 move the upper bound to 800,
                    // then 700; when a page only repeats videos already held, the size stays the
                    // same and the loop stops, as it does after twenty requests.
                    do {
                        prevSize = resultItems.size();

                        List<Video> items = mVideoProvider
                                .videos(IS_CURRENT_TOURNAMENT_ONLY, mTeamIds, mark, maxEndTime, mAllowedTypes, mPlayerIds, mTitle)
                                .toBlocking()
                                .value();

                        // An empty page ends the walk with what was gathered, which is empty if
                        // the first request found nothing.
                        if (items.isEmpty()) {
                            return resultItems;
                        }

                        maxEndTime = Lists.tail(items).getRawDate();
                        // On the first round the accumulated list is empty, so merge returns the
                        // page itself.
                        resultItems = merge(items, resultItems);
                        ++requests;
                    } while (resultItems.size() != prevSize && requests < MAX_REQUESTS);

                    return resultItems;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected List<Video> merge(List<Video> previous, List<Video> next) {
        if (previous != null && !previous.isEmpty()) {
            if (next != null && !next.isEmpty()) {
                // The list whose head has the newer raw date goes first, so distinct keeps its
                // copy of a video listed in both.
                List<Video> first = Lists.head(next).getRawDate() > Lists.head(previous).getRawDate() ? next : previous;
                List<Video> second = first == next ? previous : next;

                Observable<Video> combinedList = Observable.from(first).concatWith(Observable.from(second));
                return combinedList
                        .distinct(FeedItem::getId) // remove duplicates
                        .toSortedList((o1, o2) -> Video.INVERSED_DATE_COMPARATOR.compare(o1, o2)) // sort in reverse order
                        .toBlocking()
                        .first();
            } else {
                return previous;
            }
        } else {
            return next;
        }
    }

    @Override
    protected boolean hasNextItems(List<Video> previousItems, boolean previousHasNextItems, List<Video> nextItems, boolean strict) {
        if (strict) {
            // Strict means check exactly items count
            int prevSize = previousItems == null ? 0 : previousItems.size();
            int nextSize = nextItems == null ? 0 : nextItems.size();
            // Example: 20 before and 40 now gives true; 40 and 40 gives false.
            return prevSize != nextSize;
        } else {
            if (previousItems == null) {
                // Without previous items, there are more if the first page is not empty
                return nextItems != null && !nextItems.isEmpty(); // if have some items - then there is something to ask for...
            }
            // Once a previous result exists, the earlier answer is carried over unchanged.
            return previousHasNextItems;
        }
    }
}
