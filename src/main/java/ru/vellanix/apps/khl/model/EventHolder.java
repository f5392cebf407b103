/*
 * Wraps one Event in a serializable holder with Lombok accessors, an all-arguments constructor and
 * a builder. Static helpers unwrap one holder or a whole array into Events, and copy holder
 * arrays. Equality and hashing depend only on the wrapped event.
 */
package ru.vellanix.apps.khl.model;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder(toBuilder = true)
public class EventHolder implements Serializable {

    private Event event;

    public static Event unwrap(EventHolder holder) {
        return holder.getEvent();
    }

    /**
     * Keeps order and length; a null element throws NullPointerException when its event is read.
     */
    public static Event[] unwrap(EventHolder[] holders) {
        final Event rv[] = new Event[holders.length];
        for (int i = 0, count = holders.length; i < count; ++i) {
            rv[i] = unwrap(holders[i]);
        }
        return rv;
    }

    /**
     * Shallow copy: the new array shares the same holder objects.
     */
    public static EventHolder[] copy(EventHolder holders[]) {
        final EventHolder rv[] = new EventHolder[holders.length];
        System.arraycopy(holders, 0, rv, 0, rv.length);
        return rv;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof EventHolder) && ObjectsCompat.equals(event, ((EventHolder) o).getEvent());
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.event);
    }
}
