/*
 * An immutable snapshot of the paged calendar data: the loaded events, the filter used, whether
 * either end has no more items, and the error, if any, at each end. It is created only through
 * Builder. toBuilder copies all six fields, so one field can be changed and a new snapshot built.
 * The events list reference is shared between copies, not duplicated.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

final class EventNotification {

    final boolean noMoreItemsAtStart;
    final boolean noMoreItemsFromEnd;
    final List events;
    final CalendarFilter filterParameters;
    final Throwable throwableAtStart;
    final Throwable throwableAtEnd;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Used to derive a changed copy; any field not set again keeps its current value.
     */
    public Builder toBuilder() {
        return new Builder()
                .setNoMoreItemsAtStart(this.noMoreItemsAtStart)
                .setNoMoreItemsFromEnd(this.noMoreItemsFromEnd)
                .setEvents(this.events)
                .setFilterParameters(this.filterParameters)
                .setThrowableAtStart(this.throwableAtStart)
                .setThrowableAtEnd(this.throwableAtEnd);
    }

    EventNotification(boolean noMoreItemsAtStart, boolean noMoreItemsFromEnd, List events, CalendarFilter filterParameters, Throwable throwableAtStart, Throwable throwableAtEnd) {
        this.noMoreItemsAtStart = noMoreItemsAtStart;
        this.noMoreItemsFromEnd = noMoreItemsFromEnd;
        this.events = events;
        this.filterParameters = filterParameters;
        this.throwableAtStart = throwableAtStart;
        this.throwableAtEnd = throwableAtEnd;
    }

    /**
     * Fields default to false and null until set.
     */
    public static class Builder {
        private boolean noMoreItemsAtStart;
        private boolean noMoreItemsFromEnd;
        private List events;
        private CalendarFilter filterParameters;
        private Throwable throwableAtStart;
        private Throwable throwableAtEnd;

        public EventNotification build() {
            return new EventNotification(noMoreItemsAtStart, noMoreItemsFromEnd, events, filterParameters, throwableAtStart, throwableAtEnd);
        }

        public Builder setEvents(List events) {
            this.events = events;
            return this;
        }

        public Builder setFilterParameters(CalendarFilter filterParameters) {
            this.filterParameters = filterParameters;
            return this;
        }

        public Builder setNoMoreItemsAtStart(boolean noMoreItemsAtStart) {
            this.noMoreItemsAtStart = noMoreItemsAtStart;
            return this;
        }

        public Builder setNoMoreItemsFromEnd(boolean noMoreItemsFromEnd) {
            this.noMoreItemsFromEnd = noMoreItemsFromEnd;
            return this;
        }

        public Builder setThrowableAtEnd(Throwable throwableAtEnd) {
            this.throwableAtEnd = throwableAtEnd;
            return this;
        }

        public Builder setThrowableAtStart(Throwable throwableAtStart) {
            this.throwableAtStart = throwableAtStart;
            return this;
        }

        // The older storage tasks call the setters without the "set" prefix and pass the filter
        // as the storage's FilterParameters.
        public Builder events(List events) {
            return setEvents(events);
        }

        /**
         * Converts the storage filter with CalendarFilter.of before storing it, so both setter
         * styles end up in the same field.
         */
        public Builder filterParameters(FilterParameters filterParameters) {
            return setFilterParameters(CalendarFilter.of(filterParameters));
        }

        public Builder noMoreItemsAtStart(boolean noMoreItemsAtStart) {
            return setNoMoreItemsAtStart(noMoreItemsAtStart);
        }

        public Builder noMoreItemsFromEnd(boolean noMoreItemsFromEnd) {
            return setNoMoreItemsFromEnd(noMoreItemsFromEnd);
        }

        public Builder throwableAtEnd(Throwable throwableAtEnd) {
            return setThrowableAtEnd(throwableAtEnd);
        }

        public Builder throwableAtStart(Throwable throwableAtStart) {
            return setThrowableAtStart(throwableAtStart);
        }

        /**
         * Package-private; code starts from builder() or toBuilder().
         */
        Builder() {
        }

        @Override
        public String toString() {
            // Prints the whole events list, so the text grows with the number of events.
            return "EventNotification.Builder(noMoreItemsAtStart=" + this.noMoreItemsAtStart + ", noMoreItemsFromEnd=" + this.noMoreItemsFromEnd + ", events=" + this.events + ", filterParameters=" + this.filterParameters + ", throwableAtStart=" + this.throwableAtStart + ", throwableAtEnd=" + this.throwableAtEnd + ")";
        }
    }
}
