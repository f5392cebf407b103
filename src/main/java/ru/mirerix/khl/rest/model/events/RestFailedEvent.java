package ru.mirerix.khl.rest.model.events;

import retrofit.RetrofitError;

/**
 * Posted on the EventBus when a REST request fails.
 */
public class RestFailedEvent {
    private final RetrofitError error;

    /**
     * Holds the RetrofitError as thrown, whether a network, conversion or HTTP failure.
     */
    public RestFailedEvent(RetrofitError error) {
        this.error = error;
    }
}
