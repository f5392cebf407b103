/*
 * Feed entry of the event type that wraps a single Event, compared by id, type and event.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import ru.vellanix.apps.khl.model.Event;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class EventItem extends Item {

    @NonNull
    private final Event event;

    /**
     * A null id or event throws NullPointerException.
     */
    public EventItem(@NonNull String id, @NonNull Event event) {
        super(id, ItemType.EVENT);
        this.event = event;
    }

    @NonNull
    public Event getEvent() {
        return event;
    }
}
