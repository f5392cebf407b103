/*
 * Value pair of an event id and an integer status. Two instances are equal only when both fields
 * match.
 */
package ru.vellanix.apps.khl.screens.calendar2;

final class EventStatus {

    private final long eventId;
    private final int status;

    public long getEventId() {
        return this.eventId;
    }

    public int getStatus() {
        return this.status;
    }

    public EventStatus(long eventId, int status) {
        this.eventId = eventId;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventStatus)) return false;
        final EventStatus other = (EventStatus)o;
        if (this.getEventId() != other.getEventId()) return false;
        if (this.getStatus() != other.getStatus()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final long $eventId = this.getEventId();
        // The long id is folded by XOR of its high and low halves. Example: eventId 1 with status
        // 2 gives 59 + 1 = 60, then 60 * 59 + 2 = 3542.
        result = result * PRIME + (int)($eventId >>> 32 ^ $eventId);
        result = result * PRIME + this.getStatus();
        return result;
    }

    @Override
    public String toString() {
        return "EventNotificationsStatus(eventId=" + this.getEventId() + ", status=" + this.getStatus() + ")";
    }
}
