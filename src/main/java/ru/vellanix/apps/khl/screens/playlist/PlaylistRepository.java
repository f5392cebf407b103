/*
 * Loads one playlist's items in pages for an AbstractLoader whose cache expires after 15 minutes,
 * using item order ids as page cursors. Requests go to the Repository API on the io scheduler, and
 * a lower page is asked for by passing the lowest order id seen so far. mergePlaylists joins two
 * pages by item id and sorts them by descending order id. The loader hooks take untyped arguments
 * and cast them to Playlist or Long. loadPlaylistPages rebuilds the list from the first page down
 * to a given order id, fetching synchronously inside a callable.
 */
package ru.vellanix.apps.khl.screens.playlist;

import java.util.List;
import java.util.concurrent.TimeUnit;

import repository.Repository;

import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

final class PlaylistRepository extends AbstractLoader {

    /**
     * Fifteen minutes in milliseconds: 15 × 60 × 1000 = 900000.
     */
    private static final long cacheTimeout = TimeUnit.MINUTES.toMillis(15);
    private final Repository api;
    private final long playlistId;

    public PlaylistRepository(final Repository api, final long playlistId) {
        super(cacheTimeout);
        this.api = api;
        this.playlistId = playlistId;
    }

    @Override
    protected Single loadCached(final Object prev) {
        // Fetches a single page with the given order id as cursor.
        return loadPageAsync((Long) prev);
    }

    @Override
    protected Single loadFresh() {
        // No cursor: the same first-page request that loadPlaylistPages starts with.
        return api.fetchEvents(playlistId, null, null).subscribeOn(Schedulers.io());
    }

    @Override
    protected Single emitLoaded(Object next) {
        // Unlike loadCached, reloads every page down to the given order id, which can take up to
        // 20 requests.
        return loadPlaylistPageAsync((Long) next);
    }

    @Override
    protected Object prepareValue(Object value) {
        // firstOrderId takes the list's last element and lastOrderId its first, so on a descending
        // list like mergePlaylists builds these are the lowest and highest order ids.
        return firstOrderId((Playlist) value);
    }

    @Override
    protected Object prepareRefreshValue(Object refreshedValue) {
        return lastOrderId((Playlist) refreshedValue);
    }

    @Override
    protected Object merge(Object head, Object tail) {
        return mergePlaylists((Playlist) head, (Playlist) tail);
    }

    @Override
    protected boolean shouldEmit(Object prev, boolean prevHasMorePages, Object next, boolean nextHasMorePages) {
        return hasMorePages((Playlist) prev, prevHasMorePages, (Playlist) next, nextHasMorePages);
    }

    protected Single loadPageAsync(final Long prevOrderId) {
        return api.fetchEvents(playlistId, null, prevOrderId).subscribeOn(Schedulers.io());
    }

    protected Single loadPlaylistPageAsync(final Long prevOrderId) {
        return Single.fromCallable(() -> loadPlaylistPages(prevOrderId)).subscribeOn(Schedulers.io());
    }


    // Loads older pages until prevOrderId is reached, giving up after 3 pages without new items.
    private Playlist loadPlaylistPages(final Long prevOrderId) {
        // Starts over from the first page and blocks the io thread on each request; a failed
        // request throws out of the callable and fails the Single.
        Playlist prevPlaylistsItems = (Playlist) api.fetchEvents(playlistId, null, null).toBlocking().value();

        // Caps the requests at 20, counting the first one.
        final int maxPagesToLoad = 20;
        int pagesLoaded = 1;
        // Long.MIN_VALUE marks an empty page and stops the loop at once.
        long minLoadedOrderId = minOrderId(prevPlaylistsItems.getItems());
        int emptyPagesLoaded = 0;
        // prevOrderId must be non-null because it is unboxed here. Example: with prevOrderId 100
        // and a lowest first-page id of 140, the next request uses 140; if that page's lowest id
        // is 95, the loop ends because 95 is not above 100.
        while (minLoadedOrderId != Long.MIN_VALUE && minLoadedOrderId > prevOrderId && emptyPagesLoaded < 3 && pagesLoaded < maxPagesToLoad) {
            final Playlist nextPlaylistsItems = (Playlist) api.fetchEvents(playlistId, null, minLoadedOrderId).toBlocking().value();

            final int prevItemsCount = prevPlaylistsItems.getItems() == null ? 0 : prevPlaylistsItems.getItems().size();
            prevPlaylistsItems = mergePlaylists(prevPlaylistsItems, nextPlaylistsItems);
            // The cursor comes from the new page alone, not from the merged list, so an empty page
            // sets it to Long.MIN_VALUE and ends the loop.
            minLoadedOrderId = minOrderId(nextPlaylistsItems.getItems());
            final int currItemsCount = prevPlaylistsItems.getItems() == null ? 0 : prevPlaylistsItems.getItems().size();

            pagesLoaded++;
            // An unchanged merged size means the page added only duplicates or nothing.
            if (prevItemsCount == currItemsCount) {
                emptyPagesLoaded++;
            }
        }
        return prevPlaylistsItems;
    }

