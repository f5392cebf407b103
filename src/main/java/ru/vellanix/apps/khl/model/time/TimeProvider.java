package ru.vellanix.apps.khl.model.time;

/**
 * Source of the current time in milliseconds; the meaning of zero depends on the implementation.
 */
public interface TimeProvider {

    long getTimeMs();
}
