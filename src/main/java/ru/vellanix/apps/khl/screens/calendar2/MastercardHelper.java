package ru.vellanix.apps.khl.screens.calendar2;

import ru.vellanix.apps.khl.model.Event;

/**
 * Gates the Mastercard features in the calendar; isEnabled() is app-wide, isEnabled(event) is per
 * event, isAuthorized() reports the user's login in that service.
 */
public interface MastercardHelper {

    /**
     * Check is mastercard enabled in app or not
     * @return True if it is, false otherwise
     */
    boolean isEnabled();

    /**
     * Check is mastercard enabled for specified event.
     * @param event Event which should be checked
     * @return True if it is, false otherwise
     */
    boolean isEnabled(final Event event);

    /**
     * Check is user authorized in mastercard service
     * @return True if it is, false otherwise
     */
    boolean isAuthorized();
}
