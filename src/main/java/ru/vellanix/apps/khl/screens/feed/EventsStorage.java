/*
 * Keeps an in-memory list of feed events and grows it from an EventProvider, de-duplicated by id
 * and sorted with FeedUtils.compareEvents. getNext pages backwards in time from the oldest held
 * event, or from the end of the initial day or today when nothing is loaded yet. getNew fetches
 * forward from the newest held event, and getUpdated re-requests events that are running now. Each
 * load merges fresh results ahead of the stored list, rebuilds mEvents and returns a copy, all
 * under the lock on mEvents so loads never interleave. The work starts only when the returned
 * Observable is subscribed, and it blocks the subscribing thread.
 */
package ru.vellanix.apps.khl.screens.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;

import rx.Observable;

final class EventsStorage implements EventsModel {

    private final EventProvider mEventProvider;
    private final TimeProvider mTimeProvider;
    /**
     * -1 stands for no initial day; the constructor maps a null argument to it, and the first load
     * then uses the current time from mTimeProvider.
     */
    private final long mInitialDayMs;
    private final int[] mTeamIds;

    /**
     * Shared Calendar for TimeUtils.getEndOfDayMs; it is only used inside the mEvents lock.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final ArrayList<Event> mEvents = new ArrayList<>();
    /**
     * Read by hasNext without taking the lock, so it is volatile; only getNextSync changes it.
     */
    private volatile boolean mHasNext = true;

    public EventsStorage(@NonNull EventProvider eventProvider, @NonNull TimeProvider timeProvider, @Nullable Long initialDayMs, @Nullable Set<Integer> teamIds) {
        mEventProvider = eventProvider;
        mTimeProvider = timeProvider;
        mInitialDayMs = initialDayMs == null ? -1L : initialDayMs;
        mTeamIds = teamIds == null ? null : Utils.toPrimitiveIntArray(teamIds);
    }

    @NonNull
    @Override
    public Observable<Event> getNext() {
        // fromCallable defers the blocking load until subscription; the returned snapshot is then
        // emitted one event at a time.
        return getNextList().flatMap(Observable::from);
    }

    @NonNull
    private Observable<List<Event>> getNextList() {
        return Observable.fromCallable(this::getNextSync);
    }

    private List<Event> getNextSync() {
        synchronized (mEvents) {
            final Long to;
            if (mEvents.isEmpty()) { // get events to end of initial day or today
                long todayEnd = TimeUtils.getEndOfDayMs(mCalendar, mInitialDayMs == -1 ? mTimeProvider.getTimeMs() : mInitialDayMs);
                to = todayEnd;
            } else {
                // Later pages end at the oldest held start time; if the provider returns the
                // boundary event again, distinct drops the duplicate.
                Event oldestEvent = FeedUtils.getOldest(mEvents, Event::getStartAt);
                to = oldestEvent.getStartAt();
            }

            final int sizeBeforeUpdating = mEvents.size();

            // Fetched events come before stored ones, so for an id already held distinct keeps the
            // freshly fetched copy and discards the stored one.
            final List<Event> events = mEventProvider.events(null, to, mTeamIds, null, null)
                    .flatMapObservable(Observable::from)
                    .concatWith(Observable.from(mEvents))
                    .distinct(Event::getId)
                    .toList().toBlocking().single();
            mEvents.clear();
            mEvents.addAll(events);
            Collections.sort(mEvents, FeedUtils::compareEvents);
            // Equal sizes mean the page added nothing, e.g. 20 events before and 20 after, so
            // hasNext turns false and backward loading is reported as exhausted.
            mHasNext = mEvents.size() != sizeBeforeUpdating;
            // A clone is returned so callers can iterate it while later loads rebuild mEvents.
            return (List<Event>) mEvents.clone();
        }
    }

    private List<Event> getNewSync() {
        synchronized (mEvents) {
            final Long from;
            final Long to;
            final OrderDirection orderDirection;

            final boolean isEmpty = mEvents.isEmpty();

            if (isEmpty) { // get events to end of initial day or today
                final long todayEnd = mInitialDayMs == -1 ? mTimeProvider.getTimeMs() : mInitialDayMs;
                to = TimeUtils.getEndOfDayMs(mCalendar, todayEnd);
                from = null;
                orderDirection = null;
            } else {
                // Forward loading has no upper bound and asks for ascending order starting at the
                // newest held start time.
                to = null;
                final Event newestEvent = FeedUtils.getNewest(mEvents, Event::getStartAt);
                from = newestEvent.getStartAt();
                orderDirection = OrderDirection.ASC;
            }

            final List<Event> events = mEventProvider.events(from, to, mTeamIds, orderDirection, null)
                    .flatMapObservable(Observable::from)
                    .concatWith(Observable.from(mEvents))
                    .distinct(Event::getId)
                    .toList().toBlocking().single();
            mEvents.clear();
            mEvents.addAll(events);
            Collections.sort(mEvents, FeedUtils::compareEvents);
            return (List<Event>) mEvents.clone();
        }
    }

    @NonNull
    private Observable<List<Event>> getNewList() {
        return Observable.fromCallable(this::getNewSync);
    }

    @NonNull
    @Override
    public Observable<Event> getNew() {
        return getNewList().flatMap(Observable::from);
    }

    private List<Event> getUpdatedSync() {
        synchronized (mEvents) {
            final long now = mTimeProvider.getTimeMs();

            // Only events in progress by state, or with startAt <= now <= endAt, are re-requested
            // by id; with now = 1000, an event spanning 900..1100 qualifies and one ending at 950
            // does not unless its state is IN_PROGRESS.
            final List<Event> updatedEvents = Observable.from(mEvents)
                    // events in progress or currently within their time span
                    .filter(event -> event.getGameStateKey() == Event.State.IN_PROGRESS
                            || event.getStartAt() <= now && event.getEndAt() >= now)
                    .map(event -> (long) event.getId())
                    .toList()
                    .map(Utils::toPrimitiveLongArray)
                    .flatMapSingle(mEventProvider::events)
                    .concatMap(Observable::from)
                    .concatWith(Observable.from(mEvents))
                    .distinct(Event::getId)
                    .toList().toBlocking().single();

            mEvents.clear();
            mEvents.addAll(updatedEvents);
            Collections.sort(mEvents, FeedUtils::compareEvents);
            return (List<Event>) mEvents.clone();
        }
    }

    @NonNull
    private Observable<List<Event>> getUpdatedList() {
        return Observable.fromCallable(this::getUpdatedSync);
    }

    @NonNull
    @Override
    public Observable<Event> getUpdated() {
        return getUpdatedList().flatMap(Observable::from);
    }

    @NonNull
    @Override
    public Observable<Event> getElements() {
        // defer takes the snapshot at subscription time, not when getElements is called.
        return Observable.defer(() -> {
            synchronized (mEvents) {
                 return Observable.from((List<Event>) mEvents.clone());
            }
        });
    }

    @Override
    public boolean hasNext() {
        return mHasNext;
    }
}
