/*
 * Holds one page of calendar events plus two flags saying whether an earlier page and a later page
 * exist. Equality and hashing combine both flags and the list, so two pages compare equal only
 * when all three match.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

final class CalendarEventsPage {

    /**
     * Stored as passed in, without a copy, so later changes to the caller's list show through
     * getEvents and change equals and hashCode results.
     */
    private final List<Event> events;
    private final boolean hasPrev;
    private final boolean hasNext;

    public CalendarEventsPage(List<Event> events, boolean hasPrev, boolean hasNext) {
        this.events = events;
        this.hasPrev = hasPrev;
        this.hasNext = hasNext;
    }

    public List<Event> getEvents() {
        return this.events;
    }

    public boolean hasNext() {
        return this.hasNext;
    }

    public boolean hasPrev() {
        return this.hasPrev;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CalendarEventsPage)) return false;
        final CalendarEventsPage other = (CalendarEventsPage) o;
        if (this.hasPrev() != other.hasPrev()) return false;
        if (this.hasNext() != other.hasNext()) return false;
        final Object this$events = this.getEvents();
        final Object other$events = other.getEvents();
        // A null list equals only another null list; otherwise List.equals compares the elements
        // in order.
        if (this$events == null ? other$events != null : !this$events.equals(other$events)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each flag adds 79 when true and 97 when false, and a null list adds 43, so true/false
        // and null cases still spread the hash.
        result = result * PRIME + (this.hasPrev() ? 79 : 97);
        result = result * PRIME + (this.hasNext() ? 79 : 97);
        final Object $events = this.getEvents();
        result = result * PRIME + ($events == null ? 43 : $events.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "CalendarEvents(events=" + this.getEvents() + ", hasPrev=" + this.hasPrev() + ", hasNext=" + this.hasNext() + ")";
    }
}
