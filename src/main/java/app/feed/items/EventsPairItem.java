/*
 * Feed entry that groups two Events into one androidx Pair under the events-pair type, with the
 * first event as first and the second as second.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import ru.vellanix.apps.khl.model.Event;
import androidx.core.util.Pair;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class EventsPairItem extends Item {
    private final Pair pair;

    public EventsPairItem(
            String id,
            Event firstEvent,
            Event secondEvent
    ) {
        super(id, ItemType.EVENTS_PAIR);
        // The Pair is raw, so readers cast first and second back to Event; neither event is
        // null-checked.
        pair = new Pair(firstEvent, secondEvent);
    }

    public Pair getPair() {
        return pair;
    }
}
