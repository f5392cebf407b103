/*
 * Review list item of type EVENTS_PAIR that packs two events into a Pair. The constructor checks
 * no argument, so either event may be null inside a non-null pair.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import androidx.core.util.Pair;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.Event;

@Data
@EqualsAndHashCode(callSuper = true)
public final class EventsPairItem extends Item {

    @NonNull
    private final Pair<Event, Event> pair;

    public EventsPairItem(final String id, final Event event, final Event otherEvent) {
        super(id, ItemType.EVENTS_PAIR);
        this.pair = Pair.create(event, otherEvent);
    }
}
