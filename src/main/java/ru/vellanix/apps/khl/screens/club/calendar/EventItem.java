/*
 * List row wrapping one calendar event plus a highlight flag. It equals another row only when the
 * id, type, event and flag all match, so a row whose event changed compares unequal even though
 * its id stays the same.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import ru.vellanix.apps.khl.model.Event;

class EventItem extends ListItem {

    private final Event event;
    private final boolean highlighted;

    public EventItem(long id, Event event, boolean highlighted) {
        super(id, ItemType.EVENT);
        // Rejects null so getEvent, which the fragment and the holder call without checks, never
        // returns null.
        if (event == null) {
            throw new NullPointerException("event is marked non-null but is null");
        }
        this.event = event;
        this.highlighted = highlighted;
    }

    public Event getEvent() {
        return this.event;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof EventItem)) return false;
        final EventItem other = (EventItem) o;
        // Asking the other side's canEqual keeps equality symmetric: both objects must accept each
        // other as comparable.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        if (this.isHighlighted() != other.isHighlighted()) return false;
        final Object this$event = this.getEvent();
        final Object other$event = other.getEvent();
        if (this$event == null ? other$event != null : !this$event.equals(other$event)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starts from the ListItem hash of id and type, then mixes in the flag as 79 or 97 and the
        // event's own hash.
        int result = super.hashCode();
        result = result * PRIME + (this.isHighlighted() ? 79 : 97);
        final Object $event = this.getEvent();
        result = result * PRIME + ($event == null ? 43 : $event.hashCode());
        return result;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof EventItem;
    }
}
