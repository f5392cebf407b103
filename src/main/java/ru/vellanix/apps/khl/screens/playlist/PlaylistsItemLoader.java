/*
 * Loads the items of one playlist in pages for the base partial loader, using item order ids as
 * paging marks. The first page is requested with no mark and later pages from an order id, and
 * results pass through merge, which keeps one copy per item id and sorts by descending order id.
 * allItemBeforeMark walks forward from the first page until it reaches a given mark. hasNextItems
 * decides from list sizes and the reported total whether more can be fetched.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

final class PlaylistsItemLoader extends PartialItemsDataLoader<Playlist, Long> {

    /**
     * Passed to the base class as its auto-update interval of fifteen minutes.
     */
    private static final long AUTOUPDATE_INTEVAL_MS = TimeUnit.MINUTES.toMillis(15);
    /**
     * Sentinel mark for an empty or missing item list; allItemBeforeMark stops paging when it sees
     * it.
     */
    private static final long NO_ORDER_ID = Long.MIN_VALUE;
    /**
     * Cap on provider calls in one allItemBeforeMark run, the first request included.
     */
    private static final int MAX_REQUESTS = 20;
    /**
     * How many merges, counted in total and not only in a row, may leave the result size unchanged
     * before allItemBeforeMark stops.
     */
    private static final int MAX_SAME_SIZE_ITERATIONS = 3;

    private final VideoProvider mVideoProvider;
    private final long mPlaylistId;

    public PlaylistsItemLoader(VideoProvider videoProvider, long playlistId) {
        super(AUTOUPDATE_INTEVAL_MS);
        mVideoProvider = videoProvider;
        mPlaylistId = playlistId;
    }

    @Override
    protected Long markForPreviousItems(Playlist items) {
        // After merge the list is sorted by descending order id, so the first item carries the
        // largest one.
        PlaylistsItem firstItem = Lists.headOrNull(items.getItems());
        return firstItem != null ? firstItem.getOrderId() : NO_ORDER_ID;
    }

    @Override
    protected Long markForNextItems(Playlist items) {
        PlaylistsItem lastItem = Lists.tailOrNull(items.getItems());
        return lastItem != null ? lastItem.getOrderId() : NO_ORDER_ID;
    }

    @Override
    protected Single<Playlist> initialItems() {
        return mVideoProvider.playlist(mPlaylistId, null, null).subscribeOn(Schedulers.io());
    }

    @Override
    protected Single<Playlist> itemsAfterMark(Long mark) {
        // The mark goes in the third argument, the slot initialItems leaves null.
        return mVideoProvider.playlist(mPlaylistId, null, mark).subscribeOn(Schedulers.io());
    }

    @Override
    protected Single<Playlist> allItemBeforeMark(Long mark) {
        return Single
                .fromCallable(() -> {
                    // The first request passes no mark, so it asks for the first page.
                    Playlist result = mVideoProvider.playlist(mPlaylistId, null, null).toBlocking().value();
                    int reachLimitIterations = 0;
                    int iteration = 1;
                    // Each next page is requested from the smallest order id in the page just
                    // fetched.
                    long lastOrderId = minOrderId(result.getItems());

                    // Example: with mark 50 and a first page of order ids 100 down to 81, the loop
                    // asks from 81, then from that page's minimum, and stops once a minimum is 50
                    // or below, a page is empty, three merges add nothing, or twenty requests were
                    // made.
                    while (lastOrderId != NO_ORDER_ID
                            && lastOrderId > mark
                            && reachLimitIterations < MAX_SAME_SIZE_ITERATIONS
                            && iteration < MAX_REQUESTS) {

                        Playlist items = mVideoProvider.playlist(mPlaylistId, null, lastOrderId).toBlocking().value();
                        int prevSize = result.getItems() != null ? result.getItems().size() : 0;
                        result = merge(result, items);
                        // Taken from the new page only, so an empty page ends the loop through
                        // NO_ORDER_ID.
                        lastOrderId = minOrderId(items.getItems());

                        if (prevSize == (result.getItems() != null ? result.getItems().size() : 0)) {
                            // The result set didn't grow
                            ++reachLimitIterations;
                        }

                        ++iteration;
                    }

                    return result;
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected Playlist merge(Playlist previous, Playlist next) {
        // A null or empty side yields the other side unchanged, which is null when next is null.
        if (previous != null && previous.getItems() != null && !previous.getItems().isEmpty()) {
            if (next != null && next.getItems() != null && !next.getItems().isEmpty()) {

                List<PlaylistsItem> previousItems = previous.getItems();
                List<PlaylistsItem> nextItems = next.getItems();

                // The list whose first item has the higher order id goes first, so distinct keeps
                // that list's copy of an id found in both.
                Observable<PlaylistsItem> combinedList =
                        previousItems.get(0).getOrderId() > nextItems.get(0).getOrderId()
                                ? Observable.from(previousItems).concatWith(Observable.from(nextItems))
                                : Observable.from(nextItems).concatWith(Observable.from(previousItems));

                List<PlaylistsItem> items =
                        combinedList
                        .distinct(PlaylistsItem::getId) // remove duplicates
                        .toSortedList((o1, o2) -> -Long.compare(o1.getOrderId(), o2.getOrderId())) // sort in reverse order
                        .toBlocking()
                        .first();

                // Only the items change; name, type, image, total and the rest come from previous.
                return new Playlist(previous.getId(),
                        previous.getOrderId(),
                        previous.getName(),
                        previous.getType(),
                        previous.getImage(),
                        items,
                        previous.getTotal());
            } else {
                return previous;
            }
        } else {
            return next;
        }
    }

    @Override
    protected boolean hasNextItems(Playlist previousItems, boolean previousHasNextItems, Playlist nextItems, boolean strict) {
        // Example: 20 items before, 40 now and a total of 100 gives true; 40 before and 40 now
        // gives false, as does 100 of 100.
        if (strict) {
            // Strict means check exactly items count
            int prevSize = previousItems != null && previousItems.getItems() != null ? previousItems.getItems().size() : 0;
            long nextTotal = nextItems != null ? nextItems.getTotal() : 0;
            int nextSize = nextItems == null ? 0 : (nextItems.getItems() != null ? nextItems.getItems().size() : 0);
            return prevSize != nextSize && nextSize < nextTotal;
        } else {
            if (previousItems == null) {
                // Without previous items, there are more while fewer than the total have been loaded
                return nextItems != null && nextItems.getItems() != null && nextItems.getItems().size() < nextItems.getTotal();
            }
            // Once a previous result exists, the earlier answer is carried over unchanged.
            return previousHasNextItems;
        }
    }

    /**
     * @param items items to check
     * @return the smallest order id of {@code items} or {@link #NO_ORDER_ID} in case {@code items} is empty
     */
    private static long minOrderId(List<PlaylistsItem> items) {

        if (items == null || items.isEmpty()) {
            return NO_ORDER_ID;
        }

        long minId = Long.MAX_VALUE;
        for (PlaylistsItem item : items) {
            if (item.getOrderId() < minId) {
                minId = item.getOrderId();
            }
        }

        return minId;
    }
}
