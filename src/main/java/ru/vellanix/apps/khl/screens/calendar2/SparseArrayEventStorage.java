/*
 * Keeps calendar events keyed by id, together with the filter parameters they were loaded for,
 * behind an explicit lock. Callers must call lock() before any other method and unlock()
 * afterwards; every data method checks that the current thread holds the lock and throws
 * IllegalStateException otherwise. Merging an event whose id is already stored replaces the old
 * one. Switching to different filter parameters drops all stored events. Reads return a new
 * unmodifiable list ordered by Utils.compareInverse on start time, then on id.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.Utils;

final class SparseArrayEventStorage implements EventStorage {
    private final LongSparseArray<Event> mArray = new LongSparseArray<>();
    /**
     * Fair mode hands the lock to waiting threads in arrival order. Reentrancy lets merge call
     * getEvents while already holding it.
     */
    private final ReentrantLock mLock = new ReentrantLock(true);
    private FilterParameters mFilterParameters;

    @Override
    public void lock() {
        mLock.lock();
    }

    @Override
    public void unlock() {
        mLock.unlock();
    }

    @Override
    public void setFilterParameters(final FilterParameters filterParameters) {
        enforceThreadLock();
        // Equal parameters keep the stored events; any different value, including null versus
        // non-null, clears them.
        if (!Utils.equalsObjects(filterParameters, mFilterParameters)) {
            mFilterParameters = filterParameters;
            mArray.clear();
        }
    }

    @Override
    public FilterParameters getFilterParameters() {
        enforceThreadLock();
        return mFilterParameters;
    }

    @Override
    public List<Event> merge(final Event[] events) {
        enforceThreadLock();
        // An empty array skips the loop and only returns the current snapshot; a null array throws
        // NullPointerException.
        final boolean isNotEmpty = events.length > 0;
        if (isNotEmpty) {
            for (Event event : events) {
                mArray.put(event.getId(), event);
            }
        }
        return getEvents();
    }

    @Override
    public List<Event> getEvents() {
        enforceThreadLock();
        final int size = mArray.size();
        if (0 == size) {
            return Collections.emptyList();
        }
        final List<Event> events = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            events.add(mArray.valueAt(i));
        }
        Collections.sort(events, COMPARATOR);
        return Collections.unmodifiableList(events);
    }

    private void enforceThreadLock() {
        if (!mLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Lock the storage before operation");
        }
    }

    private static final Comparator<Event> COMPARATOR = (left, right) -> {
        final int result = Utils.compareInverse(left.getStartAt(), right.getStartAt());
        // The id tie-break gives events with equal start times a stable, repeatable order.
        return 0 == result ? Utils.compareInverse(left.getId(), right.getId()) : result;
    };
}
