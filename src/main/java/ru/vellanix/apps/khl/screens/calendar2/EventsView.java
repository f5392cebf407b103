/*
 * View contract for the calendar event list: clearing and reloading, reading and setting the
 * filter, reading the current events, and mapping an event array to a list of notifications.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import ru.vellanix.apps.khl.model.Event;

interface EventsView {

    void clearEvents();
    void reload();
    void setFilterParameters(CalendarFilter filters);
    CalendarFilter getFilterParameters();
    List toNotifications(Event[] events);
    List getEvents();
}
