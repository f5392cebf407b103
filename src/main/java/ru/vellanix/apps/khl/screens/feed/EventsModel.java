package ru.vellanix.apps.khl.screens.feed;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.model.Event;

import rx.Observable;

/**
 * Events shown in the feed: older pages, newer events, refreshed events and everything loaded so
 * far.
 */
interface EventsModel {

    @NonNull
    Observable<Event> getNext();

    @NonNull
    Observable<Event> getNew();

    @NonNull
    Observable<Event> getUpdated();

    @NonNull
    Observable<Event> getElements();

    /**
     * Whether another older page can be requested through getNext.
     */
    boolean hasNext();
}
