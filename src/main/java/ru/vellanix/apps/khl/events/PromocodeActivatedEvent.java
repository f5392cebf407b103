/*
 * Immutable event with an event id and the isPromocodeForEvent flag. Lombok generates its
 * accessors and equality.
 */
package ru.vellanix.apps.khl.events;

import lombok.Data;

@Data
public final class PromocodeActivatedEvent {

    private final int eventId;
    private final boolean isPromocodeForEvent;
}