    protected boolean hasMorePages(final Playlist prevPlaylistsItems,
                                   final boolean hasMorePagesBefore,
                                   final Playlist nextPlaylistsItems,
                                   final boolean hasMorePagesAfter) {
        // More pages remain only if the count changed and is still below total: 40 to 60 items of
        // 200 gives true, while 60 to 60 or reaching 200 gives false.
        if (hasMorePagesAfter) {
            final int prevItemsCount = prevPlaylistsItems == null || prevPlaylistsItems.getItems() == null ?
                    0
                    : prevPlaylistsItems.getItems().size();
            final long total = nextPlaylistsItems != null ? nextPlaylistsItems.getTotal() : 0;
            final int currItemsCount = nextPlaylistsItems == null || nextPlaylistsItems.getItems() == null ?
                    0
                    : nextPlaylistsItems.getItems().size();
            return !(prevItemsCount == currItemsCount || currItemsCount >= total);
        }

        // With no previous result, more pages exist when the fetched list is shorter than total; a
        // null list gives false.
        if (prevPlaylistsItems == null) {
            return nextPlaylistsItems != null && nextPlaylistsItems.getItems() != null && nextPlaylistsItems.getItems().size() < nextPlaylistsItems.getTotal();
        }

        // Otherwise the previous flag carries over unchanged.
        return hasMorePagesBefore;
    }

    /**
     * Scans the whole list rather than trusting its order; a null or empty list gives
     * Long.MIN_VALUE.
     */
    private static long minOrderId(final List<PlaylistsItem> items) {
        if (items == null || items.isEmpty()) {
            return Long.MIN_VALUE;
        }

        long min = Long.MAX_VALUE;
        for (final PlaylistsItem item : items) {
            if (item.getOrderId() < min) {
                min = item.getOrderId();
            }
        }
        return min;
    }

    protected Long firstOrderId(final Playlist playlist) {
        final PlaylistsItem playlistsItem = (PlaylistsItem) ListUtils.lastOrNull(playlist.getItems());
        return playlistsItem == null ? Long.MIN_VALUE : playlistsItem.getOrderId();
    }

    protected Long lastOrderId(final Playlist playlist) {
        final PlaylistsItem playlistsItem = (PlaylistsItem) ListUtils.firstOrNull(playlist.getItems());
        return playlistsItem == null ? Long.MIN_VALUE : playlistsItem.getOrderId();
    }

    protected Playlist mergePlaylists(final Playlist prevPlaylistsItems, final Playlist nextPlaylistsItems) {
        // An empty side returns the other object itself, so its name and total are kept.
        if (prevPlaylistsItems == null || prevPlaylistsItems.getItems() == null || prevPlaylistsItems.getItems().isEmpty()) {
            return nextPlaylistsItems;
        }

        if (nextPlaylistsItems == null || nextPlaylistsItems.getItems() == null || nextPlaylistsItems.getItems().isEmpty()) {
            return prevPlaylistsItems;
        }

        final List<PlaylistsItem> prevItems = prevPlaylistsItems.getItems();
        final List<PlaylistsItem> nextItems = nextPlaylistsItems.getItems();

        Observable<PlaylistsItem> flowable;
        // The page whose first item has the higher order id goes first; distinct keeps the first
        // occurrence of each id, so that page's copy wins on duplicates.
        if (prevItems.get(0).getOrderId() > nextItems.get(0).getOrderId()) {
            flowable = Observable.from(prevItems);
            flowable = flowable.concatWith(Observable.from(nextItems));
        } else {
            flowable = Observable.from(nextItems);
            flowable = flowable.concatWith(Observable.from(prevItems));
        }

        List<PlaylistsItem> mergedItems = flowable
                .distinct(playlistsItem -> playlistsItem.getId())
                .toSortedList((playlistsItem1, playlistsItem2) -> compareByOrderDesc(playlistsItem1, playlistsItem2))
                .toBlocking()
                .first();

        // Id, name, image and total always come from prevPlaylistsItems, whichever page came
        // first.
        return new Playlist(
                prevPlaylistsItems.getId(),
                prevPlaylistsItems.getOrderId(),
                prevPlaylistsItems.getName(),
                prevPlaylistsItems.getType(),
                prevPlaylistsItems.getImage(),
                mergedItems,
                prevPlaylistsItems.getTotal());
    }

    private static Integer compareByOrderDesc(final PlaylistsItem item1,
                                              final PlaylistsItem item2) {
        // Negating Long.compare sorts the highest order id first.
        return -Long.compare(item1.getOrderId(), item2.getOrderId());
    }
}
