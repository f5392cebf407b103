/*
 * Review list item of type EVENT wrapping one Event. A null id or event throws
 * NullPointerException from Lombok's checks at construction.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.Event;

@Data
@EqualsAndHashCode(callSuper = true)
public final class EventItem extends Item {
    @NonNull
    private final Event event;

    public EventItem(@NonNull final String id, @NonNull final Event event) {
        super(id, ItemType.EVENT);
        this.event = event;
    }
}
