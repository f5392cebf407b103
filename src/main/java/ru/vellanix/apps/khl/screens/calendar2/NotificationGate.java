/*
 * Answers whether notifications are on, whether their API is on, and whether a given event can be
 * subscribed to.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.Event;

public interface NotificationGate {

    boolean isEnabled();

    boolean isApiEnabled();

    boolean isEventSubscribable(Event event);

}
