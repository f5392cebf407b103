/*
 * Keeps events keyed by id under a fair lock, together with the current calendar filter. reload
 * acquires the lock and clearEvents releases it, and every other method throws unless the calling
 * thread holds it, so callers bracket work between the two, as LoadTask does. A filter change
 * drops all stored events, and getEvents returns them sorted by EVENT_ORDER.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.AndroidUtils;

final class EventStorageImpl implements EventsView {

	/**
	 * Compares start time first, then id to break ties.
	 */
	private static final Comparator EVENT_ORDER = (Comparator<Event>) (a, b) -> {
		int result = AndroidUtils.compareDesc(a.getStartAt(), b.getStartAt());
		if (result == 0) {
			result = AndroidUtils.compareDesc(a.getId(), b.getId());
		}
		return result;
	};

	private final androidx.collection.LongSparseArray store = new androidx.collection.LongSparseArray();
	/**
	 * The fair lock is granted in arrival order. It is reentrant, so each reload needs a matching
	 * clearEvents.
	 */
	private final ReentrantLock lock = new ReentrantLock(true);

	private CalendarFilter filter;

	private void requireLocked() {
		if (!lock.isHeldByCurrentThread()) {
			throw new IllegalStateException("Lock the storage before operation");
		}
	}

	@Override
	public void reload() {
		lock.lock();
	}

	@Override
	public void setFilterParameters(CalendarFilter filter) {
		requireLocked();
		// Events are cleared only when the filter really changes, so setting the same filter again
		// keeps them.
		if (!AndroidUtils.equalsNullSafe(filter, this.filter)) {
			this.filter = filter;
			store.clear();
		}
	}

	@Override
	public CalendarFilter getFilterParameters() {
		requireLocked();
		return filter;
	}

	@Override
	public List toNotifications(Event[] events) {
		requireLocked();
		if (events.length > 0) {
			for (Event event : events) {
				// A put replaces any stored event with the same id, so a duplicate keeps the
				// latest copy.
				store.put(event.getId(), event);
			}
		}
		return getEvents();
	}

	@Override
	public void clearEvents() {
		lock.unlock();
	}

	@Override
	public List getEvents() {
		requireLocked();
		final int count = store.size();
		if (count == 0) {
			return Collections.emptyList();
		}
		final List result = new ArrayList<>(count);
		for (int i = 0; i < count; ++i) {
			final Event event = (Event) store.valueAt(i);
			result.add(event);
		}
		Collections.sort(result, EVENT_ORDER);
		// Returns a new unmodifiable snapshot that later store changes do not alter.
		return Collections.unmodifiableList(result);
	}


}
