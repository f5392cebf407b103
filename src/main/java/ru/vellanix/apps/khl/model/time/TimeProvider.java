package ru.vellanix.apps.khl.model.time;

import time.clock.Clock;

/**
 * Source of the current time in milliseconds; the meaning of zero depends on the implementation.
 */
public interface TimeProvider extends Clock {

    long getTimeMs();

    /**
     * Clock's name for the same time.
     */
    @Override
    default long now() {
        return getTimeMs();
    }
}
