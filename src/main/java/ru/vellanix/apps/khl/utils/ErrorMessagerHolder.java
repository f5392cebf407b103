package ru.vellanix.apps.khl.utils;

import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

/**
 * Object, that can reveal {@link ErrorMessenger}
 */
public interface ErrorMessagerHolder {

    /**
     * Returns the messenger used to show errors to the user.
     */
    ErrorMessenger getErrorMessenger();
}
