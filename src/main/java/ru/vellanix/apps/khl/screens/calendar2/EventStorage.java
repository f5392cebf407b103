/*
 * Contract for a store of calendar events that holds the current filter parameters and the event
 * list, with explicit lock and unlock.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

interface EventStorage {

    void setFilterParameters(FilterParameters parameters);

    FilterParameters getFilterParameters();

    /**
     * @return new event list
     */
    List<Event> merge(Event[] events);

    List<Event> getEvents();

    void lock();

    void unlock();

}
