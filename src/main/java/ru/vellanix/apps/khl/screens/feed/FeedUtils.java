/*
 * Static helpers for the mixed feed of events and feed items: comparators, conversion to
 * FeedElement, newest and oldest lookups, and handling of fixed feed items. A marker FeedItem with
 * id REMOVE_FIXED_NEWS_MARKER_ID, built by createRemoveFixedNewsMarker, travels in the element
 * lists next to real items. normalizeFixedNews, normalizeFixedFeedItems and removeMarker strip it
 * out again, and hasElementsWithoutMarkers tells whether anything else is left. Those three
 * methods change the list passed in through its iterator, so the list must support
 * Iterator.remove.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.function.Predicate;

import rx.Observable;

final class FeedUtils {

    /**
     * Marker id matched against FeedItem.getId(); any real item carrying this id would be treated
     * as a marker and removed.
     */
    static final int REMOVE_FIXED_NEWS_MARKER_ID = Integer.MIN_VALUE;

    private FeedUtils() {
        throw new AssertionError();
    }

    /**
     * Orders two elements by three keys in turn: end value, then start value, then id. Unfinished
     * events get end Long.MAX_VALUE and fixed feed items one less, so an unfinished event against
     * a fixed item is settled at the first key (MAX_VALUE vs MAX_VALUE-1). Types other than EVENT
     * or FEED_ITEM throw IllegalArgumentException.
     */
    static Integer compareElements(FeedElement e1, FeedElement e2) {
        long e1StartAt;
        long e1EndAt;
        long e1Id;
        switch (e1.getType()) {
            case EVENT: {
                final Event event = e1.getEvent();
                e1Id = event.getId();
                e1StartAt = event.getStartAt();
                // у незавершённого события end считается равным Long.MAX_VALUE
                e1EndAt = event.getGameStateKey() != Event.State.FINISHED ? Long.MAX_VALUE : event.getEndAt();
                break;
            }
            case FEED_ITEM: {
                final FeedItem feedItem = e1.getFeedItem();
                e1Id = feedItem.getId();
                // 9223372036854775806L - значение для фиксированной записи: на единицу меньше
                // Long.MAX_VALUE, поэтому она идёт сразу после незавершённых событий
                e1EndAt = feedItem.isFixed() ? 9223372036854775806L : feedItem.getRawDate();
                // Feed items carry no start time, so two items with equal end values fall through
                // to the id comparison.
                e1StartAt = 0L;
                break;
            }
            default:
                throw new IllegalArgumentException("unknown element type");
        }

        long e2Id;
        long e2StartAt;
        long e2EndAt;
        switch (e2.getType()) {
            case EVENT: {
                final Event event = e2.getEvent();
                e2Id = event.getId();
                e2StartAt = event.getStartAt();
                // у незавершённого события end считается равным Long.MAX_VALUE
                e2EndAt = event.getGameStateKey() != Event.State.FINISHED ? Long.MAX_VALUE : event.getEndAt();
                break;
            }
            case FEED_ITEM: {
                final FeedItem feedItem = e2.getFeedItem();
                e2Id = feedItem.getId();
                // Same mapping as for the first element, including the MAX_VALUE-1 value for a
                // fixed item.
                e2EndAt = feedItem.isFixed() ? 9223372036854775806L : feedItem.getRawDate();
                e2StartAt = 0L;
                break;
            }
            default:
                throw new IllegalArgumentException("unknown element type");
        }

        // Each key is passed second element first, so every key's order is the reverse of calling
        // Utils.compare with the first element first.
        int compare = Utils.compare(e2EndAt, e1EndAt);
        if (compare != 0) {
            return compare;
        }

        compare = Utils.compare(e2StartAt, e1StartAt);
        if (compare != 0) {
            return compare;
        }

        return Utils.compare(e2Id, e1Id);
    }

    /**
     * Start time only, with the arguments in natural order, unlike the two other comparators;
     * equal starts compare as 0.
     */
    static int compareEvents(Event e1, Event e2) {
        return Utils.compare(e1.getStartAt(), e2.getStartAt());
    }

    /**
     * Date, then id, both reversed; a fixed item counts as Long.MAX_VALUE here, not MAX_VALUE-1,
     * so two fixed items are split only by id.
     */
    static int compareFeedItems(FeedItem e1, FeedItem e2) {
        long e1Date = e1.isFixed() ? Long.MAX_VALUE : e1.getRawDate();
        long e2Date = e2.isFixed() ? Long.MAX_VALUE : e2.getRawDate();
        long e1Id = e1.getId();
        long e2Id = e2.getId();
        int compare = Utils.compare(e2Date, e1Date);
        if (compare == 0) {
            return Utils.compare(e2Id, e1Id);
        }
        return compare;
    }

    static FeedElement toFeedElement(Event event) {
        return FeedElement.ofEvent(event);
    }

    static FeedElement toFeedElement(EventHolder eventHolder) {
        return FeedElement.ofEvent(eventHolder.getEvent());
    }

    static FeedElement toFeedElement(FeedItem news) {
        return FeedElement.ofFeedItem(news);
    }

    /**
     * Оставляет фикс только у самой новой фиксированной новости и удаляет маркеры
     *
     * @param elements - все загруженные элементы (event & feedItem)
     */
    static void normalizeFixedNews(List<FeedElement> elements) {
        // First pass picks the fixed feed item with the largest instantiate time; the strict <
        // keeps the earliest in list order on a tie, and the variable stays null when nothing is
        // fixed.
        FeedItem newestFixedFeedItem = null;
        for (FeedElement element : elements) {
            if (element.getType() != FeedElement.ElementType.FEED_ITEM) {
                continue;
            }

            FeedItem feedItem = element.getFeedItem();
            if (feedItem.isFixed()) {
                if (newestFixedFeedItem == null) {
                    newestFixedFeedItem = feedItem;
                } else if (newestFixedFeedItem.getInstantiateTime() < feedItem.getInstantiateTime()) {
                    newestFixedFeedItem = feedItem;
                }
            }
        }

        // Second pass unfixes every feed item but the chosen one and drops markers among them; a
        // marker that was itself chosen survives with its fix. With no fixed item, every feed item
        // is unfixed and every marker dropped. Events are skipped in both passes.
        Iterator<FeedElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
            FeedElement element = iterator.next();
            if (element.getType() != FeedElement.ElementType.FEED_ITEM) {
                continue;
            }

            // Identity check: another object with the same id as the chosen item is still unfixed.
            if (element.getFeedItem() != newestFixedFeedItem) {
                element.getFeedItem().setFixed(false);
                if (element.getFeedItem().getId() == REMOVE_FIXED_NEWS_MARKER_ID) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Оставляет фикс только у самой новой фиксированной новости и удаляет маркеры
     *
     * @param items - все загруженные элементы (news feed)
     */
    static void normalizeFixedFeedItems(List<FeedItem> items) {
        // Same choice of the newest fixed item as in normalizeFixedNews, over plain FeedItems.
        FeedItem newestFixedFeedItem = null;
        for (FeedItem feedItem : items) {
            if (feedItem.isFixed()) {
                if (newestFixedFeedItem == null) {
                    newestFixedFeedItem = feedItem;
                } else if (newestFixedFeedItem.getInstantiateTime() < feedItem.getInstantiateTime()) {
                    newestFixedFeedItem = feedItem;
                }
            }
        }

        // Unlike normalizeFixedNews, a marker is removed even when it was chosen as newest. Then
        // every other item has already been unfixed, so the list ends with no fixed item at all.
        Iterator<FeedItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FeedItem feedItem = iterator.next();
            if (feedItem.isFixed() && feedItem != newestFixedFeedItem) {
                feedItem.setFixed(false);
            }

            if (feedItem.getId() == REMOVE_FIXED_NEWS_MARKER_ID) {
                iterator.remove();
            }
        }
    }

    /**
     * The marker is fixed so the normalize methods take it into account when choosing the newest
     * fixed item; its date is Long.MAX_VALUE.
     */
    static FeedItem createRemoveFixedNewsMarker() {
        FeedItem marker = new FeedItem();
        marker.setId(REMOVE_FIXED_NEWS_MARKER_ID);
        marker.setFixed(true);
        marker.setDate(Long.MAX_VALUE);
        return marker;
    }

    /**
     * Removes only the first marker found and stops; any further markers stay.
     */
    static void removeMarker(List<FeedElement> elements) {
        Iterator<FeedElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
            FeedElement element = iterator.next();
            if (element.getType() != FeedElement.ElementType.FEED_ITEM) {
                continue;
            }
            if (element.getFeedItem().getId() == REMOVE_FIXED_NEWS_MARKER_ID) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * False for null or empty; otherwise exists emits one Boolean, read synchronously by
     * toBlocking().single(), true when any feed item is fixed.
     */
    static boolean hasFixedElements(List<FeedElement> elements) {
        if (elements == null || elements.size() == 0) {
            return false;
        }
        return Observable.from(elements).exists(f -> f.getType() == FeedElement.ElementType.FEED_ITEM &&
                f.getFeedItem().isFixed()).toBlocking().single();
    }

    /**
     * True when at least one element is an event or a feed item that is not a marker.
     */
    static boolean hasElementsWithoutMarkers(List<FeedElement> elements) {
        if (elements == null || elements.size() == 0) {
            return false;
        }
        //если здесь не true, значит там только маркеры
        return Observable.from(elements).exists(f -> f.getType() != FeedElement.ElementType.FEED_ITEM ||
                f.getFeedItem().getId() != FeedUtils.REMOVE_FIXED_NEWS_MARKER_ID).toBlocking().single();
    }

    static boolean isEvent(FeedElement e) {
        return e.getType() == FeedElement.ElementType.EVENT;
    }

    static List<Integer> getActiveEventsIds(List<FeedElement> elements, long currentTimeMillis) {
        // size/2 only sets the starting capacity; the list grows as needed.
        List<Integer> activeEventsIds = new ArrayList<>(elements.size() / 2);
        for (FeedElement element : elements) {
            // getEvent() is called for every element, but isEvent comes first in the condition, so
            // event is dereferenced only for EVENT elements.
            Event event = element.getEvent();
            // Keeps events not finished whose day start or event start is later than
            // currentTimeMillis.
            if (isEvent(element) &&
                    event.getGameStateKey() != Event.State.FINISHED &&
                    (event.getStartAtDay() > currentTimeMillis || event.getEventStartAt() > currentTimeMillis)
                    ) {
                activeEventsIds.add(event.getId());
            }
        }
        return activeEventsIds;
    }

    /**
     * Supplies the time that getNewest and getOldest compare.
     */
    interface TimeProvider<T> {
        long getTime(T t);
    }

    /**
     * Largest time wins, null for an empty list. With <= a later element of equal time replaces an
     * earlier one, and even a time of Long.MIN_VALUE is picked. Example: times [5, 9, 9] give the
     * third element.
     */
    static <T> T getNewest(List<T> data, TimeProvider<T> timeProvider) {
        T newest = null;
        long maxTime = Long.MIN_VALUE;
        for (T d : data) {
            long time = timeProvider.getTime(d);
            if (maxTime <= time) {
                maxTime = time;
                newest = d;
            }
        }
        return newest;
    }

    /**
     * Smallest time among elements for which exceptionChecker is false; >= lets the last of tied
     * elements win. Null when the list is empty or all are excluded. Example: times [3, 1, 1] with
     * the first excluded give the third.
     */
    static <T> T getOldest(List<T> data, TimeProvider<T> timeProvider, Predicate<T> exceptionChecker) {
        T oldest = null;
        long minTime = Long.MAX_VALUE;
        for (T d : data) {
            if (!exceptionChecker.test(d)) {
                long time = timeProvider.getTime(d);
                if (minTime >= time) {
                    minTime = time;
                    oldest = d;
                }
            }
        }

        return oldest;
    }

    static <T> T getOldest(List<T> data, TimeProvider<T> timeProvider) {
        // Nothing is excluded.
        return getOldest(data, timeProvider, d -> false);
    }
}
