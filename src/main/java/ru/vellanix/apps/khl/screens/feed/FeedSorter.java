package ru.vellanix.apps.khl.screens.feed;

import ru.vellanix.apps.khl.utils.function.Predicate;

import java.util.Iterator;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Sorts events and feed items from latest to earliest
 *
 */
abstract class FeedSorter {

    /**
     * Compares elements by the following criteria and in order:
     * <ol>
     * <li>date (the item date for feed items, the game end for finished events)
     * <li>game start
     * <li>id
     * </ol>
     * @param e1 the first element to be compared
     * @param e2 the second element to be compared
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is later than, equal to, or earlier than the second.
     * @throws IllegalArgumentException if the type of a specified element is unknown.
     */
    static Integer compareElements(FeedElement e1, FeedElement e2) {
		final long date1;
		final long date2;
		final long startedAt1;
		final long startedAt2;
		final long id1;
		final long id2;
		switch (e1.getType()) {
		case FEED_ITEM:
			FeedItem item1 = e1.getFeedItem();
			// Pinned items take Long.MAX_VALUE - 1 so they sort just below unfinished events
			// (Long.MAX_VALUE) and above every dated item.
			date1 = item1.isFixed() ? Long.MAX_VALUE - 1L : item1.getRawDate();
			// Feed items have no game start; 0 makes them sort after events that share the same
			// date.
			startedAt1 = 0;
			id1 = item1.getId();
			break;
		case EVENT:
			Event event1 = e1.getEvent();
			// Events that are not finished have no end date to compare, so they take
			// Long.MAX_VALUE and sort ahead of everything else.
			date1 = event1.getGameStateKey() == Event.State.FINISHED ? event1.getEndAt() : Long.MAX_VALUE;
			startedAt1 = event1.getStartAt();
			id1 = event1.getId();
			break;
		default:
			throw new IllegalArgumentException("unknown element type");
		}
		
		switch (e2.getType()) {
		case FEED_ITEM:
			FeedItem item2 = e2.getFeedItem();
			date2 = item2.isFixed() ? Long.MAX_VALUE - 1L : item2.getRawDate();
			startedAt2 = 0;
			id2 = item2.getId();
			break;
		case EVENT:
			Event event2 = e2.getEvent();
			date2 = event2.getGameStateKey() == Event.State.FINISHED ? event2.getEndAt() : Long.MAX_VALUE;
			startedAt2 = event2.getStartAt();
			id2 = event2.getId();
			break;
		default:
			throw new IllegalArgumentException("unknown element type");
		}
		// The arguments are swapped, so a later value sorts first (descending order).
		int result = AndroidUtils.compareAsc(date2, date1);
		if (result != 0) {
			return result;
		}
		
		// Ties on date are broken by the later game start first, then by the higher id.
		result = AndroidUtils.compareAsc(startedAt2, startedAt1);
		if (result != 0) {
			return result;
		}
		
		return AndroidUtils.compareAsc(id2, id1);
    }
    /**
     * Comparator that compares events by their start date
     * @param event1 the first event to be compares
     * @param event2 the second event to be compared
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is less than, equal to, or greater than the second.
     */
    static int compareByStart(Event event1, Event event2) {
    	long start1 = event1.getStartAt();
    	long start2 = event2.getStartAt();
    	return AndroidUtils.compareAsc(start1, start2);
    }
    /**
     * Compares feed items comparing by timestamp and then by id
     * @param item1 the first feedItem to be compared
     * @param item2 the second feedItem to be compared
     * @return a negative integer, zero, or a positive integer as the
     * 	       first argument is later than, equal to, or earlier than the second.
     */
    static int compareFeedItems(FeedItem item1, FeedItem item2) {
        // Unlike compareElements, a pinned item here takes Long.MAX_VALUE and ties only with other
        // pinned items; the id then decides.
        final long date1 = item1.isFixed() ? Long.MAX_VALUE : item1.getRawDate();
        final long date2 = item2.isFixed() ? Long.MAX_VALUE : item2.getRawDate();
        
        long id1 = item1.getId();
        long id2 = item2.getId();
        
        int result = AndroidUtils.compareAsc(date2, date1);
        if (result == 0) {
            result = AndroidUtils.compareAsc(id2, id1);
        }
        return result;
    }
    /**
     * Creates item that is marked as fixed, which means that it must be displayed on the top of the list
     * @return new instance
     */
    static FeedItem createFixedItem() {
        FeedItem result = new FeedItem();
        // Integer.MIN_VALUE marks this placeholder, and normalizeFixed removes any item carrying
        // that id.
        result.setId(Integer.MIN_VALUE);
        result.setFixed(true);
        result.setDate(Long.MAX_VALUE);
        return result;
    }
    
    interface KeyFunction<T> {
    	long key(T o);
    }
    
	static <T> T maxByKey(List<T> elements, KeyFunction<T> key) {
        T result = null;
        long max = Long.MIN_VALUE;
        for (T e : elements) {
            long k = key.key(e);
            // With <=, a later element wins a tie, so the result is the last element holding the
            // maximum key. An empty list gives null.
            if (max <= k) {
                result = e;
                max = k;
            }
        }
        return result;
    }
    
	private static boolean isExcluded(Object element) {
		// Nothing is excluded, so minByKey looks at every element.
		return false;
	}
    
	static <T> T minByKey(List<T> elements, KeyFunction<T> key) {
        return minByKeyFiltered(elements, key, FeedSorter::isExcluded);
    }
    
	static <T> T minByKeyFiltered(List<T> elements, KeyFunction<T> key, Predicate<T> exclude) {
    	T result = null;
        long min = Long.MAX_VALUE;
        for (T e : elements) {
            if (!exclude.test(e)) {
            	long k = key.key(e);
                // With >=, the last element holding the minimum key wins. The result is null if
                // the list is empty or every element is excluded.
                if (min >= k) {
                    result = e;
                    min = k;
                }
            }
        }
        return result;
    }
    
    static boolean isEventElement(FeedElement element) {
    	return element.getType() == FeedElement.ElementType.EVENT;
    }
	/**
	 * Keeps only the most recently instantiated pinned item pinned and unpins the rest. Every item
	 * must be a FeedItem, and the list must support Iterator.remove.
	 */
	static void normalizeFixed(List allItems) {
	    FeedItem lastFixed = null;
	    for (FeedItem item : (List<FeedItem>) allItems) {
	        if (!item.isFixed()) {
	            continue;
	        }
	        // With strict <, the first item wins when instantiate times are equal.
	        if (lastFixed == null || lastFixed.getInstantiateTime() < item.getInstantiateTime()) {
	            lastFixed = item;
	        }
	    }
	    for (Iterator<FeedItem> iterator = allItems.iterator(); iterator.hasNext();) {
	        FeedItem item = iterator.next();
	        if (item.isFixed() && item != lastFixed) {
	            item.setFixed(false);
	        }
	        // The placeholder from createFixedItem is removed, even when it was the one left
	        // pinned.
	        if (item.getId() == Integer.MIN_VALUE) {
	            iterator.remove();    
	        }            
	    }
	}
}
