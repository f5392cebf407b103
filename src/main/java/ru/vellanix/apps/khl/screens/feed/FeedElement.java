/*
 * Wraps either a feed item or a match event so both can share one list. The factory methods fix
 * the type and set exactly one payload, leaving the other null. getId and getDate switch on the
 * type to read the matching payload. equals checks the type first and then compares only that
 * payload.
 */
package ru.vellanix.apps.khl.screens.feed;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class FeedElement {

    public enum ElementType {
        FEED_ITEM,
        EVENT
    }

    //region factory methods
    public static FeedElement ofEvent(Event event) {
        return new FeedElement(ElementType.EVENT, null, event);
    }

    public static FeedElement ofFeedItem(FeedItem feedItem) {
        return new FeedElement(ElementType.FEED_ITEM, feedItem, null);
    }
    //endregion

    //region getters
    public Event getEvent() {
        return event;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }


    /**
     * The switch covers both enum constants; the throw after it is reached only if a constant is
     * added without a case here.
     */
    public long getId() {
        switch (type) {
            case FEED_ITEM:
                return feedItem.getId();
            case EVENT:
                return event.getId();
        }
        throw new AssertionError("unknown type");
    }

    /**
     * Feed items give their raw date and events give their start time, so an event is placed by
     * when it begins, not when it ends.
     */
    public long getDate() {
        switch (type) {
            case FEED_ITEM:
                return feedItem.getRawDate();
            case EVENT:
                return event.getStartAt();
        }
        throw new AssertionError("unknown type");
    }

    public ElementType getType() {
        return type;
    }
    //endregion


    private final ElementType type;
    private final FeedItem feedItem;
    private final Event event;

    private FeedElement(ElementType type, FeedItem feedItem, Event event) {
        this.type = type;
        this.feedItem = feedItem;
        this.event = event;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FeedElement)) {
            return false;
        }
        FeedElement rhs = (FeedElement) obj;

        // Elements of different types are never equal, even when their ids match, because this
        // check returns first.
        if (rhs.getType() != type) {
            return false;
        }

        Object lhsValue;
        Object rhsValue;

        // The switch picks the one non-null payload for this type, so the null field of the other
        // type is never compared.
        switch (getType()) {
            case FEED_ITEM:
                lhsValue = feedItem;
                rhsValue = rhs.getFeedItem();
                break;
            case EVENT:
                lhsValue = event;
                rhsValue = rhs.getEvent();
                break;
            default:
                throw new AssertionFailure();
        }
        return AndroidUtils.equalsNullSafe(lhsValue, rhsValue);
    }
}
