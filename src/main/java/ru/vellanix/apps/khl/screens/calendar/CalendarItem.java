/*
 * Immutable row model for the calendar list, built only through its factory methods: event, voting
 * event, day header, progress and ad rows. Each row carries a view type, a stable id and a time.
 * Only event rows hold an Event, and only ad rows hold an Ad.
 */
package ru.vellanix.apps.khl.screens.calendar;

import ru.vellanix.apps.khl.model.Ad;
import ru.vellanix.apps.khl.model.Event;

final class CalendarItem {

    public static final int TYPE_EVENT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_REGULAR_AD = 3;
    public static final int TYPE_CUBE_AD = 4;
    public static final int TYPE_EVENT_WITH_VOTING = 5;

    /**
     * Progress row ids sit at the int extremes: the top row is MAX_VALUE and the bottom row
     * MIN_VALUE.
     */
    public static final int PROGRESS_BOTTOM = Integer.MIN_VALUE;
    public static final int PROGRESS_TOP = Integer.MAX_VALUE;

    public final int type;
    public final long id;
    public final Event event;
    public final Ad ad;
    public final long time;

    private CalendarItem(int type, long id, Event event, Ad ad, long time) {
        this.type = type;
        this.id = id;
        this.event = event;
        this.time = time;
        this.ad = ad;
    }

    public static CalendarItem eventWithVoting(Event event) {
        return new CalendarItem(TYPE_EVENT_WITH_VOTING, event.getId(), event, null, event.getStartAt());
    }

    public static CalendarItem event(Event event) {
        return new CalendarItem(TYPE_EVENT, event.getId(), event, null, event.getStartAt());
    }

    public static CalendarItem header(Event event) {
        // The header id is the negated start day of its event, so events on the same day yield the
        // same header id. Its time is that event's start.
        return new CalendarItem(TYPE_HEADER, -event.getStartAtDay(), null, null,  event.getStartAt());
    }

    public static CalendarItem progress(int location) {
        // Progress rows carry time 0.
        return new CalendarItem(TYPE_PROGRESS, location, null, null, 0);
    }

    public static CalendarItem ad(Ad ad) {
        // Offsets the ad id by Long.MIN_VALUE - Integer.MIN_VALUE, which is -2^63 + 2^31. Ad id 0
        // maps to that value, and ad id -2 to two less.
        final long Id = Long.MIN_VALUE - Integer.MIN_VALUE + ad.getId();
        final int type;
        switch (ad.getType()) {
            case CUBE:
                type = TYPE_CUBE_AD;
                break;
            case REGULAR:
                type = TYPE_REGULAR_AD;
                break;
            default:
                // Any Ad.Type other than CUBE or REGULAR is rejected here.
                throw new AssertionError("unknown type");
        }
        return new CalendarItem(type, Id, null, ad, ad.getTime());
    }

    @Override
    public String toString() {
        return "{type=" + type
                + ", id=" + id
                + ", time=" + time
                + "}";
    }
}
