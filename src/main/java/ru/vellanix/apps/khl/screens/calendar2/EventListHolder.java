/*
 * Holds a list of events in a final field, stored as given and not copied.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

final class EventListHolder {

    final List events;

    public EventListHolder(List events) {
        this.events = events;
    }

}
